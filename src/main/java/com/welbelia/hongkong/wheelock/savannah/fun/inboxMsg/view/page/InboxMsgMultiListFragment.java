/*
 * Shows inbox messages as a paged, pull-to-refresh list with a normal mode and an edit mode for
 * picking several messages at once. The list presenter holds the messages, paging, the edit-mode
 * flag and the selected-id string; the fragment and its adapter read beans from it by position and
 * hand user actions back to it. A second presenter sends delete and mark-read requests, and its
 * success listener reloads the first page through the list presenter. A ViewAnimator switches
 * between list, loading, empty and failure children (0 to 3) as the presenter calls the view
 * methods. The nested Builder creates the fragment and supplies its page tag.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.page;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgMultiListPresenter;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgOperationPresenter;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgMultiListView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.umeng.analytics.MobclickAgent;

public class InboxMsgMultiListFragment extends InboxMsgBaseFragment<InboxMsgMultiListView, InboxMsgMultiListPresenter> implements InboxMsgMultiListView, InboxMsgOperationsView {

    /**
     * Simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = InboxMsgMultiListFragment.class.getSimpleName();

    /**
     * These view fields are filled by findViews, which runs from onViewCreated, so they are null
     * before the view exists.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv, mFailTv;
    Button mMarkReadBtn, mDeleteBtn;
    LinearLayout mOperationBtnsLy;

    /**
     * Created in initViews and used by the adapter to inflate rows; it is set before onViewCreated
     * calls reLoadFirstPage, which can lead to the adapter being created.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Kept as a field because the scroll listener reads its item count and visible positions.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created lazily by showInboxMsgListUi and reused while it is still attached to the
     * RecyclerView.
     */
    private InboxMsgListAdapter mInboxMsgListAdapter;
    /**
     * Runs delete and mark-read requests; it is built in createPresenter and attached to this view
     * from onViewCreated until onDestroyView.
     */
    private InboxMsgOperationPresenter mInboxMsgOperationPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.inbox_msg_fragment_list, container, false);
        // Binding here is paired with ButterKnife.unbind in onDestroyView.
        ButterKnife.bind(this, layoutView);
        return layoutView;
    }

    @Override
    public InboxMsgMultiListPresenter createPresenter() {
        // The operation presenter is created alongside the main presenter, so it must exist before
        // onViewCreated attaches it and setOnInteractListener registers its listener.
        mInboxMsgOperationPresenter = new InboxMsgOperationPresenter();
        return new InboxMsgMultiListPresenter("YOUR_APP_ID");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Argument setup runs at attach time, before any view is created.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found and wired before the first load, because the presenter's callbacks
        // switch mViewAnimator children and build the adapter.
        uiAction();

        presenter.reLoadFirstPage();
        // Attached only after the views exist, since its results lead to reloads that redraw the
        // list.
        mInboxMsgOperationPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Pairs with attachView in onViewCreated.
        mInboxMsgOperationPresenter.detachView(false);
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter on every resume whether the list needs refreshing, for example after
        // returning from a detail page.
        presenter.checkRefresh();
        // Umeng page tracking; onPageStart/onResume here are matched by onPageEnd/onPause in
        // onPause with the same page name.
        MobclickAgent.onPageStart("通知中心");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通知中心");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Looks up every view by id from the fragment's root; this must run before initUI, which uses
     * all of these fields.
     */
    private void findViews(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout_inbox_msg_fragment_list);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv_inbox_msg_fragment_list);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_inbox_msg_fragment_list);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_inbox_msg_fragment_list);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_inbox_msg_fragment_list);

        mMarkReadBtn = (Button) rootView.findViewById(R.id.MarkReadBtn_inbox_msg_fragment_list);
        mDeleteBtn = (Button) rootView.findViewById(R.id.DeleteBtn_inbox_msg_fragment_list);
        mOperationBtnsLy = (LinearLayout) rootView.findViewById(R.id.OperationBtnsLy_inbox_msg_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.inbox_msg_title);
        // Sets the toolbar from the presenter's stored mode, so a recreated view starts in the
        // mode the presenter already holds.
        updateToolBtns(presenter.isInEditionMode());

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * The edit button shows only outside edit mode and the finish button only inside it; each
     * click flips the presenter flag, calls this method again to refresh buttons and bars, then
     * redraws the rows so checkboxes and swipe menus follow the new mode.
     */
    private void updateToolBtns(boolean inEditionMode) {
        getToolBarManager().showEdition(!inEditionMode).showFinish(inEditionMode)
                .clickFinish(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.setInEditionMode(false);
                        updateToolBtns(false);
                        // Rebinding all rows hides their checkboxes and re-enables swiping now
                        // that edit mode is off.
                        showInboxMsgListUi();
                    }
                }).clickEdition(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setInEditionMode(true);
                updateToolBtns(true);
                showInboxMsgListUi();
            }
        });
        // The bulk delete and mark-read bar is shown only in edit mode, and pull-to-refresh is
        // switched off for as long as edit mode lasts.
        SysRes.setVisibleOrGone(mOperationBtnsLy, inEditionMode);
        mSwipeRefreshLayout.setEnabled(!inEditionMode);
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts from the first page.
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the list is scrolled down to its end
                if (dy > 0) {
                    // Example: 20 items loaded, first visible position 15 and 5 children on screen
                    // gives 5 + 15 >= 20, so the next page is requested; this check runs on every
                    // downward scroll event while the end stays visible, so several calls in a row
                    // can reach loadNextPage.
                    int count = mLinearLayoutManager.getItemCount();
                    int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    if (mLinearLayoutManager.getChildCount() + firstPosition >= count) presenter.loadNextPage();
                }
            }
        });
        // Tapping the empty text or the failure text retries by reloading the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        });
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter builds the id string from the checked messages; an empty string
                // means nothing is selected, so a toast is shown and no request is sent.
                String targetIdListStr = presenter.getTargetIdListStr();
                if (TextUtils.isEmpty(targetIdListStr)) {
                    Toast.Short(getActivity(), R.string.inbox_mag_select_notifications_toast);
                    return;
                }
                mInboxMsgOperationPresenter.deleteInboxMsg(targetIdListStr);
            }
        });
        mMarkReadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetIdListStr = presenter.getTargetIdListStr();
                if (TextUtils.isEmpty(targetIdListStr)) {
                    Toast.Short(getActivity(), R.string.inbox_mag_select_notifications_toast);
                    return;
                }
                mInboxMsgOperationPresenter.markReadInboxMsg(targetIdListStr);
            }
        });
        // Both successes reload the first page instead of editing the loaded list in place, so the
        // list always shows what the server returns.
        mInboxMsgOperationPresenter.setListener(new InboxMsgOperationPresenter.Listener() {
            @Override
            public void deleteInboxMsgSucc(String deleteIdStr) {
                presenter.reLoadFirstPage();
            }

            @Override
            public void markReadInboxMsgSucc(String readIdStr) {
                presenter.reLoadFirstPage();
            }
        });
    }

    @Override
    public void showInboxMsgListUi() {
        // Child 0 is the list; the toolbar buttons are re-shown here because the empty and failure
        // views hide both.
        mViewAnimator.setDisplayedChild(0);
        getToolBarManager().showEdition(!presenter.isInEditionMode()).showFinish(presenter.isInEditionMode());
        // A new adapter is made when none exists or the RecyclerView has none, which covers the
        // first load and a recreated view; otherwise the existing one is just refreshed.
        if (mInboxMsgListAdapter != null && mRecyclerView.getAdapter() != null) mInboxMsgListAdapter.notifyDataSetChanged();
        else {
            mInboxMsgListAdapter = new InboxMsgListAdapter();
            mRecyclerView.setAdapter(mInboxMsgListAdapter);
        }
    }

    @Override
    public void showLoadingInboxMsgListUi(boolean isFirstPage, boolean needAutoRefresh, boolean needRefreshBtn) {
        // Only a first-page load swaps to the loading child (1), so loading a later page keeps the
        // list on screen.
        if (isFirstPage) mViewAnimator.setDisplayedChild(1);
        // When no automatic refresh is wanted, the pull-to-refresh spinner is stopped.
        if (!needAutoRefresh) mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyInboxMsgListUi() {
        // Edit and finish are both hidden because there is nothing to edit; child 2 is the empty
        // view.
        getToolBarManager().showEdition(false).showFinish(false);
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailInboxMsgListUi() {
        // Same toolbar handling as the empty case; child 3 is the failure view.
        getToolBarManager().showEdition(false).showFinish(false);
        mViewAnimator.setDisplayedChild(3);
    }

    private void initArgs() {
    }

    @Override
    public void startAppModule2_8EasyActivity(Uri uri) {
    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri uri) {

    }

    @Override
    public void showSelectedInboxMsgUiAction(InboxMsgBean selectedBean) {
        // An unread message is marked read on the bean itself and the list redrawn so its row dims
        // and loses its mark-read button; an already read message skips the redraw.
        if (!selectedBean.isRead()) {
            selectedBean.setRead(true);
            showInboxMsgListUi();
        }
        InboxMsgActivity.startDetail(getActivity(), selectedBean);
    }

    // --------------------------------- InboxMsgListAdapter --------------------------------- //
    public class InboxMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows are all one type, inflated through InboxMsgVh.newHolder with the fragment's
         * inflater.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return InboxMsgVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
            final InboxMsgVh lHolder = (InboxMsgVh) mHolder;
            // Data comes from the presenter by position; the adapter keeps no list of its own.
            final InboxMsgBean inboxMsgBean8Position = presenter.getInboxMsgBean8Position(position);

            lHolder.mTitleTv.setText(getModuleNameResId(inboxMsgBean8Position));
            lHolder.mContentTv.setText(inboxMsgBean8Position.getContent());
            // Formats the time as year/month/day with 24-hour hours and minutes.
            lHolder.mAddTimeTv.setText(inboxMsgBean8Position.getAddTime().toString("yyyy/MM/dd HH:mm"));

            int moduleIconResId = getModuleIconResId(inboxMsgBean8Position);
            new ImageBuilder().display(lHolder.mModuleIconIv, moduleIconResId);

            final boolean inEditionMode = presenter.isInEditionMode();
            // Swiping to the row menu is turned off in edit mode, where taps toggle selection
            // instead.
            lHolder.mSwipeMenuLayout.setIos(!inEditionMode).setSwipeEnable(!inEditionMode);

            SysRes.setVisibleOrGone(lHolder.mCheckBox, inEditionMode);
            if (inEditionMode) {
                // The checkbox is reset from the bean on every bind because holders are recycled
                // between rows.
                lHolder.mCheckBox.setChecked(inboxMsgBean8Position.isCheckInEditionMode());
                lHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // getAdapterPosition is read at event time, so the bean matches the row's
                        // current place rather than the position it was first bound at.
                        InboxMsgBean inboxMsgBean = presenter.getInboxMsgBean8Position(lHolder.getAdapterPosition());
                        inboxMsgBean.setCheckInEditionMode(isChecked);
                    }
                });
            }

            lHolder.mMarkReadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the swipe menu before sending the single-message request; the same
                    // operation presenter call serves the bulk button with a list string.
                    lHolder.mSwipeMenuLayout.smoothClose();
                    InboxMsgBean inboxMsgBean = presenter.getInboxMsgBean8Position(lHolder.getAdapterPosition());
                    mInboxMsgOperationPresenter.markReadInboxMsg(inboxMsgBean.getInboxMsgId());
                }
            });

            lHolder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lHolder.mSwipeMenuLayout.smoothClose();
                    InboxMsgBean inboxMsgBean = presenter.getInboxMsgBean8Position(lHolder.getAdapterPosition());
                    mInboxMsgOperationPresenter.deleteInboxMsg(inboxMsgBean.getInboxMsgId());
                }
            });

            // The mark-read action appears only on unread rows, and read rows are drawn at half
            // opacity.
            SysRes.setVisibleOrGone(lHolder.mMarkReadBtn, !inboxMsgBean8Position.isRead());
            lHolder.mContent4ShowLl.setAlpha(inboxMsgBean8Position.isRead() ? 0.5f : 1.0f);

            lHolder.mContentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap toggles the checkbox and the bean's checked flag
                    // together; outside edit mode the tap is passed to the presenter as a
                    // selection by position.
                    if(presenter.isInEditionMode()) {
                        boolean newCheckStatus = !lHolder.mCheckBox.isChecked();
                        lHolder.mCheckBox.setChecked(newCheckStatus);
                        InboxMsgBean inboxMsgBean = presenter.getInboxMsgBean8Position(lHolder.getAdapterPosition());
                        inboxMsgBean.setCheckInEditionMode(newCheckStatus);
                    } else presenter.selectInboxMsg(lHolder.getAdapterPosition());
                }
            });
        }

        /**
         * Resource ids are boxed as Integer so they fit the generic getObj8ModuleType.
         */
        private Integer getModuleNameResId(InboxMsgBean inboxMsgBean) {
            String msgModuleType = inboxMsgBean.getMsgModuleType();

            Integer handoverAppointmentRes = R.string.home_handover_appointment;
            Integer followUpListRes = R.string.home_Contrator_list;
            Integer estateInfoRes = R.string.hkUtils_home_title_estate_info;
            Integer easyLivingRes = R.string.hkUtils_home_title_easy_living;
            Integer oneDollarShopRes = R.string.hkUtils_home_title_1_shop;
            Integer goShopEcommerceRes = R.string.hkUtils_home_title_go_shop;
            Integer systemMsgRes = R.string.inbox_moduleType_System_Notice;

            // systemMsgRes is passed twice, as the "systemMsg" result and as the default, so any
            // unknown module type is labelled as a system notice; for example "easyLife" returns
            // easyLivingRes.
            return getObj8ModuleType(msgModuleType, handoverAppointmentRes, followUpListRes, estateInfoRes,
                    easyLivingRes, oneDollarShopRes, goShopEcommerceRes, systemMsgRes, systemMsgRes);
        }

        private int getModuleIconResId(InboxMsgBean inboxMsgBean) {
            String msgModuleType = inboxMsgBean.getMsgModuleType();

            Integer handoverAppointmentRes = R.mipmap.message_ic_1;
            Integer followUpListRes = R.mipmap.message_ic_2;
            Integer estateInfoRes = R.mipmap.message_ic_3;
            Integer easyLivingRes = R.mipmap.message_ic_4;
            Integer oneDollarShopRes = R.mipmap.message_ic_5;
            Integer goShopEcommerceRes = R.mipmap.message_ic_6;
            Integer systemMsgRes = R.mipmap.message_ic_7;

            return getObj8ModuleType(msgModuleType, handoverAppointmentRes, followUpListRes, estateInfoRes,
                    easyLivingRes, oneDollarShopRes, goShopEcommerceRes, systemMsgRes, systemMsgRes).intValue();
        }

        /**
         * Returns the argument matching one of seven module type strings, or defaultValue for
         * anything else, so callers must pass values in this parameter order; for example
         * "universalAnnounce" returns the third argument. msgModuleType must not be null, since a
         * switch on a null String throws NullPointerException.
         */
        public <T> T getObj8ModuleType(String msgModuleType, T wheelockHandoverAppointment, T wheelockFollowUpList, T universalAnnounce,
                                       T easyLife, T oneDollarShop, T goShopEcommerce, T wheelockPha, T defaultValue) {
            switch (msgModuleType) {
                case "goShopEcommerce":
                    return goShopEcommerce;
                case "systemMsg":
                    return wheelockPha;

                case "oneDollarShop":
                    return oneDollarShop;
                case "wheelockHandoverAppointment":
                    return wheelockHandoverAppointment;
                case "wheelockFollowUpList":
                    return wheelockFollowUpList;
                case "universalAnnounce":
                    return universalAnnounce;
                case "easyLife":
                    return easyLife;
                default:
                    return defaultValue;
            }
        }

        @Override
        public int getItemCount() {
            // Row count always follows the presenter's current list size.
            return presenter.getInboxMsgBeanListCount();
        }
    }

    /**
     * Static holder with no reference to the fragment; it only looks up its child views once per
     * inflated row.
     */
    public static class InboxMsgVh extends RecyclerView.ViewHolder {

        SwipeMenuLayout mSwipeMenuLayout;
        CheckBox mCheckBox;
        TextView mTitleTv, mContentTv, mAddTimeTv;
        ImageView mModuleIconIv;
        TextView mMarkReadBtn, mDeleteBtn;
        LinearLayout mContentLl, mContent4ShowLl;

        private static InboxMsgVh newHolder(LayoutInflater inflater, ViewGroup mParent) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            return new InboxMsgVh(inflater.inflate(R.layout.inbox_msg_item_list, mParent, false));
        }

        public InboxMsgVh(View itemView) {
            super(itemView);

            mSwipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.SwipeMenuLayout_inbox_msg_item_list);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.CheckBox_inbox_msg_item_list);
            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv_inbox_msg_item_list);
            mContentTv = (TextView) itemView.findViewById(R.id.ContentTv_inbox_msg_item_list);
            mModuleIconIv = (ImageView) itemView.findViewById(R.id.ModuleIconIv_inbox_msg_item_list);
            mAddTimeTv = (TextView) itemView.findViewById(R.id.AddTimeTv_inbox_msg_item_list);

            // The mark-read and delete actions are TextViews inside the swipe menu, not Buttons.
            mMarkReadBtn = (TextView) itemView.findViewById(R.id.MarkReadBtn_inbox_msg_item_list);
            mDeleteBtn = (TextView) itemView.findViewById(R.id.DeleteBtn_inbox_msg_item_list);

            mContentLl = (LinearLayout) itemView.findViewById(R.id.ContentLl_inbox_msg_item_list);
            mContent4ShowLl = (LinearLayout) itemView.findViewById(R.id.Content4ShowLl_inbox_msg_item_list);
        }

        public void bindTo(InboxMsgBean courseBean) {
        }
    }

    // ------------------------------- The Builder For InboxMsgMultiListFragment -------------------------------   //
    public static class Builder extends InboxMsgFragmentBuilder<InboxMsgMultiListFragment> implements Parcelable {
        /**
         * Passes the context to InboxMsgFragmentBuilder; the no-argument form below is also
         * available.
         */
        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        @Override
        public InboxMsgMultiListFragment create() {
            // An empty arguments Bundle is always set, so getArguments on the new fragment is not
            // null.
            InboxMsgMultiListFragment fragment = new InboxMsgMultiListFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        // ------------------------------------- implements Parcelable  -------------------------------------  //
        protected Builder(Parcel in) {
        }

        /**
         * Rebuilds a Builder through the Parcel constructor, which reads nothing, matching
         * writeToParcel, which writes nothing.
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
