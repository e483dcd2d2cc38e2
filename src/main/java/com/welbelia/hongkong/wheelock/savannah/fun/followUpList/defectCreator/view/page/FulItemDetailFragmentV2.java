/*
 * Shows one follow-up item passed in its arguments and lets the user edit its remark, position,
 * work tray and issues before saving. The fragment acts as the view for four presenters: the main
 * detail presenter, a class-tag presenter that fills the position spinner, a work-tray presenter
 * whose issue sub-presenter backs the issue chooser, and a remark operator presenter that saves
 * the changes. The views are bound in onViewCreated before the side presenters are attached, so
 * their callbacks can write into the views. Tapping the toolbar confirm button checks the tray and
 * issue choices and then calls updateMatter. The success callback returns RESULT_OK to the host
 * activity and leaves the page.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectSubmitMatterRemarkOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitMatterRemarkOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulClassTagListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulClassTagListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter.WorkTrayListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four view interfaces so that each presenter can call back into this one fragment.
 * Many of these callbacks are left empty on purpose, so loading, empty and failure states for tags
 * and trays change nothing on screen.
 */
public class FulItemDetailFragmentV2 extends FulBaseFragment<FulItemDetailView, FulItemDetailPresenter<FulItemDetailView>>
        implements
        FulItemDetailView,
        FulClassTagListView,
        DefectSubmitMatterRemarkOperatorView,
        WorkTrayListView{

    /**
     * Page tag used by Builder.getPageTag to identify this page. It is the class's simple name.
     */
    public static final String PAGE_TAG = FulItemDetailFragmentV2.class.getSimpleName();

    /**
     * Bundle key under which Builder.create stores the FulItem. createPresenter, onViewCreated,
     * the confirm handler, showPictureItemUi and getSelectedPosition all read the item back under
     * this key.
     */
    public static final String ARG_FulItem = "ARG_FulItem";
    public static final String ARG_ITEM_INDEX = "argItemIndex";

    Spinner mPositionSp;
    ImageView mPicIv;
    EditTextByBytes mContentTv;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;

    LinearLayout mWorkTrayLl;
    LinearLayout mWorkIssueLl;

    TextView mWorkTrayTv;
    TextView mSumTv;
    TextView mWorkIssueTv;

    private LayoutInflater mLayoutInflater;
    /**
     * Check states for the issue dialog, taken from the issue presenter each time the dialog
     * opens. A null value means no tray has been chosen yet.
     */
    boolean[] mCheckedIssueItems;
    private FulClassTagListPresenter mFulClassTagListPresenter;
    private DefectSubmitMatterRemarkOperatorPresenter mDefectSubmitMatterRemarkOperatorPresenter;
    private WorkTrayListPresenter mWorkTrayListPresenter;
    /**
     * Tray index picked in the open tray dialog but not yet confirmed. It is reset from the
     * presenter every time the dialog opens.
     */
    int lCheckedTrayItem =0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ful_fragment_item_detail_v2, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public FulItemDetailPresenter<FulItemDetailView> createPresenter() {
        mFulClassTagListPresenter = new FulClassTagListPresenter();
        String matterId = ((FulItem) getArguments().getSerializable(ARG_FulItem)).getMatterId();
        mDefectSubmitMatterRemarkOperatorPresenter = new DefectSubmitMatterRemarkOperatorPresenter("");
        mWorkTrayListPresenter = new WorkTrayListPresenter();
        return new FulItemDetailPresenter<>(matterId, 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {

    }

    private void reqDatas() {

    }

    /**
     * The order matters here: uiAction binds the views first, because the attached presenters
     * report back through callbacks that set text on those views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        mFulClassTagListPresenter.attachView(this);
        // Asks for position tags; the spinner is filled later in
        // showFulClassTagListUi4PositionClass.
        mFulClassTagListPresenter.updateFulClassTagList4Position();
        mDefectSubmitMatterRemarkOperatorPresenter.attachView(this);


        mWorkTrayListPresenter.attachView(this);
        FulItem fulItem = (FulItem) getArguments().getSerializable(ARG_FulItem);
        // Without an item there are no stored tray or issue ids to preselect, so the tray list is
        // not requested.
        if (fulItem == null){
            return;
        }
        // preselect the item's current work tray and issues
        String workTrayMalfunctionClassId = fulItem.getWorkTrayMalfunctionClassId();
        String issueMalfunctionClassIdList = fulItem.getIssueMalfunctionClassIdList();

        mWorkTrayListPresenter.updateWorkTrayList(false, workTrayMalfunctionClassId, issueMalfunctionClassIdList);

    }

    /**
     * Unbinds the views and detaches each side presenter attached in onViewCreated. This keeps the
     * attach and detach calls paired across view recreation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        mFulClassTagListPresenter.detachView(false);
        mDefectSubmitMatterRemarkOperatorPresenter.detachView(false);
        mWorkTrayListPresenter.detachView(false);
    }

    /**
     * Runs from onViewCreated, where getView already returns the inflated root, so the
     * findViewById lookups succeed.
     */
    void uiAction(){
        findViews(getView());
        initUI();
        showPictureItemUi();
    }

    private void findViews(View rootView) {
        mPositionSp = (Spinner) rootView.findViewById(R.id.positionSp_ful_fragment_item_detail_v2);
        mPicIv = (ImageView) rootView.findViewById(R.id.picIv_ful_fragment_item_detail_v2);
        mContentTv = (EditTextByBytes) rootView.findViewById(R.id.contentTv_ful_fragment_item_detail_v2);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_ful_fragment_item_detail_v2);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_ful_fragment_item_detail_v2);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.ViewAnimator_ful_fragment_item_detail_v2);

        mWorkTrayLl = (LinearLayout) rootView.findViewById(R.id.WorkTrayLl_ful_fragment_item_detail_v2);
        mWorkIssueLl = (LinearLayout) rootView.findViewById(R.id.WorkIssueLl_ful_fragment_item_detail_v2);

        mWorkTrayTv = (TextView)rootView.findViewById(R.id.WorkTrayTv_ful_fragment_item_detail_v2);
        mSumTv = (TextView) rootView.findViewById(R.id.TextSumTv_ful_defect_layout_long_lead_item);
        mWorkIssueTv = (TextView)rootView.findViewById(R.id.WorkIssueTv_ful_fragment_item_detail_v2);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Turns on the toolbar confirm button, which setOnInteractListener wires to saving. It also
     * limits the remark field to 500.
     */
    private void initViews() {

        getToolBarManager()
                .setTitle(R.string.handover_title_Item_Details)
                .setConfirmEnable(true)
                .showConfirmTv(true);
        mLayoutInflater = LayoutInflater.from(getActivity());
        mContentTv.setMode2CalculateStringLength();
        mContentTv.setBytesLimit(500);
        // The counter shows the length the field reports against the limit of 500; for example, a
        // reported length of 37 displays as 37/500.
        mContentTv.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int length) {
                String lengthStr = length + "/500";
                mSumTv.setText(lengthStr);
            }
        });
    }

    /**
     * The confirm handler validates in a fixed order: it needs a selected tray, then at least one
     * selected issue, and it shows a hint and stops at the first check that fails. Only when both
     * checks pass does it send the matter id, the trimmed remark, the position class id, the tray
     * id and the joined issue ids to updateMatter.
     */
    private void setOnInteractListener() {
        getToolBarManager().clickConfirmTv(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String matterId = ((FulItem) getArguments().getSerializable(ARG_FulItem)).getMatterId();
                String remark = mContentTv.getText().toString().trim();
                String positionClassId = mFulClassTagListPresenter.getSelectedFulTagBean8Position().getMalfunctionClassId();

                WorkTrayBean selectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
                if (selectedWorkTrayBean == null){
                    showInfo(R.string.batch2_Please_select_work_tray);
                    return;
                }

                ArrayList<WorkIssueBean> selectedWorkIssueBeenList = mWorkTrayListPresenter.getWorkIssueListPresenter().getSelectedMultiWorkIssueBeen();
                // A null list and an empty list are treated the same way, since either one means
                // no issue was confirmed.
                if (selectedWorkIssueBeenList == null || selectedWorkIssueBeenList.size() == 0){
                    showInfo(R.string.batch2_Please_select_issue);
                    return;
                }

                String issueMalfunctionClassIdList = WorkIssueBean.getWorkIssueIdListString(selectedWorkIssueBeenList);
                String workTrayMalfunctionClassId = selectedWorkTrayBean.getWorkTrayId();
                mDefectSubmitMatterRemarkOperatorPresenter.updateMatter(matterId, positionClassId, remark, workTrayMalfunctionClassId, issueMalfunctionClassIdList);
            }
        });

        // This handler only asks the presenter for the tray list and opens no dialog itself. The
        // single-choice tray dialog is built in the showWorkTrayListUi callback.
        mWorkTrayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWorkTrayListPresenter.updateWorkTrayList();
            }
        });

        // Opens the issue dialog directly. That method checks for itself whether a tray was chosen
        // first.
        mWorkIssueLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWorkIssueListUi();
            }
        });
    }


    @Override
    public void showPictureItemUi(FulItem fulItem) {
        showPictureItemUi();
    }

    /**
     * Fills the page from the argument item and always switches the animator to child 0, the
     * detail content. The image view is shown only for picture items; there the image loads with a
     * placeholder, and tapping it opens a one-image preview at index 0.
     */
    private void showPictureItemUi(){
        final FulItem fulItem = (FulItem) getArguments().getSerializable(ARG_FulItem);
        mViewAnimator.setDisplayedChild(0);
        final String imageUrl = fulItem.getImageUrl();
        boolean pictureItemType = fulItem.isPictureItemType();
        SysRes.setVisibleOrGone(mPicIv, pictureItemType);
        if (pictureItemType) {
            new ImageBuilder()
                    .setDefaultImageRes(R.drawable.loading_bg_cn_1_1)
                    .display(mPicIv, imageUrl);

            mPicIv.setOnClickListener(new View.OnClickListener() {
                //调用imagemodule 显示大图预览
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imageUrl);
                    ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), list, 0);
                }
            });
        }
        // The item's content is loaded into the editable remark field, so saving sends the edited
        // content back as the remark.
        String content = fulItem.getContentStr();
        mContentTv.setText(content);

        String workTrayMalfunctionClassName = fulItem.getWorkTrayMalfunctionClassName();
        // Tray and issue names overwrite the labels only when they are not empty, so an item
        // without them keeps the layout's default text.
        if (!TextUtils.isEmpty(workTrayMalfunctionClassName)) {
            mWorkTrayTv.setText(workTrayMalfunctionClassName);
        }

        String issueMalfunctionClassNameList = fulItem.getIssueMalfunctionClassNameList();
        if (!TextUtils.isEmpty(issueMalfunctionClassNameList)) {
            mWorkIssueTv.setText(issueMalfunctionClassNameList);
        }
    }

    @Override
    public void showTextItemUi(String tip) {
        // Switches to child 1 of the animator; the tip argument is not used.
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * Finds the spinner index of the tag whose malfunction class id equals the item's place id. It
     * falls back to 0 when the item is missing, the tag list is null or no tag matches. For
     * example, tag ids [A, B, C] with place id B give 1.
     */
    private int getSelectedPosition() {
        FulItem fulItem = (FulItem) getArguments().getSerializable(ARG_FulItem);
        if (fulItem == null) {
            return 0;
        }
        String matterPlaceId = fulItem.getMatterPlaceId();
        List<FulTagBean> fulTagBeanList = mFulClassTagListPresenter.getFulTagBeanList();
        if (fulTagBeanList == null) {
            return 0;
        }

        for (int i = 0; i < fulTagBeanList.size(); i++) {
            if (fulTagBeanList.get(i).getMalfunctionClassId().equals(matterPlaceId)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void showChangeLongLeadItemSuccUi() {

    }

    @Override
    public void showChangePositionClassSuccUi() {

    }

    @Override
    public void showIdentifiedAsSeriousMattersSuccUi() {

    }

    @Override
    public void showSeriousChangeToBeConfirmedSuccUi() {

    }

    @Override
    public void showSelectedFulClassTagUiAction(FulTagBean fulTagBean) {

    }

    @Override
    public void showFulClassTagListUi4LongItem() {

    }

    @Override
    public void showFulClassTagListUi4DefectClass() {

    }

    @Override
    public void showLoadingFulClassTagListUi() {

    }

    @Override
    public void showFailFulClassTagListUi() {

    }

    @Override
    public void showEmptyFulClassTagListUi() {

    }

    /**
     * Builds the spinner labels in the same order as the presenter's tag list, so a spinner
     * position is also an index into that list for selectFulClassTag. The adapter uses one layout
     * for the closed spinner and another for the drop-down rows.
     */
    @Override
    public void showFulClassTagListUi4PositionClass() {
        ArrayList<String> positionStrList = new ArrayList<>();
        for (FulTagBean fulTagBean : mFulClassTagListPresenter.getFulTagBeanList()) {
            positionStrList.add(fulTagBean.getName());
        }

        SimpleArrayAdapter<String> adapter = new SimpleArrayAdapter<String>(
                getActivity(),
                R.layout.ful_item_position1,
                R.layout.ful_item_position
        ) {
            @Override
            protected void convert(ViewHolder holder, String str, int position) {
                holder.setText(R.id.tv_ful_item_position1, str);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, String str, int position) {
                holder.setText(R.id.tv_ful_item_position, str);
            }
        };
        adapter.addAll(positionStrList);
        mPositionSp.setAdapter(adapter);
        mPositionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                mFulClassTagListPresenter.selectFulClassTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The preselection is set after the listener is installed, so the starting position also
        // reaches the presenter through onItemSelected.
        int selectedPosition = getSelectedPosition();
        mPositionSp.setSelection(selectedPosition);
    }

    @Override
    public void showSubmitMatterRemarkSuccUi() {

    }

    /**
     * Reports success to the host activity with RESULT_OK, then pops this page off its container.
     */
    @Override
    public void showUpdateMatterRemarkSuccUi() {
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().pageBack();
    }

    @Override
    public void showSubmitMatterRemarkFailUi() {

    }

    /**
     * Starts the analytics page and session. onPause must end them with the same page name string
     * so that the start and end calls pair up.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("事项详情");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("事项详情");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void showLoadingWorkTrayListUi() {

    }

    @Override
    public void showFailWorkTrayListUi() {

    }

    @Override
    public void showEmptyWorkTrayListUi() {

    }

    @Override
    public void showEmptyUI() {
    }

    /**
     * Opens a single-choice dialog that begins at the presenter's checked tray. Tapping a row only
     * updates lCheckedTrayItem, and only the confirm button commits it through selectWorkTray. For
     * example, if the presenter has tray 2 checked and the user taps 0 and then cancels, nothing
     * is committed, and the next opening starts again at 2.
     */
    @Override
    public void showWorkTrayListUi() {
        lCheckedTrayItem = mWorkTrayListPresenter.getCheckedTrayItem();
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_Please_select_work_tray)
                .setSingleChoiceItems(mWorkTrayListPresenter.getTrayStrItems(), lCheckedTrayItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lCheckedTrayItem = which;
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWorkTrayListPresenter.selectWorkTray(lCheckedTrayItem);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    @Override
    public void showSelectedWorkTrayUiAction(WorkTrayBean workTrayBean) {
        mWorkTrayTv.setText(workTrayBean.getName());
    }

    @Override
    public void showFailWorkIssueListUi() {

    }

    @Override
    public void showEmptyWorkIssueListUi() {

    }

    /**
     * The issue dialog can open only after a tray is chosen; without one, the presenter returns no
     * check array and a hint is shown instead.
     */
    @Override
    public void showWorkIssueListUi() {
        WorkIssueListPresenter workIssueListPresenter = mWorkTrayListPresenter.getWorkIssueListPresenter();
        mCheckedIssueItems = workIssueListPresenter.getCheckedIssueItems();
        if (mCheckedIssueItems == null) {
            showInfo(R.string.batch2_Please_select_work_tray_first);
            return;
        }
        String[] issueStrItems = workIssueListPresenter.getIssueStrItems();
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_Please_select_issue)
                .setMultiChoiceItems(issueStrItems, mCheckedIssueItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        mCheckedIssueItems[which] = isChecked;
                    }
                }).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mWorkTrayListPresenter.getWorkIssueListPresenter().selectMultiWorkIssue(mCheckedIssueItems);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    /**
     * Ignores its argument and reads the current selection back from the issue presenter. It then
     * joins the issue names into the label.
     */
    @Override
    public void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> workIssueBeen) {
        ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen = mWorkTrayListPresenter.getWorkIssueListPresenter().getSelectedMultiWorkIssueBeen();
        String workIssueNameListString = WorkIssueBean.getWorkIssueNameListString(getContext(), selectedMultiWorkIssueBeen);
        mWorkIssueTv.setText(workIssueNameListString);
    }

    @Override
    public void closePage() {
    }

    /**
     * Creates this fragment with its FulItem in the arguments. It is Parcelable so the builder
     * itself can be passed in a Parcel and rebuilt later through CREATOR.
     */
    public static class Builder extends FulFragmentBuilder<FulItemDetailFragmentV2> implements Parcelable {

        private FulItem mFulItem;

        public Builder(Context context, FulItem fulItem) {
            super(context);
            mFulItem = fulItem;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public FulItemDetailFragmentV2 create() {
            FulItemDetailFragmentV2 fra = new FulItemDetailFragmentV2();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ARG_FulItem, mFulItem);
            fra.setArguments(bundle);
            return fra;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes only the serialized item. The Parcel constructor must read back exactly this
         * single value in the same order.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeSerializable(mFulItem);
        }

        protected Builder(Parcel in) {
            mFulItem = (FulItem) in.readSerializable();
        }

        /**
         * The static creator that Parcelable requires. It rebuilds a Builder through the protected
         * Parcel constructor.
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
