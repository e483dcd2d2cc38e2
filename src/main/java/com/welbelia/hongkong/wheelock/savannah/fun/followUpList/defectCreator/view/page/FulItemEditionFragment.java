/*
 * Shows a page for editing one follow-up list item, either a picture with a description or plain
 * text, and links that item to one work tray and one or more work issues before it is confirmed.
 * The Builder puts the record id and matter index into the fragment arguments. createPresenter
 * reads them back and builds the item presenter and a separate WorkTrayListPresenter.
 * onViewCreated attaches the tray presenter to this fragment, finds the views, sets the click
 * listeners and then asks the item presenter to update the UI. Tray and issue choices are made in
 * dialogs and held by the tray presenter and its issue presenter. The confirm handlers read those
 * choices and pass them, with the typed content, to presenter.confirmMatter.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemEditionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemEditionView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter.WorkTrayListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Implements both FulItemEditionView and WorkTrayListView, so the item presenter and the tray
 * presenter each call back into this one fragment.
 */
public class FulItemEditionFragment
        extends FulBaseFragment<FulItemEditionView, FulItemEditionPresenter>
        implements FulItemEditionView, WorkTrayListView {

    /**
     * Used by Builder.create to write the argument and by createPresenter to read it, so both
     * sides must use the same key.
     */
    public static final String KEY_FUL_RECORD_ID = "keyFulRecordId";
    public static final String KEY_FUL_MATTER_INDEX = "KEY_FUL_MATTER_INDEX";
    /**
     * Simple class name returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = FulItemEditionFragment.class.getSimpleName();
    private String mFulRecordId;
    private int mFulMatterIndex;
    private ImageView mPicIv;
    private ImageView editIv;
    private EditTextByBytes mContentEt;
    private TextView contentCountTv;

    private EditTextByBytes mTextContentEt;
    private TextView mTextContentCountTv;

    private ViewAnimator mViewAnimator;
    private Button mConfirmBtn;
    private WorkTrayListPresenter mWorkTrayListPresenter;
    /**
     * Checked flags for the issue dialog, taken from the issue presenter each time the dialog
     * opens. The dialog's clicks change this array in place, and it is handed back to the
     * presenter on confirm. Null means no tray has been chosen yet.
     */
    boolean[] mCheckedIssueItems;
    /**
     * Row picked in the open tray dialog but not yet applied. It is reset from the presenter each
     * time the dialog opens, so a cancelled pick is dropped.
     */
    int lCheckedTrayItem = 0;
    /**
     * Becomes true once the text editor's content differs from the content it started with.
     * Nothing in this class sets it back to false.
     */
    private boolean mIsTextContentModified;

    /**
     * Each tray and issue row exists twice, the second set with the suffix 1. Every listener and
     * label update below is applied to both sets, so whichever one is on screen matches.
     */
    LinearLayout mWorkTrayLl;
    LinearLayout mWorkIssueLl;

    TextView mWorkTrayTv;
    TextView mWorkIssueTv;


    LinearLayout mWorkTrayLl1;
    LinearLayout mWorkIssueLl1;

    TextView mWorkTrayTv1;
    TextView mWorkIssueTv1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ful_fragment_picture_matter_edition, container, false);

    }

    @Override
    public FulItemEditionPresenter createPresenter() {
        // Expects the arguments written by Builder.create. A fragment created any other way has no
        // arguments, and this line would throw.
        Bundle barguments = getArguments();
        mFulRecordId = barguments.getString(KEY_FUL_RECORD_ID);
        mFulMatterIndex = barguments.getInt(KEY_FUL_MATTER_INDEX);
        // The tray presenter is created here, not in onViewCreated, so it already exists when
        // onViewCreated attaches it.
        mWorkTrayListPresenter = new WorkTrayListPresenter();
        return new FulItemEditionPresenter(mFulRecordId, mFulMatterIndex);


    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both steps called by dataAction are empty in this class.
        dataAction();
    }

    /**
     * manage all data handle action
     */
    void dataAction() {

        initArgs();

        reqDatas();

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Attached before uiAction so that tray presenter callbacks made during setup find this
        // view. It is detached again in onDestroyView.
        mWorkTrayListPresenter.attachView(this);

        uiAction();

    }

    void uiAction() {

        findViews(getView());

        initUI();

        // Runs last, after the views are found and the listeners are set, so the view callbacks it
        // leads to find non-null views.
        presenter.updateUI();

    }

    private void findViews(View view) {

        mPicIv = (ImageView) view.findViewById(R.id.picIv_ful_fragment_picture_matter_edition);
        editIv = (ImageView) view.findViewById(R.id.editIv_ful_fragment_picture_matter_edition);
        mContentEt = (EditTextByBytes) view.findViewById(R.id.contentEt_ful_fragment_picture_matter_edition);
        contentCountTv = (TextView) view.findViewById(R.id.contentCountTv_ful_fragment_picture_matter_edition);

        mTextContentCountTv = (TextView) view.findViewById(R.id.textContentCountTv_ful_fragment_picture_matter_edition);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ful_fragment_picture_matter_edition);
        mTextContentEt = (EditTextByBytes) view.findViewById(R.id.textContentEt_ful_fragment_picture_matter_edition);
        mConfirmBtn = (Button) view.findViewById(R.id.confirmBtn_ful_fragment_picture_matter_edition);

        mWorkTrayLl = (LinearLayout) view.findViewById(R.id.WorkTrayLl_ful_fragment_picture_matter_edition);
        mWorkIssueLl = (LinearLayout) view.findViewById(R.id.WorkIssueLl_ful_fragment_picture_matter_edition);
        mWorkTrayTv = (TextView) view.findViewById(R.id.WorkTrayTv_ful_fragment_picture_matter_edition);
        mWorkIssueTv = (TextView) view.findViewById(R.id.WorkIssueTv_ful_fragment_picture_matter_edition);

        mWorkTrayLl1 = (LinearLayout) view.findViewById(R.id.WorkTrayLl1_ful_fragment_picture_matter_edition);
        mWorkIssueLl1 = (LinearLayout) view.findViewById(R.id.WorkIssueLl1_ful_fragment_picture_matter_edition);
        mWorkTrayTv1 = (TextView) view.findViewById(R.id.WorkTrayTv1_ful_fragment_picture_matter_edition);
        mWorkIssueTv1 = (TextView) view.findViewById(R.id.WorkIssueTv1_ful_fragment_picture_matter_edition);
    }

    private void initUI() {

        // initial
        initViews();

        //setListeners
        setOnInteractListener();
    }

    private void setOnInteractListener() {


        View.OnClickListener onWorkTrayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the tray presenter to refresh. The dialog itself is built in
                // showWorkTrayListUi, the WorkTrayListView callback.
                mWorkTrayListPresenter.updateWorkTrayList();
            }
        };
        mWorkTrayLl.setOnClickListener(onWorkTrayClickListener);
        mWorkTrayLl1.setOnClickListener(onWorkTrayClickListener);

        View.OnClickListener onWorkIssueClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the issue dialog straight away from the issue presenter's current data,
                // with no new request.
                showWorkIssueListUi();
            }
        };

        mWorkIssueLl.setOnClickListener(onWorkIssueClickListener);
        mWorkIssueLl1.setOnClickListener(onWorkIssueClickListener);

    }

    @Override
    public void showPictureItemUi(FulItem item) {


        getToolBarManager().setTitle(R.string.ful_pageTitle_Images_Note).showConfirmTv(false);

        // The 500-unit limit matches the "/500" counter label. For example, a count of 37 shows
        // "37/500".
        mContentEt.setMode2CalculateStringLength().setBytesLimit(500);
        mContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int count) {
                String textByteCount = count + "/500";
                contentCountTv.setText(textByteCount);
            }
        });

        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.editPicture();
            }
        });

        // Restores the tray and issues already saved on the item, so the rows are filled in when
        // the item is reopened.
        updateWorkTrayList();


    }

    /**
     * Reads the saved tray and issue list from the item and returns early if either is null.
     * Otherwise it joins the issue ids with WorkIssueBean.getWorkIssueIdListString and passes
     * them, with the tray id, to the tray presenter.
     */
    private void updateWorkTrayList() {
        FulItem fulItem = presenter.getFulItem();
        ArrayList<WorkIssueBean> workIssueBeenList = fulItem.getSelectedMultiWorkIssueBeen();
        WorkTrayBean workTrayBean = fulItem.getSelectedWorkTrayBean();
        if (workIssueBeenList == null) return;

        if (workTrayBean == null) return;
        String str = WorkIssueBean.getWorkIssueIdListString(workIssueBeenList);
        mWorkTrayListPresenter.updateWorkTrayList(false,workTrayBean.getWorkTrayId(),str);
    }

    @Override
    public void showTextItemUi(final String contentStr) {

        getToolBarManager().setTitle(R.string.ful_Add_Text).showConfirmTv(false);
        mTextContentEt.setMode2CalculateStringLength().setBytesLimit(500);

        // Enables the toolbar confirm and the bottom button only while the text is non-empty.
        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String textStr = mTextContentEt.getText().toString();
                boolean notEmpty = !TextUtils.isEmpty(textStr);
                getToolBarManager().setConfirmEnable(notEmpty);

                // contentStr is the text the item started with. A single differing change sets the
                // flag, and it stays set even if the text is edited back.
                if (!textStr.equals(contentStr)) {
                    mIsTextContentModified = true;
                }
                mConfirmBtn.setEnabled(notEmpty);

            }
        });

        mTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int count) {
                String textByteCount = count + "/500";
                mTextContentCountTv.setText(textByteCount);
            }
        });

        // Set after the listeners are added, so the TextWatcher runs for the initial text and the
        // confirm state and modified check start from it.
        mTextContentEt.setText(contentStr);

        updateWorkTrayList();
    }

    @Override
    public void updatePictureEditionUi(final FulItem item) {


        final String lImageUrl = item.getLocalImageUrl();

        ImageBuilder builder = new ImageBuilder();
        // Cache is disabled so the image at the local path is loaded again rather than taken from
        // a cache.
        builder.setImageScaleType(ImageView.ScaleType.CENTER_CROP).disableAllCache().display(mPicIv, lImageUrl);

        mPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview page gets a one-element list and starts at index 0, the only image.
                ArrayList<String> strings = new ArrayList<>();
                strings.add(lImageUrl);
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), strings, 0);
            }
        });


        mContentEt.setText(item.getContentStr());

        // Checks are done in order, tray first and then issues. The first one missing shows a hint
        // and stops. The content is read when the button is clicked, not when this listener is
        // set.
        View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get workTrayBean

                WorkTrayBean selectedTray = mWorkTrayListPresenter.getSelectedWorkTrayBean();
                if (selectedTray == null) {
                    //ui tips
                    showInfo(R.string.batch2_Please_select_work_tray);
                    return;
                }

                WorkIssueListPresenter issuePresenter = mWorkTrayListPresenter.getWorkIssueListPresenter();
                ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen = issuePresenter.getSelectedMultiWorkIssueBeen();
                // A null list and an empty list are treated the same: no issue selected.
                if (selectedMultiWorkIssueBeen == null || selectedMultiWorkIssueBeen.size() == 0) {
                    //ui tips
                    showInfo(R.string.batch2_Please_select_issue);
                    return;
                }

                String content = mContentEt.getText().toString();
                presenter.confirmMatter(content, selectedTray, selectedMultiWorkIssueBeen);
            }
        };
        // The same listener is set on the toolbar confirm and the bottom button, so both follow
        // the same checks.
        getToolBarManager().setConfirmEnable(true).clickConfirmTv(onConfirmClickListener);
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setOnClickListener(onConfirmClickListener);

    }

    @Override
    public void updateTextEditionUi(FulItem item) {

        // Child 1 of the ViewAnimator holds the text editor. The picture variant never changes the
        // child, so it shows the one the layout shows first.
        mViewAnimator.setDisplayedChild(1);

        // Same checks as the picture variant, but the content is read from the text editor.
        View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get workTrayBean

                WorkTrayBean selectedTray = mWorkTrayListPresenter.getSelectedWorkTrayBean();
                if (selectedTray == null) {
                    //ui tips
                    showInfo(R.string.batch2_Please_select_work_tray);
                    return;
                }

                WorkIssueListPresenter issuePresenter = mWorkTrayListPresenter.getWorkIssueListPresenter();
                ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen = issuePresenter.getSelectedMultiWorkIssueBeen();
                if (selectedMultiWorkIssueBeen == null || selectedMultiWorkIssueBeen.size() == 0) {
                    //ui tips
                    showInfo(R.string.batch2_Please_select_issue);
                    return;
                }

                String content = mTextContentEt.getText().toString();
                presenter.confirmMatter(content, selectedTray, selectedMultiWorkIssueBeen);
            }
        };
        getToolBarManager().clickConfirmTv(onConfirmClickListener);
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setOnClickListener(onConfirmClickListener);


    }

    @Override
    public void showPictureEditUi(String currentSelectedPicPath, final FulItemEditionPresenter.PictureEditUiListener listener) {

        // Opens FulEditionFragment with the same record id and matter index, so it works on this
        // same item.
        new FulEditionFragment.Builder(getActivity(), mFulRecordId, mFulMatterIndex).display();

    }

    @Override
    public void closePage() {

        getContainerView().pageBack();
    }


    @Override
    public void showEmptyUI() {

    }

    @Override
    public void onDestroyView() {

        // Hides the soft keyboard for both editors while the views still exist.
        SysRes.showSoftInputOrNot(mContentEt, false);
        SysRes.showSoftInputOrNot(mTextContentEt, false);

        super.onDestroyView();
        // detachView is called after super.onDestroyView, so tray presenter callbacks stop once
        // the view is gone.
        mWorkTrayListPresenter.detachView(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name string as onPause, so the page start and page end calls pair up.
        MobclickAgent.onPageStart("\u56fe\u7247\u63cf\u8ff0");
        MobclickAgent.onResume(getActivity());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u56fe\u7247\u63cf\u8ff0");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Leaves at once only when both editors are empty and no tray is selected. Otherwise it asks
     * first and returns true, which handles the back press. For example, with both editors empty
     * but a tray chosen, the dialog appears.
     */
    @Override
    public boolean onBackPressed() {


        boolean emptyPic = TextUtils.isEmpty(mContentEt.getText().toString());
        boolean emptyText = TextUtils.isEmpty(mTextContentEt.getText().toString());
        WorkTrayBean workTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
        boolean traySelected = true;


        if (workTrayBean == null) {
            traySelected = false;
        }
        // The issue selection plays no part in this check.
        if (emptyPic && emptyText && !traySelected) return super.onBackPressed();


        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.ful_leave_this_page)
                .setPositiveButton(R.string.ful_leave_this_page_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only the positive button leaves the page. The negative button has a null
                        // listener, so it just closes the dialog.
                        getContainerView().pageBack();
                    }
                }).setNegativeButton(R.string.ful_leave_this_page_no, null).show();

        return true;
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
    public void showWorkTrayListUi() {

        final WorkTrayListPresenter basePresenter = mWorkTrayListPresenter;
        // Starts the dialog with the tray the presenter already has checked.
        lCheckedTrayItem = basePresenter.getCheckedTrayItem();

        new AlertDialog.Builder(getActivity()).setTitle(R.string.batch2_Please_select_work_tray).setSingleChoiceItems(basePresenter.getTrayStrItems(), lCheckedTrayItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only stores the pick. Nothing reaches the presenter until the positive button is
                // pressed.
                lCheckedTrayItem = which;
            }
        }).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Applies the pending index to the presenter, which then holds the selected tray
                // read by the confirm handlers and onBackPressed.
                basePresenter.selectWorkTray(lCheckedTrayItem);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.util_text_cancel, null).show();


    }

    @Override
    public void showSelectedWorkTrayUiAction(WorkTrayBean workTrayBean) {


        // Writes the name to both tray labels.
        mWorkTrayTv.setText(workTrayBean.getName());
        mWorkTrayTv1.setText(workTrayBean.getName());

    }

    @Override
    public void showEmptyWorkIssueListUi() {

    }

    @Override
    public void showFailWorkIssueListUi() {

    }

    @Override
    public void showWorkIssueListUi() {
        WorkIssueListPresenter basePresneter = mWorkTrayListPresenter.getWorkIssueListPresenter();

        // A null array here means there is no tray yet, so no issue list exists to choose from.
        mCheckedIssueItems = basePresneter.getCheckedIssueItems();
        if (mCheckedIssueItems == null) {
            showInfo(R.string.batch2_Please_select_work_tray_first);
            return;
        }


        String[] strItems = basePresneter.getIssueStrItems();

        //showDialog
        new AlertDialog.Builder(getActivity()).setTitle(R.string.batch2_Please_select_issue).setMultiChoiceItems(strItems, mCheckedIssueItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // which is the row index in strItems, and it indexes the same position in
                // mCheckedIssueItems.
                mCheckedIssueItems[which] = isChecked;
            }
        }).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands the edited flags to the issue presenter, which works out the selected
                // issues from them.
                WorkIssueListPresenter basePresneter = mWorkTrayListPresenter.getWorkIssueListPresenter();
                basePresneter.selectMultiWorkIssue(mCheckedIssueItems);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.util_text_cancel, null).show();


    }

    @Override
    public void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> workIssueBeanList) {


        WorkIssueListPresenter workIssueListPresenter = mWorkTrayListPresenter.getWorkIssueListPresenter();
        // Builds the label from the issue presenter's current selection.
        ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen = workIssueListPresenter.getSelectedMultiWorkIssueBeen();

        StringBuilder sBuilder = new StringBuilder();

        // Adds each name followed by a comma. For example, issues A and B give "A,B,".
        for (WorkIssueBean workIssueBean : selectedMultiWorkIssueBeen) {
            sBuilder.append(workIssueBean.getName());
            sBuilder.append(",");
        }
        String lIssue = sBuilder.toString();
        // The length is taken before lIssue is reassigned, so the substring below cuts off exactly
        // the trailing comma.
        int length = lIssue.length();

        // No selected issues gives an empty string, so the placeholder text is shown instead.
        // Otherwise "A,B," becomes "A,B".
        if (TextUtils.isEmpty(lIssue)) {
            lIssue = getString(R.string.batch2_Issue);
        } else {
            lIssue = lIssue.substring(0, length - 1);
        }

        mWorkIssueTv.setText(lIssue);
        mWorkIssueTv1.setText(lIssue);
    }


    // the arguments are read in createPresenter()
    private void initArgs() {
    }

    private void reqDatas() {


    }

    private void initViews() {

    }

    /**
     * Keeps the record id and matter index, and on create() places them in the new fragment's
     * arguments, where createPresenter reads them.
     */
    public static class Builder extends FulFragmentBuilder<FulItemEditionFragment> {

        private final String mFulRecordId ;
        private final int mFulMatterIndex ;


        public Builder(Context context, String fulRecordId, int fulMatterIndex) {
            super(context);
            mFulRecordId = fulRecordId;
            mFulMatterIndex = fulMatterIndex;
        }

        @Override
        public FulItemEditionFragment create() {

            // Each create() call returns a new fragment with its own argument bundle.
            FulItemEditionFragment fragment = new FulItemEditionFragment();
            Bundle bundle = new Bundle();

            bundle.putString(KEY_FUL_RECORD_ID, mFulRecordId);
            bundle.putInt(KEY_FUL_MATTER_INDEX, mFulMatterIndex);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public String getPageTag() {
            // Returns the same tag as the fragment's PAGE_TAG.
            return PAGE_TAG;
        }
    }
}
