/*
 * Shows the screen for rating a handover appointment. It holds two presenters:
 * HoaResultRecordInfoPresenter fills the appointment date, time and unit, and
 * HoaEvaluationPresenter owns the chosen score and its detail text. Once the view exists,
 * onViewCreated attaches the info presenter, binds the views, wires the listeners and then asks
 * both presenters to push their data. The evaluation presenter answers with showEvaluationUi,
 * which is editable, or showEvaluationSuccUi, which is read only, and each switches the
 * ViewAnimator to a different child. Submit is enabled only while the presenter accepts the typed
 * detail.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaEvaluationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaEvaluationView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.utils.view.EditTextByBytes;

import org.joda.time.DateTime;

/**
 * <pre>
 *     desc   : 评价交付预约的界面
 * </pre>
 */

public class HoaEvaluationFragment extends HoaBaseFragment<HoaEvaluationView, HoaEvaluationPresenter> implements HoaEvaluationView, HoaResultRecordView {

    /**
     * Built from the class's simple name and returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = HoaEvaluationFragment.class.getSimpleName();

    /**
     * A second presenter, alongside the base class's presenter. It lives from onViewCreated until
     * onDestroyView.
     */
    private HoaResultRecordInfoPresenter mHoaResultRecordInfoPresenter;
    private TextView mHandoverDateTv;
    private TextView mHandoverTimeTv;
    private TextView mUnitAddTv;
    private EditTextByBytes mScoreDetailsEt;
    private RadioGroup mScoreTypeRg;
    private ViewAnimator mViewAnimator;
    private ImageView mScoretypeIv;
    private TextView mScoredetailTv;
    private TextView mScoreDetailCountTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hoa_evaluation_fragment, container, false);
        return v;
    }

    @Override
    public HoaEvaluationPresenter createPresenter() {
        return new HoaEvaluationPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before any view exists, so dataAction must not touch views.
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new instance is created for each created view and detached again in onDestroyView.
        mHoaResultRecordInfoPresenter = new HoaResultRecordInfoPresenter();
        mHoaResultRecordInfoPresenter.attachView(this);

        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHoaResultRecordInfoPresenter.detachView(false);
    }


    void uiAction() {
        // Views must be bound before initUI, because the listeners use the fields. The presenter
        // updates come last so that their callbacks find every view already set.
        findViews(getView());
        initUI();
        // These three include buttons are handed to the base class's initDocumentsBtnLls.
        LinearLayout documentsBtnLl = (LinearLayout) getView().findViewById(R.id.Handover_Docs_btn_hoa_include_btns);
        LinearLayout occupationBtnLl = (LinearLayout) getView().findViewById(R.id.Occupation_Tips_btn_hoa_include_btns);
        LinearLayout acceptanceBtnLl = (LinearLayout) getView().findViewById(R.id.Acceptance_Tips_btn_hoa_include_btns);
        initDocumentsBtnLls(documentsBtnLl, occupationBtnLl, acceptanceBtnLl);

        mHoaResultRecordInfoPresenter.updateInfoUI();

        presenter.updateEvaluationUi();
    }

    private void findViews(View view) {
        mHandoverTimeTv = (TextView) view.findViewById(R.id.Handover_Time_tv_hoa_fragment_evaluation);
        mHandoverDateTv = (TextView) view.findViewById(R.id.Handover_Date_tv_hoa_fragment_evaluation);
        mUnitAddTv = (TextView) view.findViewById(R.id.Unit_Add_tv_hoa_fragment_evaluation);
        mScoreDetailsEt = (EditTextByBytes) view.findViewById(R.id.ScoreDetails_et_hoa_fragment_evaluation);
        mScoreTypeRg = (RadioGroup) view.findViewById(R.id.score_rg_hoa_fragment_evaluation);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_hoa_fragment_evaluation);
        mScoretypeIv = (ImageView) view.findViewById(R.id.scoreType_iv_hoa_fragment_evaluation);
        mScoredetailTv = (TextView) view.findViewById(R.id.scoreDetail_tv_hoa_fragment_evaluation);
        mScoreDetailCountTv = (TextView) view.findViewById(R.id.ScoredetailCountTv_hoa_fragment_evaluation);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The submit button is made visible here, and its enabled state is left to the text
        // watcher below.
        mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment)
                .showSubmitTv(true);
    }

    private void setOnInteractListener() {
        mScoreDetailsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is read, not only the changed part, so every edit checks
                // the full detail again.
                String detail = mScoreDetailsEt.getText().toString();
                boolean isDetailValid = presenter.isDataValid(detail);
                mToolBarManager.setSubmitEnable(isDetailValid);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mToolBarManager.clickSubmitTv(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detail = mScoreDetailsEt.getText().toString();
                // Submission sends whatever text is in the field at click time; the presenter
                // decides what follows.
                presenter.submitEvaluation(detail);
            }
        });

        // Maps the checked button to a score type: ok gives 1, smile gives 2, and any other gives 3.
        mScoreTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1, which RadioGroup reports when its selection is cleared, also
                // falls through to this default.
                int scoreType = HoaEvaluationPresenter.INT_SCORE_LAUGHTER;
                if (checkedId == R.id.score_ok_hoa_fragment_evaluation) {
                    scoreType = HoaEvaluationPresenter.INT_SCORE_OK;
                } else if (checkedId == R.id.score_smile_hoa_fragment_evaluation) {
                    scoreType = HoaEvaluationPresenter.INT_SCORE_SMILE;
                }
                presenter.selectScoreType(scoreType);
            }
        });

    }


    @Override
    public void setHoaRecordInfoUi(String handoverDate, String handoverTime, String unitAddr, String ownerName, String ownerTel, String ownerEmail) {
        // Only date, time and unit address have views on this page.
        mHandoverDateTv.setText(handoverDate);
        mHandoverTimeTv.setText(handoverTime);
        mUnitAddTv.setText(unitAddr);
    }

    @Override
    public void showEmptyUI() {

    }


    public void showSelectUi(int scoreType) {

    }

    @Override
    public void showEvaluationUi(int scoreType, String scoreDetail) {
        mToolBarManager.showSubmitTv(true);
        // The child index must match the order of the ViewAnimator's children in the layout.
        mViewAnimator.setDisplayedChild(ViewType.CAN_EDIT_DETAIL);
        // Mirrors the listener's mapping in reverse. check() fires the OnCheckedChangeListener, so
        // the presenter receives selectScoreType with the same type again.
        int radioButtonId = scoreType != HoaEvaluationPresenter.INT_SCORE_OK
                ? scoreType != HoaEvaluationPresenter.INT_SCORE_SMILE ? R.id.score_laughter_hoa_fragment_evaluation : R.id.score_smile_hoa_fragment_evaluation
                : R.id.score_ok_hoa_fragment_evaluation;
        mScoreTypeRg.check(radioButtonId);

        // The limit counts bytes rather than characters, and the counter text below is shown
        // against 1000.
        mScoreDetailsEt.setMode2CalculateStringLength().setBytesLimit(1000);

        // setText triggers the TextWatcher, so the submit button's enabled state is set again from
        // the restored detail.
        mScoreDetailsEt.setText(scoreDetail);
        mScoreDetailsEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int witchRatio) {
                // For example, a value of 250 shows "250/1000".
                String countText = witchRatio + "/1000";
                mScoreDetailCountTv.setText(countText);
            }
        });
    }

    @Override
    public void showEvaluationSuccUi(boolean systemScore, int scoreType, String scoreDetail, DateTime scoreTime) {
        // The success state hides submit and switches to the read-only child.
        mToolBarManager.showSubmitTv(false);
        mViewAnimator.setDisplayedChild(ViewType.SHOW_DETAIL);
        // The presenter picks one of the three face drawables according to its stored score type.
        int scoreTypeIcRes = presenter.getObj8ScoreType(R.drawable.handover_face_ic1, R.drawable.handover_face_ic2, R.drawable.handover_face_ic3);
        mScoretypeIv.setImageResource(scoreTypeIcRes);
        mScoredetailTv.setText(scoreDetail);
    }

    private void initArgs() {
    }

    private void reqDatas() {

    }

    @Override
    public boolean onBackPressed() {
        // After a finished evaluation, one back-stack entry is popped before the base class
        // handles back, and the base class's result is returned.
        boolean isEvaluateSucc = presenter.isEvaluateSucc();
        if (isEvaluateSucc) {
            mFragmentManager.popBackStack();
        }
        return super.onBackPressed();
    }

    @Override
    public void closeAndOpenEvaluationSuccUi() {
        // The activity is finished first, and then the container view is asked to show the
        // selection page with this fragment.
        getActivity().finish();
        getContainerView().showHoaSelection(getActivity(),this);
    }


    public static class Builder extends HoaFragmentBuilder<HoaEvaluationFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public HoaEvaluationFragment create() {
            // The fragment gets an empty Bundle as its arguments.
            HoaEvaluationFragment evaluateReminder = new HoaEvaluationFragment();
            Bundle bundle = new Bundle();
            evaluateReminder.setArguments(bundle);
            return evaluateReminder;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

    }

    /**
     * Child indexes for mViewAnimator: 0 is the read-only detail and 1 is the editable detail.
     */
    private static class ViewType {
        static final int SHOW_DETAIL = 0;
        static final int CAN_EDIT_DETAIL = 1;
    }

}
