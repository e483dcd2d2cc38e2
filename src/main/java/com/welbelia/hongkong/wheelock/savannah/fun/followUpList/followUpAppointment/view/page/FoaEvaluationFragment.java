/*
 * Shows the evaluation page for a handover appointment. The top holds the record details: date,
 * time and unit address. Below them a ViewAnimator shows either an editable form (score radio
 * group plus a detail text) or the read-only submitted result. The main FoaEvaluationPresenter
 * comes from createPresenter. A second FoaResultRecordInfoPresenter is attached in onViewCreated
 * and detached in onDestroyView. The views must be found and the listeners set before either
 * presenter is asked to refresh. Each text change asks the presenter whether the detail is valid,
 * and the answer enables or disables submit. Tapping submit hands the text to the presenter.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page;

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

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaEvaluationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaEvaluationView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordView;
import com.welbelia.utils.view.EditTextByBytes;

import org.joda.time.DateTime;

public class FoaEvaluationFragment extends FoaBaseFragment<FoaEvaluationView, FoaEvaluationPresenter>
        implements FoaEvaluationView, FoaResultRecordView {

    /**
     * Simple class name, returned by the Builder as the page tag.
     */
    public static final String PAGE_TAG = FoaEvaluationFragment.class.getSimpleName();
    /**
     * Lives only between onViewCreated and onDestroyView, so it must not be used before the view
     * exists.
     */
    private FoaResultRecordInfoPresenter mFoaResultRecordInfoPresenter;
    private TextView mHandoverDateTv;
    private TextView mHandoverTimeTv;
    private TextView mUnitAddTv;
    private EditTextByBytes mScoreDetailsEt;
    private RadioGroup mScoreTypeRg;
    private ViewAnimator mViewAnimator;
    private ImageView mScoretypeIv;
    private TextView mScoredetailTv;
    private TextView mScoreDetailCountTv;

    public FoaEvaluationFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fua_evaluation_fragment, container, false);
    }

    @Override
    public FoaEvaluationPresenter createPresenter() {
        return new FoaEvaluationPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view is created, so it must not touch the views.
        dataAction();
    }

    void dataAction() {

        initArgs();
        reqDatas();


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFoaResultRecordInfoPresenter = new FoaResultRecordInfoPresenter();
        // Attached before uiAction so that its updateInfoUI call there has a view to fill.
        mFoaResultRecordInfoPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches with false, the argument the main presenter's lifecycle does not receive here,
        // so that only this record presenter lets go of the view.
        mFoaResultRecordInfoPresenter.detachView(false);
    }

    void uiAction() {

        // Must run first, because the listener setup and the presenter refreshes below use the
        // fields it fills.
        findViews(getView());
        initUI();

        // btns
        LinearLayout handoverDocsBtnContainer = getView().findViewById(R.id.Handover_Docs_btn_fua_include_btns);
        LinearLayout occupationTipsBtnContainer = getView().findViewById(R.id.Occupation_Tips_btn_fua_include_btns);
        LinearLayout acceptanceTipsBtnContainer = getView().findViewById(R.id.Acceptance_Tips_btn_fua_include_btns);
        initDocumentsBtnLls(handoverDocsBtnContainer, occupationTipsBtnContainer, acceptanceTipsBtnContainer);

        // Runs last, after every field and listener is ready, so the view callbacks they lead to
        // find live views.
        mFoaResultRecordInfoPresenter.updateInfoUI();
        presenter.updateEvaluationUi();
    }

    private void findViews(View view) {
        mHandoverTimeTv = view.findViewById(R.id.Handover_Time_tv_fua_fragment_evaluation);
        mHandoverDateTv = view.findViewById(R.id.Handover_Date_tv_fua_fragment_evaluation);

        mUnitAddTv = view.findViewById(R.id.Unit_Add_tv_fua_fragment_evaluation);

        mScoreDetailsEt = view.findViewById(R.id.ScoreDetails_et_fua_fragment_evaluation);
        mScoreTypeRg = view.findViewById(R.id.score_rg_fua_fragment_evaluation);
        mViewAnimator = view.findViewById(R.id.ViewAnimator_fua_fragment_evaluation);
        mScoretypeIv = view.findViewById(R.id.scoreType_iv_fua_fragment_evaluation);
        mScoredetailTv = view.findViewById(R.id.scoreDetail_tv_fua_fragment_evaluation);
        mScoreDetailCountTv = view.findViewById(R.id.ScoredetailCountTv_fua_fragment_evaluation);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager
                .setTitle(R.string.hkUtils_home_title_handover_appointment)
                .showSubmitTv(true)
        ;
    }

    private void setOnInteractListener() {
        mScoreDetailsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text from the field rather than the changed slice, so
                // validity is checked on the full detail after every keystroke.
                String string = mScoreDetailsEt.getText().toString();
                boolean dataValid = presenter.isDataValid(string);
                // The submit button's enabled state follows the presenter's check on every edit.
                mToolBarManager.setSubmitEnable(dataValid);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mToolBarManager.clickSubmitTv(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the detail text is passed. The score type reaches the presenter separately
                // through selectScoreType.
                String opinion = mScoreDetailsEt.getText().toString();
                presenter.submitEvaluation(opinion);
            }
        });

        mScoreTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // maps the checked id to the presenter's score type
                int scoreType;
                // The ok button gives type 1, the smile button type 2, and any other id type 3.
                // Changing this changes which score is stored.
                if (checkedId == R.id.score_ok_fua_fragment_evaluation) {
                    scoreType = FoaEvaluationPresenter.INT_SCORE_OK;
                } else if (checkedId == R.id.score_smile_fua_fragment_evaluation) {
                    scoreType = FoaEvaluationPresenter.INT_SCORE_SMILE;
                } else {
                    scoreType = FoaEvaluationPresenter.INT_SCORE_LAUGHTER;
                }
                presenter.selectScoreType(scoreType);
            }
        });


    }

    @Override
    public void setFoaRecordInfoUi(String handoverDate, String handoverTime, String unitAdd, String name, String occupationTime, String deliveryTime) {

        // Only three of the six record values are shown; name, occupationTime and deliveryTime are
        // not used on this page.
        mHandoverDateTv.setText(handoverDate);
        mHandoverTimeTv.setText(handoverTime);
        mUnitAddTv.setText(unitAdd);
    }

    @Override
    public void showEvaluationUi(int scoreType, String scoreDetails) {
        // Submit is visible in the form mode and hidden again in showEvaluationSuccUi.
        mToolBarManager.showSubmitTv(true);

        // ui
        mViewAnimator.setDisplayedChild(1);

        // datas
        int id = R.id.score_laughter_fua_fragment_evaluation;// default
        // This is the reverse of the radio listener's mapping. OK and smile map to their own
        // buttons, and any other value selects laughter.
        switch (scoreType) {
            case FoaEvaluationPresenter.INT_SCORE_OK:
                id = R.id.score_ok_fua_fragment_evaluation;
                break;
            case FoaEvaluationPresenter.INT_SCORE_SMILE:
                id = R.id.score_smile_fua_fragment_evaluation;
                break;
        }
        // When this changes the selection, RadioGroup fires the listener set in
        // setOnInteractListener, so the presenter's selectScoreType is called with the matching
        // type.
        mScoreTypeRg.check(id);
        // The detail field is set to count by string length with a 1000 limit.
        mScoreDetailsEt.setMode2CalculateStringLength().setBytesLimit(1000);
        mScoreDetailsEt.setText(scoreDetails);
        mScoreDetailsEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int number) {
                // The counter shows the field's reported count over the limit; for example, 25
                // gives "25/1000".
                String text = number + "/" + 1000;
                mScoreDetailCountTv.setText(text);
            }
        });
    }

    @Override
    public void showEvaluationSuccUi(boolean isEvaluate, int scoreType, String scoreDetails, DateTime evaluationTime) {
        // Submit is hidden because this mode shows a result that is already submitted.
        mToolBarManager.showSubmitTv(false);
        // evaluated
        mViewAnimator.setDisplayedChild(0);
        // The presenter picks one of the three face drawables for the stored score type.
        Integer obj8ScoreType = presenter.getObj8ScoreType(R.drawable.handover_face_ic1, R.drawable.handover_face_ic2, R.drawable.handover_face_ic3);
        mScoretypeIv.setImageResource(obj8ScoreType);
        mScoredetailTv.setText(scoreDetails);
    }

    @Override
    public boolean onBackPressed() {
        // After a successful evaluation this page's back-stack entry is popped before the base
        // class handles back, and the base result is still returned.
        if (presenter.isEvaluateSucc()){
            mFragmentManager.popBackStack();
        }
        return super.onBackPressed();
    }

    @Override
    public void closeAndOpenEvaluationSuccUi() {
        // The hosting activity is finished, and then the container view is asked to show the
        // selection page, with this fragment as the source and an empty string and null as the
        // other arguments.
        getActivity().finish();
        getContainerView().showFoaSelection(getActivity(), this,"",null);
    }

    @Override
    public void showEmptyUI() {

    }

    public void showSelectUi(int poiType) {

    }

    private void initArgs() {

    }

    private void reqDatas() {

    }


    /**
     * Builds the page for the shared fragment framework, pairing the new instance with PAGE_TAG.
     */
    public static class Builder extends FoaFragmentBuilder<FoaEvaluationFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public FoaEvaluationFragment create() {

            FoaEvaluationFragment fragment = new FoaEvaluationFragment();
            Bundle bundle = new Bundle();
            // The argument bundle is empty, so the page gets all its data from its presenters.
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }


}
