/*
 * Shows the result of an appointment: date, time, unit address, owner, phone, email and state,
 * plus an evaluate button when the presenter asks for it. The state presenter from createPresenter
 * calls setFoaStateUi and showFoaEvaluateUi, and an info presenter created in onViewCreated fills
 * the record fields through setFoaRecordInfoUi. Views are found and wired before either presenter
 * is asked to update, because both callbacks write straight into them. The nested Builder creates
 * the fragment with an empty argument Bundle.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaResultRecordStatePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordStateView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordView;
import com.welbelia.utils.resource.SysRes;

/**
 * Serves as the view for two presenters, one for the state and evaluation and one for the record
 * information.
 */
public class FoaResultRecordFragment extends FoaBaseFragment<FoaResultRecordStateView, FoaResultRecordStatePresenter>
        implements FoaResultRecordStateView, FoaResultRecordView {
    public static final String PAGE_TAG = FoaResultRecordFragment.class.getSimpleName();
    private TextView mHandoverTimeTv;
    private TextView mHandoverDateTv;
    private TextView mUnitAddTv;
    private TextView mOwnerNameTv;
    private TextView mTelTv;
    private TextView mEmailTv;
    private TextView mStateTv;
    private Button mEvaluateBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fua_result_record_fragment, container, false);
    }

    @Override
    public FoaResultRecordStatePresenter createPresenter() {
        return new FoaResultRecordStatePresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before the view exists; both steps it calls do nothing.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private FoaResultRecordInfoPresenter mFoaResultRecordInfoPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The info presenter is created and attached before updateInfoUI so that its callback has
        // a view to reach.
        mFoaResultRecordInfoPresenter = new FoaResultRecordInfoPresenter();
        mFoaResultRecordInfoPresenter.attachView(this);
        // Must come before the two update calls, since their callbacks set text on the views
        // looked up here.
        uiAction();
        presenter.updateDetailUI();
        mFoaResultRecordInfoPresenter.updateInfoUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the info presenter that onViewCreated attached.
        mFoaResultRecordInfoPresenter.detachView(false);
    }

    void uiAction() {
        findViews(getView());
        initUI();
        LinearLayout lTopLl = (LinearLayout) getView().findViewById(R.id
                .Handover_Docs_btn_fua_include_btns);
        LinearLayout lAddressLl = (LinearLayout) getView().findViewById(R
                .id.Occupation_Tips_btn_fua_include_btns);
        LinearLayout lSelectLl = (LinearLayout) getView().findViewById(R
                .id.Acceptance_Tips_btn_fua_include_btns);
        // The three button layouts are handed to the base class in this order: handover docs,
        // occupation tips, acceptance tips.
        initDocumentsBtnLls(lTopLl, lAddressLl, lSelectLl);
    }

    private void findViews(View v) {
        mHandoverTimeTv = (TextView) v.findViewById(R.id
                .Handover_Time_tv_fua_fragment_result_record);
        mHandoverDateTv = (TextView) v.findViewById(R.id
                .Handover_date_tv_fua_fragment_result_record);
        mUnitAddTv = (TextView) v.findViewById(R.id
                .Unit_Add_tv_fua_fragment_result_record);
        mOwnerNameTv = (TextView) v.findViewById(R.id
                .Owner_Name_tv_fua_fragment_result_record);
        mTelTv = (TextView) v.findViewById(R.id
                .Tel_tv_fua_fragment_result_record);
        mEmailTv = (TextView) v.findViewById(R.id
                .Email_tv_fua_fragment_result_record);
        mStateTv = (TextView) v.findViewById(R.id
                .State_tv_fua_fragment_result_record);
        mEvaluateBtn = (Button) v.findViewById(R.id
                .EvaluateBtn_fua_fragment_selection);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string
                .hkUtils_home_title_handover_appointment);
    }

    /**
     * Callers must pass the values in this order: date, time, address, owner, phone, email; each
     * value goes into its own view.
     */
    @Override
    public void setFoaRecordInfoUi(String pHandoverDate,
                                   String pHandoverTime,
                                   String pUnitAddress,
                                   String pOwnerName,
                                   String pTel,
                                   String pEmail) {
        mHandoverTimeTv.setText(pHandoverTime);
        mHandoverDateTv.setText(pHandoverDate);
        mUnitAddTv.setText(pUnitAddress);
        mOwnerNameTv.setText(pOwnerName);
        mTelTv.setText(pTel);
        mEmailTv.setText(pEmail);
    }

    @Override
    public void setFoaStateUi(String pState) {
        mStateTv.setText(pState);
    }

    @Override
    public void showFoaEvaluateUi() {
        // Makes the button visible, and each call replaces the previous click listener.
        SysRes.setVisibleOrGone(mEvaluateBtn, true);
        mEvaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top back-stack entry first, then shows the evaluation page built from
                // the current activity.
                mFragmentManager.popBackStack();
                FoaEvaluationFragment.Builder lBuilder = new FoaEvaluationFragment
                        .Builder(getActivity());
                lBuilder.display();
            }
        });
    }

    @Override
    public void showEmptyUI() {

    }

    private void setOnInteractListener() {

    }

    private void initArgs() {

    }

    private void reqDatas() {


    }

    public void updateSpeUI1() {
    }

    static public class Builder
            extends FoaFragmentBuilder<FoaResultRecordFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        /**
         * No arguments are needed, so the Bundle stays empty.
         */
        @Override
        public FoaResultRecordFragment create() {
            FoaResultRecordFragment lFoaResultRecordFragment = new
                    FoaResultRecordFragment();
            Bundle lBundle = new Bundle();
            lFoaResultRecordFragment.setArguments(lBundle);
            return lFoaResultRecordFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written, and the Parcel constructor reads nothing back, so the two stay
         * consistent.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
            super();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
