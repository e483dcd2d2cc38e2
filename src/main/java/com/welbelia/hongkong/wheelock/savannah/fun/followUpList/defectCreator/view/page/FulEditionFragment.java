/*
 * Shows one picture piece for freehand marking and sends the marked result back through a
 * FulPictureEditionPresenter. The Builder stores the matter id and piece index in the arguments,
 * and createPresenter reads them back to build the presenter. Once the view exists, the views are
 * found and wired, then presenter.updateUI runs. showPictureItemUi loads the piece bitmap into
 * HandWrite with editing off until the user taps the edit overlay or its button. Confirm passes
 * the HandWrite bitmap to presenter.submitPicture.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulPictureEditionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulEditView;
import com.welbelia.utils.widget.HandWrite;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片编辑 fragment.
 */

public class FulEditionFragment extends FulBaseFragment<FulEditView, FulPictureEditionPresenter> implements FulEditView {

    public static final String PAGE_TAG = FulEditionFragment.class.getSimpleName();

    public static final String ARG_MATTER_ID = "arg_MatterId";
    public static final String ARG_PICTURE_PIECE_INDEX = "arg_PicturePieceIndex";


    /**
     * Puts the matter id and picture piece index into the arguments, the only place
     * createPresenter finds them.
     */
    public static class Builder extends FulFragmentBuilder<FulEditionFragment> {

        private String mMatterId;
        private int mPicturePieceIndex;

        public Builder(Context context, String matterId, int picturePieceIndex) {
            super(context);
            mMatterId = matterId;
            mPicturePieceIndex = picturePieceIndex;
        }

        @Override
        public FulEditionFragment create() {
            FulEditionFragment fragment = new FulEditionFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_MATTER_ID, mMatterId);
            bundle.putInt(ARG_PICTURE_PIECE_INDEX, mPicturePieceIndex);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }


    public FulEditionFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before onCreateView, so nothing reached from here can use the
        // views.
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_fragment_edit_image, container, false);
    }

    @Override
    public FulPictureEditionPresenter createPresenter() {
        // Reads the two values put in by Builder.create; a missing index reads as 0 from the
        // Bundle.
        String matterId = getArguments().getString(ARG_MATTER_ID);
        int picturePieceIndex = getArguments().getInt(ARG_PICTURE_PIECE_INDEX);
        return new FulPictureEditionPresenter(matterId, picturePieceIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found and listeners set before updateUI, so any view callback it triggers,
        // such as showPictureItemUi, finds mHandWrite already assigned.
        uiAction();
        presenter.updateUI();
    }

    private void uiAction() {
        findViews(getView());
        initUI();
    }

    HandWrite mHandWrite;
    ImageView mPreviousStep;
    ImageView mNextStep;
    LinearLayout mClickEditLl;
    Button mClickEditBtn;
    Button mConfirmBtn;

    private void findViews(View root) {
        mHandWrite = (HandWrite) root.findViewById(R.id.hand_write);
        mPreviousStep = (ImageView) root.findViewById(R.id.previous_step);
        mNextStep = (ImageView) root.findViewById(R.id.next_step);
        mClickEditLl = (LinearLayout) root.findViewById(R.id.click2EditLl_ful_fragment_edit_image);
        mClickEditBtn = (Button) root.findViewById(R.id.click2EditBtn_ful_fragment_edit_image);
        mConfirmBtn = (Button) root.findViewById(R.id.confirmBtn_ful_fragment_edit_image);
    }

    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    @Override
    public void showPictureItemUi(FulItem fulItem) {
        // The bitmap comes from the presenter's editing piece, not from fulItem. Editing starts
        // disabled, so the picture cannot be marked until the edit overlay is dismissed.
        Bitmap bitmap = presenter.getEditingPieceBitmap();
        mHandWrite.setPicture(bitmap);
        mHandWrite.setEditEnable(false);
    }

    @Override
    public void showTextItemUi(String content) {
    }

    @Override
    public void showEmptyUI() {

    }

    private void initUI() {
        getToolBarManager().setTitle(getString(R.string.ful_pageTitle_Images_Edit));

        // The toolbar confirm control stays hidden but is enabled and given the same listener as
        // mConfirmBtn, so either one submits when visible.
        getToolBarManager().showConfirmTv(false).setConfirmEnable(true);
        // 确认按钮.
        View.OnClickListener clickConfirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the HandWrite bitmap at click time, so what is submitted is whatever the
                // view holds at that moment.
                Bitmap bitmap = mHandWrite.getBitmap();
                presenter.submitPicture(bitmap);
            }
        };
        getToolBarManager().clickConfirmTv(clickConfirm);
        mConfirmBtn.setOnClickListener(clickConfirm);

        // 点击编辑按键.
        View.OnClickListener clickEdit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the overlay and enabling editing together switch the page from preview to
                // drawing; tapping either the overlay or its button does this.
                mClickEditLl.setVisibility(View.GONE);
                mHandWrite.setEditEnable(true);
            }
        };
        mClickEditLl.setOnClickListener(clickEdit);
        mClickEditBtn.setOnClickListener(clickEdit);

        mPreviousStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous and next step move through HandWrite's own history via undo and
                // next_do.
                mHandWrite.undo();
            }
        });

        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandWrite.next_do();
            }
        });
    }

    private void initArgs() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same page name, so
        // analytics time covers only the period the page is in the foreground.
        MobclickAgent.onPageStart("图片编辑");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图片编辑");
        MobclickAgent.onPause(getActivity());
    }

}
