/*
 * Fills in and books a handover slot for one record. The header shows the slot already chosen in
 * HoaDataManager.sCache and the record's unit. The form stays empty and unsaved until getHoaUser()
 * emits a user. That user's stored form is then loaded and the house setting is requested. From
 * then on every edit is written back to the store, and the submit button follows
 * presenter.isDataValid on name, first phone and first email. Submitting saves the form and asks
 * the presenter to commit. The presenter calls back the view methods below, so the cancel rule
 * shows in the web view and success opens a dialog that leads to the result record page.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaCommitOwnerInformationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.CommitOwnerInformationView;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.SysRes;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

/**
 * Owner information page of the handover appointment, built like the follow-up appointment's
 * FoaOwnerInformationFragment: it shows the chosen slot and unit, lets the owner fill in name,
 * phones and emails (kept in the owner info store between visits, which the booking reads) and
 * books the slot.
 */
public class HoaOwnerInformationFragment
        extends HoaBaseFragment<CommitOwnerInformationView, HoaCommitOwnerInformationPresenter>
        implements CommitOwnerInformationView {

    /**
     * The simple class name serves as the tag that Builder.getPageTag returns for this page.
     */
    public static final String PAGE_TAG = HoaOwnerInformationFragment.class.getSimpleName();

    /**
     * Key under which Builder.create stores the Serializable record and initViews reads it back.
     */
    public static final String ARG_HandoverAppointmentRecord = "ARG_HandoverAppointmentRecord";

    /**
     * Shows the house setting's cancel rule as HTML once showHouseSettingUi is called.
     */
    private WebView mNDAWebView;
    private Button mSubmitBtn;
    private TextView mHoaDateTv, mHoaTimeTv, mUnitAddTv;
    private EditText mOwnerNameEt;
    private EditText mTel1Et;
    private EditText mTel2Et;
    private EditText mEmail1Et;
    private EditText mEmail2Et;

    /** The form as stored for the user; null until the user is known. */
    private HoaOwnerInfoCacheBean mCacheBean;
    /**
     * Set together with mCacheBean in the user callback; saveForm does nothing until both are
     * non-null.
     */
    private HoaUserInterface mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_owner_info_fragment, container, false);
    }

    @Override
    public HoaCommitOwnerInformationPresenter createPresenter() {
        return new HoaCommitOwnerInformationPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before initViews and the listeners use them, and the watchers are
        // attached before the user arrives, so updateUI's setText calls already trigger saving.
        findViews(view);
        initViews();
        setOnInteractListener();
        // The stored form and the house setting both need the user; errors leave the form empty.
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface user) {
                mUser = user;
                // Must be assigned before updateUI, which reads the stored values from this field.
                mCacheBean = HoaDataManager.getHoaOwnerInfoCache(user);
                updateUI(user);
                // Passes the current time as Joda's ISO 8601 string.
                presenter.getHoaHouseSettingPresenter().getHouseSetting(user, DateTime.now().toString());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void findViews(View view) {
        mHoaDateTv = (TextView) view.findViewById(R.id.hoaDateTv_hoa_fragment_owner_information);
        mHoaTimeTv = (TextView) view.findViewById(R.id.hoaTimeTv_hoa_fragment_owner_information);
        mUnitAddTv = (TextView) view.findViewById(R.id.Unit_Add_Tv_hoa_fragment_owner_information);
        mOwnerNameEt = (EditText) view.findViewById(R.id.Owner_Name_et_hoa_fragment_owner_information);
        mTel1Et = (EditText) view.findViewById(R.id.Tel_et_hoa_fragment_owner_information);
        mTel2Et = (EditText) view.findViewById(R.id.Tel2_et_hoa_fragment_owner_information);
        mEmail1Et = (EditText) view.findViewById(R.id.Email_et_hoa_fragment_owner_information);
        mEmail2Et = (EditText) view.findViewById(R.id.Email2_et_hoa_fragment_owner_information);
        mNDAWebView = (WebView) view.findViewById(R.id.hoa_fragment_owner_information_nda_web_view);
        mSubmitBtn = (Button) view.findViewById(R.id.hoa_owner_info_submit_btn);
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.hoa_Owner_Information);
        // Stays disabled until checkSubmitBtnStatus finds the three required fields valid.
        mSubmitBtn.setEnabled(false);

        // Header: the slot chosen on the selection page and the unit of the record.
        HoaSlotBean slot = HoaDataManager.sCache.getSelectedHoaSlotBean();
        if (slot != null && slot.getStartTime() != null) {
            mHoaDateTv.setText(Helper_Date.Date_Transform_SlashDate(slot.getStartTime().toString()));
            // The times use the 24-hour "HH:mm" pattern, so a slot from 9:30 to 11:00 reads "09:30
            // - 11:00". Without an end time only "09:30" is shown.
            String time = slot.getStartTime().toString("HH:mm");
            if (slot.getEndTime() != null) {
                time += " - " + slot.getEndTime().toString("HH:mm");
            }
            mHoaTimeTv.setText(time);
        }
        // Arguments are set by Builder.create; the record can still be null if the builder was
        // given none, and then the unit line stays blank.
        HandoverAppointmentRecord record = (HandoverAppointmentRecord) getArguments().getSerializable(ARG_HandoverAppointmentRecord);
        if (record != null) {
            mUnitAddTv.setText(joinUnit(record.getBuilding(), record.getFloor(), record.getUnit()));
        }
    }

    /**
     * Joins the non-blank parts with single spaces and skips empty parts as well as the literal
     * text "null". For example ("A", "null", "12B") gives "A 12B", and all parts skipped gives "".
     */
    private static String joinUnit(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part) || "null".equals(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private void setOnInteractListener() {
        // throttleFirst drops further clicks for 2 seconds, so a double tap books once.
        RxView.clicks(mSubmitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The form is saved before the commit so the store holds the latest text,
                        // including the second phone and email that are not passed here.
                        saveForm();
                        presenter.commitReservation(mOwnerNameEt.getText().toString().trim(),
                                mTel1Et.getText().toString().trim(), mEmail1Et.getText().toString().trim());
                    }
                });
        // One watcher is shared by all five fields, so any change rechecks the button and saves
        // the whole form.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitBtnStatus();
                saveForm();
            }
        };
        mOwnerNameEt.addTextChangedListener(watcher);
        mTel1Et.addTextChangedListener(watcher);
        mTel2Et.addTextChangedListener(watcher);
        mEmail1Et.addTextChangedListener(watcher);
        mEmail2Et.addTextChangedListener(watcher);
    }

    /** Keeps the form in the owner info store, where the booking request reads it. */
    private void saveForm() {
        // Edits made before the user callback, or after it failed, are not stored.
        if (mCacheBean == null || mUser == null) {
            return;
        }
        mCacheBean.setOwnerName(mOwnerNameEt.getText().toString().trim());
        mCacheBean.setTel1(mTel1Et.getText().toString().trim());
        mCacheBean.setTel2(mTel2Et.getText().toString().trim());
        mCacheBean.setEmail1(mEmail1Et.getText().toString().trim());
        mCacheBean.setEmail2(mEmail2Et.getText().toString().trim());
        HoaDataManager.saveHoaOwnerInfoCache(mCacheBean, mUser);
    }

    /** Stored input comes first; an empty field falls back to the user's profile. */
    private void updateUI(HoaUserInterface user) {
        HoaOwnerInfoCacheBean cacheBean = mCacheBean;
        // Setting the texts fires the watchers, which save the form; take the values first.
        String ownerName = cacheBean.getOwnerName();
        String tel1 = cacheBean.getTel1();
        String tel2 = cacheBean.getTel2();
        String email1 = cacheBean.getEmail1();
        String email2 = cacheBean.getEmail2();
        if (TextUtils.isEmpty(ownerName)) {
            // The fallback name follows the module's current language mode.
            ownerName = user.getUserName8LanguageMode(HoaModule.getInstance().getLanguageMode());
        }
        if (TextUtils.isEmpty(tel1)) {
            tel1 = user.getMobilePhone();
        }
        if (TextUtils.isEmpty(email1)) {
            email1 = user.getEmail();
        }
        mOwnerNameEt.setText(ownerName);
        mTel1Et.setText(tel1);
        mTel2Et.setText(tel2);
        mEmail1Et.setText(email1);
        mEmail2Et.setText(email2);
        checkSubmitBtnStatus();
    }

    private void checkSubmitBtnStatus() {
        // Only the name, the first phone and the first email decide whether booking is allowed;
        // the second phone and email are optional.
        mSubmitBtn.setEnabled(presenter.isDataValid(mOwnerNameEt.getText().toString(),
                mTel1Et.getText().toString(), mEmail1Et.getText().toString()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard from these fields so it does not stay open after the page is
        // left.
        SysRes.showSoftInputOrNot(mEmail1Et, false);
        SysRes.showSoftInputOrNot(mTel1Et, false);
        SysRes.showSoftInputOrNot(mOwnerNameEt, false);
    }

    /// impl CommitOwnerInformationView

    @Override
    public void go2HoaResultRecordUi() {
        // The date and time are appended only under the same condition that made initViews fill
        // the header texts.
        HoaSlotBean slot = HoaDataManager.sCache.getSelectedHoaSlotBean();
        String message = getString(R.string.hoa_material_submit_succ_message);
        if (slot != null && slot.getStartTime() != null) {
            message = message + "\n" + mHoaDateTv.getText() + " " + mHoaTimeTv.getText();
        }
        // The dialog cannot be cancelled, so OK, which opens the result record page, is the only
        // way out.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.util_text_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new HoaResultRecordFragment.Builder(getActivity()).display();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void showEmptyUI() {
    }

    @Override
    public void updateSpeUI1() {
    }

    @Override
    public void showNotCarSpaceUi() {
    }

    @Override
    public void setHoaDateTimeUi(String bookDate) {
        // Replaces only the date text; the time text keeps what initViews set.
        mHoaDateTv.setText(bookDate);
    }

    @Override
    public void showLoadingHouseSettingUi() {
    }

    @Override
    public void showFailHouseSettingUi() {
    }

    @Override
    public void showEmptyHouseSettingUi() {
    }

    @Override
    public void showHouseSettingUi() {
        HandoverHouseSettingBean settingBean = presenter.getHoaHouseSettingPresenter().getHandoverHouseSettingBean();
        if (settingBean == null) {
            return;
        }
        // A null base URL means the HTML loads with no base for relative links; the text is read
        // as UTF-8.
        mNDAWebView.loadDataWithBaseURL(null, settingBean.getCancelRule(), "text/html", "utf-8", null);
    }

    @Override
    public void showLoadingOtherInfoUi(int type) {
    }

    @Override
    public void showFailOtherInfoUi(int type) {
    }

    @Override
    public void showEmptyOtherInfoUi(int type) {
    }

    @Override
    public void showOtherInfoUi(int type) {
        OtherInfoBean otherInfoBean = presenter.getGetOtherInfoPresenter().getOtherInfoBean();
        if (otherInfoBean == null) {
            return;
        }
        // The tip page gets an empty title; the type argument is not used here.
        new HoaTipFragment.Builder(getActivity(), "", otherInfoBean.getContent()).display();
    }

    /**
     * Builds the page for the record the appointment is made for; the record is passed in the
     * arguments so it survives recreation.
     */
    public static class Builder extends HoaFragmentBuilder<HoaOwnerInformationFragment> implements Parcelable {

        /**
         * The only state written to the parcel; writeToParcel and Builder(Parcel) handle it in the
         * same order.
         */
        private HandoverAppointmentRecord mHandoverAppointmentRecord;

        public Builder(Context context, HandoverAppointmentRecord handoverAppointmentRecord) {
            super(context);
            mHandoverAppointmentRecord = handoverAppointmentRecord;
        }

        @Override
        public HoaOwnerInformationFragment create() {
            HoaOwnerInformationFragment fragment = new HoaOwnerInformationFragment();
            Bundle args = new Bundle();
            // initViews reads this argument back, so the record survives fragment recreation.
            args.putSerializable(ARG_HandoverAppointmentRecord, mHandoverAppointmentRecord);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(mHandoverAppointmentRecord);
        }

        /** A builder read back from a parcel has no context. */
        protected Builder(Parcel in) {
            mHandoverAppointmentRecord = (HandoverAppointmentRecord) in.readSerializable();
        }

        /**
         * Required by Parcelable so the builder can be read back from an intent extra or a parcel.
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
    }
}
