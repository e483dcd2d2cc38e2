/*
 * Shows one class of announcements as a paged list with pull-to-refresh, endless scrolling and a
 * panel for empty or failed results. The class id in the arguments selects the presenter's data,
 * while the class name titles the toolbar and goes with the id into a tracking call on attach.
 * After onCreateView binds the views, onViewCreated wires the layout manager and listeners and
 * then asks the presenter for the first page. The presenter drives the display through the update,
 * empty, loading and fail callbacks, which switch children of the ViewAnimator. The adapter keeps
 * no list of its own and reads count and items from the presenter, and Builder packs the name and
 * id into the arguments that are read later.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceItemListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceItemListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.helper.Helper_Date;
import com.welbelia.hongkong.wheelock.savannah.pub.view.widget.DividerItemDecoration;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;

public class AnnounceItemListFragment
        extends AnnounceBaseFragment<AnnounceItemListView, AnnounceItemListPresenter>
        implements AnnounceItemListView<UserInterface> {

    /**
     * Package-private so the view binder can assign them in onCreateView and set them to null on
     * unbind.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    LinearLayout mEmptyLinearLayout;

    private AnnounceItemListAdapter mAnnounceItemListAdapter;
    /**
     * Kept so the refresh and retry handlers can call restoreStatus, resetting its paging state
     * whenever the list restarts at page one.
     */
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;

    /**
     * Created and attached in onAttach, detached in onDetach; here it only reports entering the
     * list.
     */
    private EstateInfoGAPresenter mEstateInfoGAPresenter;

    public static final String PAGE_TAG = AnnounceItemListFragment.class.getSimpleName();

    /**
     * Argument keys written by Builder.create and read by createPresenter, initArgs and onAttach.
     */
    public static final String ANNOUNCE_CLASS_ID = "announce_class_id";
    public static final String ANNOUNCE_CLASS_NAME = "notice_class_name";

    private String mNoticeClassName;
    @Override
    public AnnounceItemListPresenter createPresenter() {
        // getLong returns 0 when the key is absent, so a fragment built without Builder asks for
        // class 0.
        long noticeClassId = getArguments().getLong(ANNOUNCE_CLASS_ID);
        return new AnnounceItemListPresenter(noticeClassId);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the class name during attach, before onCreateView, so the title is ready when
        // initViews sets the toolbar.
        dataAction();


        // Uses the estate selected at attach time.
        mEstateInfoGAPresenter = new EstateInfoGAPresenter(
                AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode4Old());
        mEstateInfoGAPresenter.attachView(this);

        long noticeClassId   = getArguments().getLong(ANNOUNCE_CLASS_ID);
        String noticeclassName = getArguments().getString(ANNOUNCE_CLASS_NAME);
        // The id is sent as its decimal string, for example 12 becomes "12".
        mEstateInfoGAPresenter.sendEstateInfoTracker_Itemlist_Enter(String.valueOf(noticeClassId), noticeclassName);
    }
    private void dataAction() {
        initArgs();
    }

    private void initArgs() {

        mNoticeClassName = getArguments().getString(ANNOUNCE_CLASS_NAME);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mEstateInfoGAPresenter.detachView(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With attachToRoot false the container only supplies layout parameters; the fragment
        // manager adds the view itself.
        View view = inflater.inflate(R.layout.announce_fragment_item_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layout manager and listeners are in place before the first load is requested.
        uiAction();
        presenter.reLoadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the adapter dropped, a recreated view gets a fresh adapter set on its new
        // RecyclerView in updateAnnounceItemListUi, instead of a notify on an adapter still tied
        // to the destroyed one.
        mAnnounceItemListAdapter = null;
    }

    void uiAction() {
        initUI();
    }

    private void initUI() {
        // initViews must run first, because setOnInteractListener reads the layout manager it
        // installs.
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        if (getToolBarManager() != null)
            getToolBarManager().init()
                    .setTitle(mNoticeClassName);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
    }

    private void setOnInteractListener() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
                // Resets the endless listener so it counts pages again from the first one that was
                // just reloaded.
                mEndlessRecyclerOnScrollListener.restoreStatus();
            }
        });

        // The cast holds because initViews installed a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The page number is ignored; the presenter decides which page comes next.
                presenter.loadNextPage();
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        // Tapping the empty panel retries exactly as pull-to-refresh does.
        mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
                mEndlessRecyclerOnScrollListener.restoreStatus();
            }
        });
    }

    @Override
    public void updateAnnounceItemListUi() {
        // Child 0 is the list, 1 the loading state, and 2 is shared by the empty and failure
        // states.
        mViewAnimator.setDisplayedChild(0);

        // The adapter reads data straight from the presenter, so it is made once per view and
        // later only notified.
        if (mAnnounceItemListAdapter == null) {
            mAnnounceItemListAdapter = new AnnounceItemListAdapter();
            mRecyclerView.setAdapter(mAnnounceItemListAdapter);
        } else {
            mAnnounceItemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyAnnounceItemListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showLoadingAnnounceItemListUi(boolean firstPage,boolean pullToRefresh, boolean loadMore) {
        // The loading child is shown only for the first page; later pages keep the list visible
        // while loading.
        if(firstPage){
            mViewAnimator.setDisplayedChild(1);
        }
        // The refresh spinner is stopped unless this load came from pull-to-refresh, in which case
        // it is left as it is.
        if(!pullToRefresh)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showFailAnnounceItemListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public boolean onBackPressed() {
        // The presenter's cache is cleared before the base class handles the back press.
        presenter.clearCache();
        return super.onBackPressed();
    }

    public interface ItemListClickListener {
        void onClick(final int position);
    }

    /**
     * Inner, not static, so it can reach the fragment's presenter for the count and each item.
     */
    public class AnnounceItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return AnnounceItemListHolder.newHolder(parent.getContext(),
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.announce_item_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AnnounceItemListHolder announceItemListHolder = (AnnounceItemListHolder) holder;
            announceItemListHolder.bindTo(position, presenter.getAnnounceItemListBean(position));
            // A new listener is set on every bind; it looks the item up again by the position
            // passed at click time, and skips the click when the presenter returns null for it.
            announceItemListHolder.bindListener(new ItemListClickListener() {
                @Override
                public void onClick(int position) {
                    AnnounceItemListBean itemInfo = presenter.getAnnounceItemListBean(position);
                    if (itemInfo != null) {
                        long noticeId = itemInfo.getNoticeId();
                        // "Itemlist" tells the detail screen that it was opened from this list.
                        AnnounceActivity.startDetail(getActivity(), "Itemlist", noticeId);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getAnnounceItemListCount();
        }
    }

    /**
     * Holds a context because bindTo needs it for date formatting and for resolving colours.
     */
    public static class AnnounceItemListHolder extends RecyclerView.ViewHolder {

        TextView mEstateTitleName;
        TextView mReleaseDate;

        private Context mContext;

        public AnnounceItemListHolder(Context context, View view) {
            super(view);
            mContext = context;
            ButterKnife.bind(this, view);
        }

        public void bindTo(int position, AnnounceItemListBean itemInfo) {
            mEstateTitleName.setText(itemInfo.getTitle());

            mReleaseDate.setText(Helper_Date.generateTimeTip4Style_of_time_003(mContext,itemInfo.getPubDate()));

            // alternate row background colours
            int color = position % 2 == 0
                    ? android.R.color.white : R.color.app_color_light;
            // Colour follows position, so a recycled row is recoloured on each bind: position 0 is
            // white, 3 is app_color_light.
            itemView.setBackgroundColor(mContext.getResources().getColor(color));
        }

        private void bindListener(final ItemListClickListener itemListClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped, so it reflects where the row sits after
                    // any data change since binding.
                    itemListClickListener.onClick(getAdapterPosition());
                }
            });
        }

        private static AnnounceItemListHolder newHolder(Context context, View view) {
            return new AnnounceItemListHolder(context, view);
        }
    }

    public static class Builder extends AnnounceFragmentBuilder<AnnounceItemListFragment> {

        private String noticeClassName;
        private long noticeClassId;

        /**
         * Name comes before id here; create stores each under its own key.
         */
        public Builder(Context context,String noticeClassName, long noticeClassId){
            super(context);
            this.noticeClassId = noticeClassId;
            this.noticeClassName = noticeClassName;
        }

        @Override
        public AnnounceItemListFragment create() {
            AnnounceItemListFragment itemListFragment = new AnnounceItemListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AnnounceItemListFragment.ANNOUNCE_CLASS_NAME, noticeClassName);
            bundle.putLong(AnnounceItemListFragment.ANNOUNCE_CLASS_ID, noticeClassId);
            itemListFragment.setArguments(bundle);
            return itemListFragment;
        }

        @Override
        public String getPageTag() {
            // The simple class name, shared by every instance of this fragment.
            return PAGE_TAG;
        }
    }
}
