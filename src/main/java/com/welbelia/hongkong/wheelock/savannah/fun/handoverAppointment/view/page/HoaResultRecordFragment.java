/*
 * Shows a read-only record of a handover appointment: date, time, unit address, owner name, phone,
 * email and a state text. An evaluate button is shown when the presenter asks for it.
 * HoaResultRecordStatePresenter, the base presenter, supplies the state and decides whether
 * evaluation is offered. A second presenter, HoaResultRecordInfoPresenter, supplies the record
 * fields. Views are bound in uiAction before either presenter pushes data. The evaluate button
 * leaves this page and opens HoaEvaluationFragment.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page;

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

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordStatePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordStateView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.utils.resource.SysRes;

/**
 * <pre>
 *     desc   : 查看信息界面
 * </pre>
 */

public class HoaResultRecordFragment extends HoaBaseFragment<HoaResultRecordStateView, HoaResultRecordStatePresenter> implements HoaResultRecordStateView, HoaResultRecordView {

    /**
     * Built from the class's simple name and returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = HoaResultRecordFragment.class.getSimpleName();

    private HoaResultRecordInfoPresenter mHoaResultRecordInfoPresenter;
    private TextView mHandoverTimeTv;
    private TextView mHandoverDateTv;
    private TextView mUnitAddTv;
    private Button mEvaluateBtn;
    private TextView mOwnerNameTv;
    private TextView mTelTv;
    private TextView mEmailTv;
    private TextView mStateTv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hoa_result_record_fragment, container, false);
        return v;
    }

    @Override
    public HoaResultRecordStatePresenter createPresenter() {
        return new HoaResultRecordStatePresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before the view exists, so dataAction must not touch views.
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

        mHoaResultRecordInfoPresenter = new HoaResultRecordInfoPresenter();
        // The info presenter is attached here and detached in onDestroyView, so it lives as long
        // as this fragment's view.
        mHoaResultRecordInfoPresenter.attachView(this);

        uiAction();

        // Both updates run after uiAction, because their callbacks write into the fields it binds.
        presenter.updateDetailUI();
        mHoaResultRecordInfoPresenter.updateInfoUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHoaResultRecordInfoPresenter.detachView(false);
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // These three include buttons are handed to the base class's initDocumentsBtnLls.
        LinearLayout documentsBtnLl = (LinearLayout) getView().findViewById(R.id.Handover_Docs_btn_hoa_include_btns);
        LinearLayout occupationBtnLl = (LinearLayout) getView().findViewById(R.id.Occupation_Tips_btn_hoa_include_btns);
        LinearLayout acceptanceBtnLl = (LinearLayout) getView().findViewById(R.id.Acceptance_Tips_btn_hoa_include_btns);
        initDocumentsBtnLls(documentsBtnLl, occupationBtnLl, acceptanceBtnLl);
    }

    private void findViews(View view) {
        mHandoverTimeTv = (TextView) view.findViewById(R.id.Handover_Time_tv_hoa_fragment_result_record);
        mHandoverDateTv = (TextView) view.findViewById(R.id.Handover_date_tv_hoa_fragment_result_record);
        mUnitAddTv = (TextView) view.findViewById(R.id.Unit_Add_tv_hoa_fragment_result_record);
        mOwnerNameTv = (TextView) view.findViewById(R.id.Owner_Name_tv_hoa_fragment_result_record);
        mTelTv = (TextView) view.findViewById(R.id.Tel_tv_hoa_fragment_result_record);
        mEmailTv = (TextView) view.findViewById(R.id.Email_tv_hoa_fragment_result_record);
        mStateTv = (TextView) view.findViewById(R.id.State_tv_hoa_fragment_result_record);
        // The button is made visible here only when showHoaEvaluateUi is called.
        mEvaluateBtn = (Button) view.findViewById(R.id.EvaluateBtn_hoa_fragment_selection);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment);
    }

    private void setOnInteractListener() {

    }

    @Override
    public void setHoaRecordInfoUi(String handoverDate, String handoverTime, String unitAddr, String ownerName, String ownerTel, String ownerEmail) {
        // Each of the six strings goes straight into its view.
        mHandoverTimeTv.setText(handoverTime);
        mHandoverDateTv.setText(handoverDate);
        mUnitAddTv.setText(unitAddr);
        mOwnerNameTv.setText(ownerName);
        mTelTv.setText(ownerTel);
        mEmailTv.setText(ownerEmail);
    }

    @Override
    public void setHoaStateUi(String stateRes) {
        // The state arrives as ready text from the presenter and is shown as given.
        mStateTv.setText(stateRes);
    }

    public void updateSpeUI1() {

    }

    @Override
    public void showHoaEvaluateUi() {
        // A value of true makes the button visible.
        SysRes.setVisibleOrGone(mEvaluateBtn, true);
        mEvaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page's back-stack entry is popped before the evaluation page is built and
                // displayed, so the evaluation page replaces this one.
                mFragmentManager.popBackStack();
                new HoaEvaluationFragment.Builder(getActivity()).display();
            }
        });
    }

    @Override
    public void showEmptyUI() {

    }

    private void initArgs() {
    }

    private void reqDatas() {

    }


    /**
     * The Builder can be stored in a Parcel, but writeToParcel writes nothing and the Parcel
     * constructor reads nothing, so a restored Builder is made through the base class's
     * no-argument constructor without a context.
     */
    public static class Builder extends HoaFragmentBuilder<HoaResultRecordFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public HoaResultRecordFragment create() {
            HoaResultRecordFragment recordFragment = new HoaResultRecordFragment();
            Bundle bundle = new Bundle();
            recordFragment.setArguments(bundle);
            return recordFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        /**
         * Required by Parcelable: it rebuilds a single Builder through the Parcel constructor and
         * allocates arrays of the size asked for.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public Builder() {
        }

        protected Builder(Parcel in) {
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }
}
