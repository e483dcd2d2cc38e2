/*
 * Shows a paged, pull-to-refresh list of defect follow-up records and routes the user to record
 * detail and editor pages. A RepairMultiListPresenter owns the list data and calls back into this
 * fragment, which switches a ViewAnimator between list, loading, empty and failure screens. A
 * second presenter, FulNewMatterPresenter, handles adding and operating on new records. A banner
 * for an unsaved local matter is driven by the FulDataManager cache. A static flag lets other code
 * request a single reload on the next resume.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.RepairMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulNewMatterPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulNewMatterView;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Acts as the view for both presenters: the inherited presenter field is the list presenter, and
 * mFulNewMatterPresenter is the new-record presenter.
 */
@SuppressWarnings( {"unused", "WeakerAccess", "NullableProblems", "EmptyCatchBlock", "ConstantConditions"})
public class DefectMultiListFragment extends RepairBaseFragment<RepairMultiListView, RepairMultiListPresenter> implements RepairMultiListView, FulNewMatterView {


    // ------------------------------------------------------------------------------------------

    public static final String PAGE_TAG = DefectMultiListFragment.class.getSimpleName();

    // ------------------------------------------------------------------------------------------

    TextView mUnSavedDefectItemCntTv;
    // These view fields stay null until findViews runs from onViewCreated, so no callback may
    // touch them earlier.
    LinearLayout mUnSavedDefectItemLy;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    // Child indices used throughout: 0 list, 1 loading, 2 empty, 3 failure.
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    Button mNewDefectBtn;

    // ------------------------------------------------------------------------------------------

    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    // Created on first use in showRepairListUi rather than in initViews, so the RecyclerView has
    // no adapter until the first page succeeds.
    private RepairListAdapter mRepairListAdapter;
    // Built in createPresenter and attached in onViewCreated, so createPresenter must have run
    // before the view is created or attachView fails on null.
    private FulNewMatterPresenter mFulNewMatterPresenter;

    // ------------------------------------------------------------------------------------------

    private BottomSelectorPopDialog mBottomSelectorPopDialog;
    // True when there is no local matter with items; showEmptyRepairListUi uses it to show the
    // empty text only when the unsaved banner is not offered.
    private boolean mNotShowLocalMattersLy = true;
    // Lets the editor open automatically at most once per fragment instance, on the first empty
    // result.
    private boolean mAutoGo2NewMatterPage = true;
    // Static, so it is shared by every instance; set through setUpdateOnceOnResume and consumed by
    // whichever instance resumes first.
    private static boolean sUpdateOnceOnResume;
    // Bundle key written by Builder.create and read back in createPresenter.
    public static final String ARG_StateBean = "ARG_StateBean";


    // ------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; view lookup and wiring wait for onViewCreated.
        return inflater.inflate(R.layout.ful_defect_fragment_list, container, false);
    }

    @Override
    public RepairMultiListPresenter createPresenter() {
        // Arguments are set only by Builder.create; a fragment made any other way has no arguments
        // and this line throws.
        RepairStateBean stateBean = (RepairStateBean) getArguments().getSerializable(ARG_StateBean);
        mFulNewMatterPresenter = new FulNewMatterPresenter();
        return new RepairMultiListPresenter(stateBean, "-1");
    }

    @SuppressWarnings("RedundantCast")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() already returns the inflated view here, which findViews relies on.
        uiAction();
        mFulNewMatterPresenter.attachView(this);
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // The first page is requested as soon as listeners are in place, so the swipe and scroll
        // callbacks exist before any data arrives.
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.checkRefresh();

        // Page start and end must use the same page name, matching the onPageEnd call in onPause.
        MobclickAgent.onPageStart("项目跟进表记录");
        MobclickAgent.onResume(getActivity());

        // Runs a pending one-time reload, then refreshes the banner, since the cached local matter
        // may have changed while another page was on top.
        callUpdateOnceOnResume();
        updateLocalMatterItemUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("项目跟进表记录");
        MobclickAgent.onPause(getActivity());
    }

    private void findViews(View superView) {
        mUnSavedDefectItemLy = superView.findViewById(R.id.unSaved_defect_item_ly);
        mUnSavedDefectItemCntTv = superView.findViewById(R.id.RefSumTv_defect_list_top);
        mSwipeRefreshLayout = superView.findViewById(R.id.SwipeRefreshLayout_repair_fragment_list);
        mRecyclerView = superView.findViewById(R.id.list_rv_repair_fragment_list);
        mViewAnimator = superView.findViewById(R.id.viewAnimator_repair_fragment_list);
        mEmptyTv = superView.findViewById(R.id.emptyTv_repair_fragment_list);
        mFailTv = superView.findViewById(R.id.failTv_repair_fragment_list);
        mNewDefectBtn = superView.findViewById(R.id.newDefectBtn_ful_defect_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // mToolBarManager comes from the base fragment.
        mToolBarManager.setTitle(R.string.ful_defect_Ful_records);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        }
        );
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Loads more only on downward scrolls when the last item is in view; e.g. 5
                // visible children starting at position 15 with 20 items gives 20 >= 20, so the
                // next page is requested.
                if ( dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount() ) {
                    presenter.loadNextPage();
                }
            }
        }
        );
        // Tapping the empty or failure text retries from the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        }
        );
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        }
        );

        mNewDefectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding goes through the new-record presenter, not the list presenter.
                mFulNewMatterPresenter.addNewRecord();
            }
        }
        );
    }

    @Override
    public void showRepairListUi() {
        // A new adapter is set if none exists or the RecyclerView has lost it; otherwise the
        // existing one is told the data changed.
        if ( mRepairListAdapter == null || mRecyclerView.getAdapter() == null ) {
            mRepairListAdapter = new RepairListAdapter();
            mRecyclerView.setAdapter(mRepairListAdapter);
        } else {
            mRepairListAdapter.notifyDataSetChanged();
        }

        boolean isShowAdd = false;
        // get(0) throws on an empty list; the catch leaves isShowAdd false and the size check
        // below covers that case.
        try {
            DefectBean item = presenter.getRepairBeanList().get(0);
            isShowAdd = item.getStatus() != DefectBean.DEFECT_STATE_toBeSubmit;
        } catch (Exception e) {
        }

        boolean isShowAddMsg = presenter.getRepairBeanList().size() == 0;
        boolean isShowAddBtn = isShowAdd | isShowAddMsg;
        SysRes.setVisibleOrGone(mNewDefectBtn, isShowAddBtn);


        // The toolbar's right image appears only when at least one record has submitKey 1, and its
        // click opens the to-do booking record list.
        boolean isShowTodoBoobRecord = isIncludeToBeAssessed(presenter.getRepairBeanList());
        getToolBarManager().showRightImg(isShowTodoBoobRecord).setRightImage(R.mipmap.booking_record_ic).clickGetMalfunctionToDoBook(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContainerView().showMalfunctionToDoBookRecordListPage(getActivity());
            }
        }
        );

        // Recomputes the same rule through isShowAddItemBtn, and the banner below uses that rule
        // too.
        SysRes.setVisibleOrGone(mNewDefectBtn, isShowAddItemBtn());

        updateLocalMatterItemUi();

        // Switches to the list child last, after the button, toolbar and banner are set.
        mViewAnimator.setDisplayedChild(0);
    }

    // True when the list is empty or its first record is not in the to-be-submitted state; e.g. an
    // empty list throws in get(0), leaves isShowAdd false, and size()==0 yields true, while a
    // first record awaiting submission yields false.
    private boolean isShowAddItemBtn() {
        boolean isShowAdd = false;
        try {
            DefectBean item = presenter.getRepairBeanList().get(0);
            isShowAdd = item.getStatus() != DefectBean.DEFECT_STATE_toBeSubmit;
        } catch (Exception e) {
        }
        boolean isShowAddMsg = presenter.getRepairBeanList().size() == 0;
        boolean isShowAddBtn = isShowAdd | isShowAddMsg;
        return isShowAddBtn;
    }

    // Shows the unsaved-matter banner only when adding is allowed and the cache holds a matter
    // with at least one item; any exception is printed and the banner left as it was.
    private void updateLocalMatterItemUi() {
        try {
            FulMatter fulMatter = FulDataManager.sCache.getLocalFulMatter();
            boolean isShowLocalMatter = isShowAddItemBtn() && fulMatter != null;
            SysRes.setVisibleOrGone(mUnSavedDefectItemLy, isShowLocalMatter);
            if ( isShowLocalMatter ) {
                ArrayList<FulItem> itemList = fulMatter.getMatterList();
                // Updated only on this branch; when the cache is empty or adding is not allowed,
                // the flag keeps its previous value.
                mNotShowLocalMattersLy = itemList == null || itemList.size() <= 0;
                if ( mNotShowLocalMattersLy ) {
                    SysRes.setVisibleOrGone(mUnSavedDefectItemLy, false);
                    return;
                }

                // The banner text is the resource format filled with the matter's item count.
                String sRefSumSL = String.format(getString(R.string.ful_defect_RefSum2), fulMatter.getItemListCount());
                mUnSavedDefectItemCntTv.setText(sRefSumSL);
                // Tapping the banner reopens the editor for the local record.
                mUnSavedDefectItemLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddNewRecordUi();
                    }
                }
                );

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // Returns on the first record with submitKey 1; an empty list yields false.
    private boolean isIncludeToBeAssessed(List<DefectBean> repairBeanList) {
        for ( DefectBean bean : repairBeanList ) {
            if ( bean.getSubmitKey() == 1 ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLoadingRepairListUi(boolean isRefresh, boolean isFirstPage, boolean isEmpty) {
        // A refresh switches to the loading child; any page after the first stops the swipe
        // spinner.
        if ( isRefresh ) {
            mViewAnimator.setDisplayedChild(1);
        }
        if ( !isFirstPage ) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showGetRepairListFirstPageSuccUi() {

    }

    @Override
    public void showEmptyRepairListUi() {
        // On the first empty result, the editor opens only if the list really has no records; the
        // flag is cleared either way, so later empty results never auto-open it.
        if ( mAutoGo2NewMatterPage ) {
            if ( presenter.getRepairBeanListSize() == 0 ) {
                showAddNewRecordUi();
            }
            mAutoGo2NewMatterPage = false;
        }
        mViewAnimator.setDisplayedChild(2);
        // The empty text is hidden while the local-matter banner is offered.
        SysRes.setVisibleOrGone(mEmptyTv, mNotShowLocalMattersLy);
    }

    @Override
    public void showFailRepairListUi() {
        // Failure also stops the swipe spinner, which otherwise keeps spinning after a failed
        // pull.
        mViewAnimator.setDisplayedChild(3);
        mSwipeRefreshLayout.setRefreshing(false);
    }



    @Override
    public void showSelectedRepairUiAction(DefectBean repairBean) {

        // Opens the detail page for a result; result.targetUI() supplies the fragment instance
        // that receives the result, which is used in place of this.
        getContainerView().showFulDetailPage(getActivity(), this, repairBean.getMalfunctionId())
                .subscribe(new Action1<Result<DefectMultiListFragment>>() {
                    @Override
                    public void call(Result<DefectMultiListFragment> result) {
                        // Only RESULT_OK triggers a reload; other result codes are ignored.
                        switch ( result.resultCode() ) {
                            case Activity.RESULT_OK:
                                result.targetUI().act4ResultFromDetail();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                );
    }

    // When the static flag is set, callUpdateOnceOnResume already reloads on resume, so this skips
    // a second load.
    private void act4ResultFromDetail() {
        if ( sUpdateOnceOnResume ) {
            return;
        }
        presenter.reLoadFirstPage();
    }


    @Override
    public void showAddNewRecordUi() {
        // Opens the editor for the local record; on RESULT_OK the receiving fragment reloads the
        // list from the first page.
        getContainerView().showDefectEditor(getActivity(), this, "id_local_Record", false)
                .subscribe(new Action1<Result<DefectMultiListFragment>>() {
                    @Override
                    public void call(Result<DefectMultiListFragment> result) {
                        if ( result.resultCode() == Activity.RESULT_OK ) {
                            result.targetUI().presenter.reLoadFirstPage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                );
    }



    @Override
    public void showDeleteNewRecordUi() {
        // The banner is refreshed from the cache first, then the flag is set so the empty text can
        // show again after the reload.
        updateLocalMatterItemUi();
        mNotShowLocalMattersLy = true;
        presenter.reLoadFirstPage();
    }

    @Override
    public void showRecordOperationSelectUi(String fulName, String editTxt, String deleteTxt, String remindTxt, final FulNewMatterPresenter.RecordOperationSelectListener listener) {
        // A dialog that is still showing is left as it is. In every other case a new one is
        // built. Its title, texts and listener then come from the current call.
        if ( mBottomSelectorPopDialog != null && mBottomSelectorPopDialog.isShowing() ) {
            mBottomSelectorPopDialog.show();
        } else {
            // Index 0 is edit and index 1 is delete, so any index other than 0 counts as delete.
            String[] funArr = {editTxt, deleteTxt};
            mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(), funArr, getResources().getColor(R.color.colorAccent));
            mBottomSelectorPopDialog.setTopTitle(fulName);
            mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
                @Override
                public void onBtnItemClick(int index) {
                    if ( index == 0 ) {
                        listener.selectEdit();
                    } else {
                        listener.selectDelete();
                        // After a delete the list UI is rerun so the add button and banner reflect
                        // the change.
                        showRepairListUi();
                    }
                }

                @Override
                public void onCancelBtnClick() {
                    listener.selectCancel();
                }
            }).show();
        }
    }

    // ------------------------------------------------------------------------------------------

    public static void setUpdateOnceOnResume(boolean isRefreshRepair) {
        // Read on the next resume of any instance; true asks for one first-page reload.
        sUpdateOnceOnResume = isRefreshRepair;
    }

    // The flag is cleared after the reload, so it fires only once per set.
    private void callUpdateOnceOnResume() {
        if ( sUpdateOnceOnResume ) {
            presenter.reLoadFirstPage();
            sUpdateOnceOnResume = false;
        }
    }

    // ------------------------------------------------------------------------------------------

    private void initArgs() {
    }

    // ------------------------------------------------------------------------------------------

    public static class Builder extends RepairFragmentBuilder<DefectMultiListFragment>
            implements Parcelable {
        /**
         * The only state carried by the Builder and through its parcel.
         */
        private RepairStateBean mStateBean;

        /**
         * The context is passed to the base builder, and the state bean reaches the fragment
         * through create.
         */
        public Builder(Context context, RepairStateBean stateBean) {
            super(context);
            this.mStateBean = stateBean;
        }

        @Override
        public DefectMultiListFragment create() {
            DefectMultiListFragment fragment = new DefectMultiListFragment();
            Bundle args = new Bundle();
            args.putSerializable(ARG_StateBean, mStateBean);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * No file descriptors are written, so 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the state bean is parcelled; the parcel constructor reads it back in the same
            // order, and the context is not carried.
            dest.writeSerializable(mStateBean);
        }

        protected Builder( Parcel in ) {
            mStateBean = (RepairStateBean) in.readSerializable();
        }

        /**
         * Required by Parcelable to rebuild Builders from a parcel.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel( Parcel source ) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    // ------------------------------------------------------------------------------------------

    public class RepairListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is set in initViews, which runs before any adapter is created.
            return RepairVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final RepairVh vh = (RepairVh) holder;
            // Each bind reads the record from the presenter by position, so the adapter holds no
            // list of its own.
            final DefectBean _repairBean = presenter.getRepairBean8Position(position);
            @StringRes int refStateStrId = DefectBeanHelper.getOwnerStateName(_repairBean);
            String refState = getString(refStateStrId);
            vh.mRefStateTv.setText(refState);
            @DrawableRes int refStateDrawableId = getOwnerStateDrawable(_repairBean);
            vh.mRefStateIv.setImageResource(refStateDrawableId);
            String refNo = _repairBean.getMalfunctionNo();
            vh.mRefNoTv.setText(refNo);
            // getObj8State picks one of eight values by status; here the record number shows only
            // in the last four status slots.
            boolean isRefNoLlVisible = DefectBeanHelper.getObj8State(_repairBean.getStatus(), false, false, false, false, true, true, true, true);
            SysRes.setVisibleOrGone(vh.mRefNoLl, isRefNoLlVisible);
            String lastUpdateTime = _repairBean.getLastUpdateTime().toString("yyyy/MM/dd HH:mm");
            vh.mLastUpdateTimeTv.setText(lastUpdateTime);
            // The last-update time shows only in the first status slot.
            boolean lastUpdateTimeVisible = DefectBeanHelper.getObj8State(_repairBean.getStatus(), true, false, false, false, false, false, false, false);
            SysRes.setVisibleOrGone(vh.mLastUpdateTimeLl, lastUpdateTimeVisible);
            String refSubmitTime = _repairBean.getAddTime().toString("yyyy/MM/dd HH:mm");
            vh.mRefSubmitTimeTv.setText(refSubmitTime);
            // The submit time shows in every slot but the first, the opposite of the last-update
            // time.
            boolean refSubmitTimeVisible = DefectBeanHelper.getObj8State(_repairBean.getStatus(), false, true, true, true, true, true, true, true);
            SysRes.setVisibleOrGone(vh.mRefSubmitTimeLl, refSubmitTimeVisible);
            String sRefSum = DefectBeanHelper.getMatterSumStr(getContext(), _repairBean);
            vh.mRefSumTv.setText(sRefSum);
            int remainingSubmitDays = _repairBean.getRemainingSubmitDays();
            String remainingSubmitDaysStr;
            // Zero or fewer days shows the expired text; e.g. 0 gives expired and 3 formats the
            // remaining-days text with 3.
            if ( remainingSubmitDays <= 0 ) {
                remainingSubmitDaysStr = getString(R.string.ful_defect_Expired);
            } else {
                remainingSubmitDaysStr = String.format(getString(R.string.ful_defect_RemainingSubmitDays2), remainingSubmitDays);
            }
            vh.mRemainingSubmitDaysTv.setText(remainingSubmitDaysStr);

            boolean modifyPage1Pass = _repairBean.getMalfunctionPhase() == 1;
            // The countdown shows only in the first status slot, and then only when the
            // malfunction phase is 1.
            boolean remainingSubmitDaysVisible = DefectBeanHelper.getObj8State(_repairBean.getStatus(), modifyPage1Pass, false, false, false, false, false, false, false);
            SysRes.setVisibleOrGone(vh.mRemainingSubmitDaysLl, remainingSubmitDaysVisible);


            String estimatedCompletionTime = DefectBeanHelper.getEstimatedCompletionTimeTextForOwner(getContext(), _repairBean);
            vh.mEstimatedCompletionTimeTv.setText(estimatedCompletionTime);
            // The estimated completion time shows in slots five to seven; the finish time below
            // shows only in the eighth.
            boolean estimatedCompletionTimeVisible = DefectBeanHelper.getObj8State(_repairBean.getStatus(), false, false, false, false, true, true, true, false);
            SysRes.setVisibleOrGone(vh.mEstimatedCompletionTimeLl, estimatedCompletionTimeVisible);
            String refFinishTime = _repairBean.getAuditTime().toString("yyyy/MM/dd HH:mm");
            vh.mRefFinishTimeTv.setText(refFinishTime);
            boolean refFinishTimeVisible = DefectBeanHelper.getObj8State(_repairBean.getStatus(), false, false, false, false, false, false, false, true);
            SysRes.setVisibleOrGone(vh.mRefFinishTimeLl, refFinishTimeVisible);

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, since the captured position can be
                    // stale after the list changes.
                    presenter.selectRepair(vh.getAdapterPosition());
                }
            }
            );
        }

        /**
         * Maps status to a state icon; slots two and three share one icon, and slots five to seven
         * share another.
         */
        public Integer getOwnerStateDrawable(com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean bean) {
            return DefectBeanHelper.getObj8State(bean.getStatus(),
                    R.mipmap.follow_up_list1_ic,
                    R.mipmap.follow_up_list2_ic,
                    R.mipmap.follow_up_list2_ic,
                    R.mipmap.follow_up_list3_ic,
                    R.mipmap.follow_up_list4_ic,
                    R.mipmap.follow_up_list4_ic,
                    R.mipmap.follow_up_list4_ic,
                    R.mipmap.follow_up_list5_ic
            );


        }

        @Override
        public int getItemCount() {
            // The count also comes from the presenter, keeping it in step with
            // getRepairBean8Position.
            return presenter.getRepairBeanListSize();
        }
    }

    // ------------------------------------------------------------------------------------------

    public static class RepairVh extends RecyclerView.ViewHolder {
        TextView mRefNoTv;
        ImageView mRefStateIv;
        TextView mRefStateTv;
        TextView mLastUpdateTimeTv;
        TextView mRefSubmitTimeTv;//提交时间
        TextView mRefSumTv;
        TextView mRemainingSubmitDaysTv;//提交倒计时
        TextView mEstimatedCompletionTimeTv;//预计完成时间
        TextView mRefFinishTimeTv;

        LinearLayout mRefNoLl;
        LinearLayout mLastUpdateTimeLl;
        LinearLayout mRefSubmitTimeLl;
        LinearLayout mRefSumLl;
        LinearLayout mRemainingSubmitDaysLl;
        LinearLayout mEstimatedCompletionTimeLl;
        LinearLayout mRefFinishTimeLl;

        private static RepairVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return new RepairVh(inflater.inflate(R.layout.ful_defect_item_list, parent, false));
        }

        public RepairVh(View itemView) {
            super(itemView);
            mRefNoTv = itemView.findViewById(R.id.RefNoTv_defect_item_list);
            mRefStateIv = itemView.findViewById(R.id.RefStateIv_defect_item_list);
            mRefStateTv = itemView.findViewById(R.id.RefStateTv_defect_item_list);
            mLastUpdateTimeTv = itemView.findViewById(R.id.LastUpdateTimeTv_defect_item_list);
            mRefSubmitTimeTv = itemView.findViewById(R.id.RefSubmitTimeTv_defect_item_list);
            mRefSumTv = itemView.findViewById(R.id.RefSumTv_defect_item_list);
            mRemainingSubmitDaysTv = itemView.findViewById(R.id.RemainingSubmitDaysTv_defect_item_list);
            mEstimatedCompletionTimeTv = itemView.findViewById(R.id.EstimatedCompletionTimeTv_defect_item_list);
            mRefFinishTimeTv = itemView.findViewById(R.id.RefFinishTimeTv_defect_item_list);

            mRefNoLl = itemView.findViewById(R.id.RefNoLl_defect_item_list);
            mLastUpdateTimeLl = itemView.findViewById(R.id.LastUpdateTimeLl_defect_item_list);
            mRefSubmitTimeLl = itemView.findViewById(R.id.RefSubmitTimeLl_defect_item_list);
            mRefSumLl = itemView.findViewById(R.id.RefSumLl_defect_item_list);
            mRemainingSubmitDaysLl = itemView.findViewById(R.id.RemainingSubmitDaysLl_defect_item_list);
            mEstimatedCompletionTimeLl = itemView.findViewById(R.id.EstimatedCompletionTimeLl_defect_item_list);
            mRefFinishTimeLl = itemView.findViewById(R.id.RefFinishTimeLl_defect_item_list);

        }

    }
}
