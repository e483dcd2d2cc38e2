/*
 * Shows a pull-to-refresh, paged list of booking records with a start/end date filter, and hands
 * every data decision to the presenter, which holds the records and calls back into this view.
 * Once the view exists, the fragment finds its widgets, styles the list, wires the listeners and
 * asks for the first page. Each of the presenter's show callbacks switches a ViewAnimator among
 * the list, loading, empty and failure panes. The adapter reads each row and the item count
 * straight from the presenter, so the two stay in step after any reload.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MalfunctionToDoBookRecordListFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookMultiListView, MalfunctionToDoBookMultiListPresenter> implements MalfunctionToDoBookMultiListView {

    /**
     * Simple class name, returned by Builder.getPageTag as this page's tag.
     */
    public static final String PAGE_TAG = MalfunctionToDoBookRecordListFragment.class.getSimpleName();

    SwipeRefreshLayout mSwipeRefreshLayout;/*刷新控件*/
    RecyclerView mRecyclerView;/*列表视图*/
    ViewAnimator mViewAnimator;/*动画切换控件*/
    TextView mEmptyTv;/*空页面switch入内容文本控件*/
    TextView mFailTv;/*加载失败switch入内容文本控件*/

    /**
     * Hold the chosen filter dates: the presenter writes them through afterPickStartTime and
     * afterPickEndTime, and the click handlers read them back as trimmed text.
     */
    TextView mFilterStartDate;
    TextView mFilterEndDate;
    Button mFilterOkBtn;


    private LinearLayoutManager mLinearLayoutManager;/*线性排布管理器*/
    private LayoutInflater mLayoutInflater;/*布局填充管理器*/
    /**
     * Created on the first showMalfunctionToDoBookListUi call rather than in initViews, so the
     * list has no adapter until data arrives.
     */
    private MalfunctionToDoBookListAdapter mMalfunctionToDoBookListAdapter;

    /**
     * Only works after onCreateView has inflated the layout, because every id looked up here
     * belongs to that layout.
     */
    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_malfunction_to_do_book_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_malfunction_to_do_book_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_to_do_book_fragment);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_malfunction_to_do_book_fragment);
        mFailTv = (TextView) view.findViewById(R.id.failTv_malfunction_to_do_book_fragment);
        mFilterStartDate = (TextView) view.findViewById(R.id.filter_start_date_malfunction_to_do_book_multi_fragment_list);
        mFilterEndDate = (TextView) view.findViewById(R.id.filter_end_date_malfunction_to_do_book_multi_fragment_list);
        mFilterOkBtn = (Button) view.findViewById(R.id.filter_ok_btn_malfunction_to_do_book_multi_fragment_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.malfunction_to_do_book_fragment_list, container, false);
    }

    /**
     * 创建presenter
     */
    @NonNull
    @Override
    public MalfunctionToDoBookMultiListPresenter createPresenter() {
        // The presenter is built with these fixed arguments, so the first page loads with both
        // filter dates empty.
        return new MalfunctionToDoBookMultiListPresenter(3, "", "", "", 0);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so this path may only set up arguments, never touch
        // widgets.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }


    //在onCreatView()返回后触发
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }
    void uiAction() {
        // getView() returns the view that onCreateView gave back, so the lookups succeed here; the
        // widgets are found, then set up and given listeners, all before the first load, whose
        // callbacks touch them.
        findViews(getView());
        initUI();
        presenter.reLoadFirstPage();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, including the first, and lets the presenter decide
        // whether the list needs reloading.
        presenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.malfunction_to_do_book_record_fragment_title);
        // A vertical LinearLayoutManager is kept in a field because the scroll listener reads its
        // visible positions to detect the end of the list.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }


    private void setOnInteractListener() {
        /*刷新回调*/
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull gesture reloads from page one; the spinner is stopped later by the loading,
            // failure or list callbacks.
            @Override
            public void onRefresh() {

                //通知presenter刷新
                presenter.reLoadFirstPage();
            }
        });
        /*recycler回调*/
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked; when the visible child count plus the first
                // visible position reaches the item count, the end is on screen. For example, 6
                // visible children starting at position 4 with 10 items gives 10 >= 10, so the
                // next page is requested, and this can repeat on each further scroll event while
                // at the bottom.
                if (dy > 0) {
                    //大于0表示，正在向下滚动
                    if (mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                        //如果当前的child总数等于最后一个item的下标加一，即当前已经显示到最后一个（俗称滚动到了底部），开始加载下一页
                        presenter.loadNextPage();
                    }
                }
            }
        });
        /*空页面switch 入回调*/
        mEmptyTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //通知presenter刷新
                presenter.reLoadFirstPage();
            }
        });
        /*加载失败switch 入回调*/
        mFailTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //通知presenter刷新
                presenter.reLoadFirstPage();
            }
        });

        // throttleFirst lets the first tap through and drops any further taps for two seconds, so
        // one burst of taps opens only one picker.
        RxView.clicks(mFilterStartDate)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        presenter.pickStartTime();
                    }
                });
        RxView.clicks(mFilterEndDate)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The current start date goes to the end-date picker so the presenter can
                        // weigh the end choice against it; an unset start arrives as an empty
                        // string.
                        String startDate = mFilterStartDate.getText().toString().trim();
                        presenter.pickEndTime(startDate);
                    }
                });
        RxView.clicks(mFilterOkBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String startDate = mFilterStartDate.getText().toString().trim();
                        String endDate = mFilterEndDate.getText().toString().trim();
                        // The search uses whatever the two date fields show, trimmed, whether or
                        // not both have been picked.
                        presenter.startSearch(startDate,endDate);
                    }
                });
    }

    @Override
    public void afterPickEndTime(String endTime) {
        mFilterEndDate.setText(endTime);
    }

    @Override
    public void afterPickStartTime(String startDate) {
        mFilterStartDate.setText(startDate);
    }

    @Override
    public void showSelectedMalfunctionToDoBookUiAction(MalfunctionToDoBookBean bean) {
    }

    @Override
    public void showLoadingMalfunctionToDoBookListUi(boolean pageAction, boolean needManualStop, boolean isBottom) {
        if (pageAction) {
            // Child 1 of the ViewAnimator is the loading pane, shown only when the presenter marks
            // this as a page-level load.
            mViewAnimator.setDisplayedChild(1);
        }

        // When the presenter does not ask to stop the spinner by hand, it is cleared here at once.
        if (!needManualStop) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyMalfunctionToDoBookListUi() {
        // Child 2 is the empty pane; tapping its text reloads the first page.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionToDoBookListUi() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Child 3 is the failure pane; the refresh spinner is stopped first so it does not keep
        // turning over the error.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showMalfunctionToDoBookListUi() {

        // The adapter is reused only while the RecyclerView still holds one; a recreated view has
        // none, so a new adapter is made and attached, and in either case child 0, the list, is
        // shown.
        if (mMalfunctionToDoBookListAdapter != null && mRecyclerView.getAdapter() != null) {
            mMalfunctionToDoBookListAdapter.notifyDataSetChanged();
        } else {
            mMalfunctionToDoBookListAdapter = new MalfunctionToDoBookListAdapter();
            mRecyclerView.setAdapter(mMalfunctionToDoBookListAdapter);
        }
        mViewAnimator.setDisplayedChild(0);
    }

    private void actFromDetailPage() {
        presenter.reLoadFirstPage();
    }

    private void initArgs() {
    }

    /**
     * 日期部分 yyyy-MM-dd 转为 yyyy/MM/dd
     */
    private String getDate(String s){
        String[] split = s.split("-");
        // Expects at least three dash-separated parts: "yyyy-MM-dd" becomes "yyyy/MM/dd".
        return split[0] +"/" + split[1] + "/" + split[2];
    }
    /**
     * 时间部分只保留 时:分
     */
    private String getTime(String s){
        String[] split = s.split(":");
        // Expects at least two colon-separated parts and drops the rest: "14:30:00" becomes
        // "14:30".
        return split[0] +":" + split[1];
    }
    /**
     * An inner (non-static) class so it can reach the presenter and the fragment's inflater; it
     * keeps no data of its own.
     */
    public class MalfunctionToDoBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return MalfunctionToDoBookVh.newHolder(mLayoutInflater, viewGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i2) {

            final MalfunctionToDoBookVh viewHolder1 = (MalfunctionToDoBookVh) viewHolder;
            // Rows are fetched by position from the presenter, so the positions here must match
            // the presenter's current list.
            MalfunctionToDoBookBean malfunctionToDoBookBean8Position = presenter.getMalfunctionToDoBookBean8Position(i2);
            viewHolder1.mUnitTv.setText(Helper_address.getAddressClerkFormatString(malfunctionToDoBookBean8Position.getBuilding(),malfunctionToDoBookBean8Position.getFloor(),malfunctionToDoBookBean8Position.getUnit()));
            // 预约时间以 T 分隔日期与时间
            String[] split = malfunctionToDoBookBean8Position.getBookTime().split("T");

            // Index 0 of the split is the date part and index 1 the time part, so a value like
            // "yyyy-MM-ddTHH:mm:ss" shows as "yyyy/MM/dd" and "HH:mm".
            viewHolder1.mDateTv.setText(getDate(split[0]));
            viewHolder1.mTimeTv.setText(getTime(split[1]));
            // Each status code from 1 to 4 sets its own string resource; for any other code the
            // state text is not set in this call.
            switch (malfunctionToDoBookBean8Position.getStatus()) {
                case 4:
                    viewHolder1.mStateTv.setText(R.string.malfunction_multi_fragment_list_no_show);
                    break;
                case 3:
                    viewHolder1.mStateTv.setText(R.string.malfunction_multi_fragment_list_arrive);
                    break;
                case 2:
                    viewHolder1.mStateTv.setText(R.string.malfunction_multi_fragment_list_noShow);
                    break;
                case 1:
                    viewHolder1.mStateTv.setText(R.string.malfunction_state_list_fragment_cancel);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter's list on every call, so notifyDataSetChanged
            // picks up added pages without copying anything.
            return MalfunctionToDoBookRecordListFragment.this.presenter.getMalfunctionToDoBookBeanListSize();
        }
    }

    /**
     * Holds the four text views of one row, looked up once in the constructor so binding does no
     * id lookups.
     */
    public static class MalfunctionToDoBookVh extends RecyclerView.ViewHolder {

        private static MalfunctionToDoBookVh newHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {

            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            return new MalfunctionToDoBookVh(layoutInflater.inflate(R.layout.malfunction_to_do_book_item_list, viewGroup, false));
        }
        TextView mUnitTv;
        TextView mDateTv;
        TextView mTimeTv;
        TextView mStateTv;

        public MalfunctionToDoBookVh(View itemView) {
            super(itemView);
            mUnitTv = (TextView) itemView.findViewById(R.id.unitTv_malfunction_to_do_book_record_list);
            mDateTv = (TextView) itemView.findViewById(R.id.dateTv_malfunction_to_do_book_record_list);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_malfunction_item_list);
            mStateTv = (TextView) itemView.findViewById(R.id.stateTv_malfunction_item_list);
        }
    }


    /**
     * Makes new instances of this fragment and reports its page tag; being Parcelable, it can be
     * passed through a Bundle or Intent.
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookRecordListFragment> implements Parcelable {
        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public Builder(Context context) {
            super(context);
        }

        public Builder() {

        }

        @NonNull
        @Override
        public MalfunctionToDoBookRecordListFragment create() {
            MalfunctionToDoBookRecordListFragment fragment = new MalfunctionToDoBookRecordListFragment();
            // Arguments are set to an empty Bundle, so the fragment starts with an arguments
            // object that holds no values.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        protected Builder(Parcel in) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        /**
         * Standard Parcelable factory that rebuilds a Builder from a Parcel or makes an array of
         * Builders.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
