/*
 * Shows the detail of one booked appointment and lets the user cancel or change it. onViewCreated
 * looks up the views, asks the main presenter for the record, and attaches this fragment to an
 * other-info presenter and a house-setting presenter. When the record arrives,
 * showFoaRecordDetailUi fills the owner, contact and booking fields and, once a user is available,
 * requests the house settings for the defect id held in the arguments. When the settings arrive,
 * checkCancelBtnStatus sets how the two buttons look and what they do from day limits and the
 * record status. The nested Builder creates the fragment with that defect id.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaHouseSettingPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaRecordDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaRecordDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Serves as the view for the record-detail presenter and for the other-info presenter; it also
 * attaches itself to a house-setting presenter. The empty, loading and fail callbacks below do
 * nothing, so only the success callbacks change the screen.
 */
public class FoaRecordDetailFragment extends FoaBaseFragment<FoaRecordDetailView, FoaRecordDetailPresenter>
        implements FoaRecordDetailView, GetOtherInfoView {
    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = FoaRecordDetailFragment.class.getSimpleName();
    private GetOtherInfoPresenter mGetOtherInfoPresenter;
    private LinearLayout mFoaFileLy;
    private TextView mOwnerUnitTv;
    private TextView mOwnerNameTv;
    private TextView mOwnerTel1Tv;
    private LinearLayout mOwnerTel2Ly;
    private TextView mOwnerTel2Tv;
    private TextView mOwnerEmail1Tv;
    private LinearLayout mOwnerEmail2Ly;
    private TextView mOwnerEmail2Tv;
    /**
     * Receives the record's date string only; the time string goes to mBookFoaTimeTv.
     */
    private TextView mBookFoaDateTimeTv;
    private TextView mBookFoaTimeTv;
    private Button mCancelBookBtn;
    private Button mChangeBookBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fua_record_detail_fragment, container, false);
    }

    @Override
    public FoaRecordDetailPresenter createPresenter() {
        // Built next to the main presenter; onViewCreated attaches this fragment to it, so it must
        // already exist by then.
        mFoaHouseSettingPresenter = new FoaHouseSettingPresenter();
        return new FoaRecordDetailPresenter(false);
    }

    private FoaHouseSettingPresenter mFoaHouseSettingPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists, so argument handling here must not touch
        // views.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found and wired before the detail request, because the presenter's callback
        // writes straight into them.
        uiAction();
        // The record comes back through showFoaRecordDetailUi.
        presenter.getApplySuccRecordDetail();
        // Attached here, before any tap on the document row can call getOtherInfo.
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        mGetOtherInfoPresenter.attachView(this);
        mFoaHouseSettingPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGetOtherInfoPresenter.detachView(
                false);
    }

    void uiAction() {
        // getView() returns the layout only after onCreateView has returned, so uiAction must run
        // from onViewCreated or later.
        findViews(getView());
        initUI();
        updateUI();
    }

    private TextView mCancelBookTipTv;

    private void findViews(View v) {
        mFoaFileLy = (LinearLayout) v.findViewById(R.id.fua_record_detail_fua_doc_ly);
        mOwnerUnitTv = (TextView) v.findViewById(R.id.fua_apply_succ_owner_unit_tv);
        mOwnerNameTv = (TextView) v.findViewById(R.id.fua_apply_succ_owner_name_tv);
        mOwnerTel1Tv = (TextView) v.findViewById(R.id.fua_apply_succ_owner_tel1_tv);
        mOwnerTel2Ly = (LinearLayout) v.findViewById(R.id.fua_record_detail_tel2_ly);
        mOwnerTel2Tv = (TextView) v.findViewById(R.id.fua_apply_succ_owner_tel2_tv);
        mOwnerEmail1Tv = (TextView) v.findViewById(R.id.fua_apply_succ_owner_email1_tv);
        mOwnerEmail2Ly = (LinearLayout) v.findViewById(R.id.fua_record_detail_email2_ly);
        mOwnerEmail2Tv = (TextView) v.findViewById(R.id.fua_apply_succ_owner_email2_tv);
        mBookFoaDateTimeTv = (TextView) v.findViewById(R.id.fua_apply_succ_book_fua_date_time_tv);
        mBookFoaTimeTv = (TextView) v.findViewById(R.id
                .fua_apply_succ_book_fua_time_tv);
        mCancelBookBtn = (Button) v.findViewById(R.id.fua_apply_succ_cancel_btn);
        mChangeBookBtn = (Button) v.findViewById(R.id.fua_apply_succ_change_btn);
        mCancelBookTipTv = (TextView) v.findViewById(R.id.fua_apply_succ_cancel_tip_tv);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string
                .fua_Appointment_Records);
    }


    private void setOnInteractListener() {
        // throttleFirst passes the first tap and drops further taps for 2 seconds, so a burst of
        // taps sends one request; the answer arrives in showOtherInfoUi.
        RxView.clicks(mFoaFileLy)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mGetOtherInfoPresenter.getOtherInfo(4);
                    }
                });
    }

    @Override
    public void showFoaRecordDetailUi(FoaRecord foaRecord) {
        // The user is fetched asynchronously and errors are swallowed; house settings are
        // requested only for a non-null user, using the defect id passed in by the Builder.
        getFoaUser().subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(FulUserInterface hoaUserInterface) {
                if (hoaUserInterface != null) {
                    String lDefectId = getArguments().getString(ARG_DefectId);
                    presenter
                            .getFoaHouseSettingPresenter()
                            .getHouseSetting(hoaUserInterface,
                                    lDefectId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        // The unit line combines building, floor and unit through Helper_address.
        String lBuilding = foaRecord.getBuilding();
        String lFloor = foaRecord.getFloor();
        String lUnit = foaRecord.getUnit();
        String lAddress = Helper_address.getAddressFormatString
                (getContext(), lBuilding, lFloor, lUnit);
        mOwnerUnitTv.setText(lAddress);
        mOwnerNameTv.setText(foaRecord.getNameOfOwner());
        mOwnerTel1Tv.setText(foaRecord.getContactTel1());
        String lContactTel2 = foaRecord.getContactTel2();
        // The second phone row is hidden when the value is null or empty; the second email row
        // below follows the same rule.
        if (lContactTel2 != null && !TextUtils.isEmpty(lContactTel2)) {
            mOwnerTel2Ly.setVisibility(View.VISIBLE);
            mOwnerTel2Tv.setText(lContactTel2);
        } else {
            mOwnerTel2Ly.setVisibility(View.GONE);
        }
        mOwnerEmail1Tv.setText(foaRecord.getContactEmail1());
        String lContactEmail2 = foaRecord.getContactEmail2();
        if (lContactEmail2 != null && !TextUtils.isEmpty
                (lContactEmail2)) {
            mOwnerEmail2Ly.setVisibility(View.VISIBLE);
            mOwnerEmail2Tv.setText(lContactEmail2);
        } else {
            mOwnerEmail2Ly.setVisibility(View.GONE);
        }
        mBookFoaDateTimeTv.setText(foaRecord.getFoaDateStr());
        mBookFoaTimeTv.setText(foaRecord.getFoaTimeStr());

    }

    @Override
    public void showHouseSettingUi() {
        // The arrival of the house settings is what sets both buttons' state, so they stay
        // unconfigured until then.
        checkCancelBtnStatus();

    }

    private void checkCancelBtnStatus() {
        // Reads the settings held by the main presenter's house-setting presenter, which
        // getHouseSetting filled.
        FuaRecordSettingBean lFuaRecordSettingBean =
                presenter.getFoaHouseSettingPresenter().getFuaRecordSettingBean();
        // Expects the cached handover record to be present; if it is null, the next line throws a
        // NullPointerException.
        final FoaRecord lHandoverHouseRecord = FoaDataManager.sCache.getHandoverHouseRecord();
        DateTime lHandoverHouseDateTime = lHandoverHouseRecord.getHandoverHouseDateTime();
        // The cancel and change limits are cast to int day counts; each flag stays true until the
        // cutoff computed by isShowBtn passes.
        boolean cancelBook = isShowBtn((int) lFuaRecordSettingBean
                .getCancelBook(), lHandoverHouseDateTime);
        boolean changeBook = isShowBtn((int) lFuaRecordSettingBean
                .getChangeBook(), lHandoverHouseDateTime);
        // Status 2 is required as well as the time window.
        long lStatus = presenter.getFoaRecord().getStatus();
        boolean lHandedOver = false;
        if (2L == lStatus) {
            lHandedOver = true;
        }
        boolean lCancelAble = false;
        boolean lChangeAble = false;
        // An action is enabled only when both hold. Example: cancel limit 3, handover on the 10th,
        // now the 6th, status 2, gives cancel enabled; the same date with status 1 gives disabled.
        if (cancelBook && lHandedOver) {
            lCancelAble = true;
        }
        if (changeBook && lHandedOver) {
            lChangeAble = true;
        }
        final String lCancelRule = lFuaRecordSettingBean.getCancelRule();
        final String lChangeRule = lFuaRecordSettingBean.getChangeRule();
        String lMalfunctionBookTips = lFuaRecordSettingBean.getMalfunctionBookTips();
        // The tip text is shown whatever the button states are.
        mCancelBookTipTv.setText(lMalfunctionBookTips);
        // Only the background reflects the state; the button still takes clicks, and the click
        // handler branches on the same flag.
        mCancelBookBtn.setBackgroundResource((lCancelAble) ?
                R.drawable.common_btn_bg_shape_clickable :
                R.drawable.common_btn_bg_shape_un_clickable);
        mChangeBookBtn.setBackgroundResource((!lChangeAble) ?
                R.drawable.common_btn_bg_shape_un_clickable :
                R.drawable.common_btn_bg_shape_clickable);
        // Copied into a final local so the anonymous listener can capture it.
        final boolean lChangeAble1 = lChangeAble;
        mChangeBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A disabled change shows the change rule text instead of opening the selection
                // page.
                if (!lChangeAble1) {
                    showInfo(lChangeRule);
                } else {
                    // The defect id is read from the arguments again at click time.
                    String lDefectId = getArguments().getString(ARG_DefectId);
                    getContainerView()
                            .showFoaSelection4Reserve(getActivity(),
                                    FoaRecordDetailFragment.this, lDefectId)
                            .subscribe(new Action1<Result<FoaRecordDetailFragment>>() {
                                @Override
                                public void call
                                        (Result<FoaRecordDetailFragment>
                                                 foaSelectionResult) {
                                    // On RESULT_OK the detail is reloaded through targetUI(), the
                                    // fragment instance delivered with the result, rather than the
                                    // captured one; any other result code leaves the screen
                                    // unchanged.
                                    int lResultCode = foaSelectionResult.resultCode();
                                    if (Activity.RESULT_OK == lResultCode) {
                                        foaSelectionResult
                                                .targetUI()
                                                .presenter
                                                .getApplySuccRecordDetail();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Errors from the selection flow are only printed.
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        });
        final boolean lCancelAble1 = lCancelAble;
        // Each throttled tap fetches the user again; a disabled cancel shows the cancel rule, and
        // an enabled one asks for confirmation using the booking id from the cached handover
        // record.
        RxView.clicks(mCancelBookBtn).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe
                        (new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                getFoaUser().subscribe(new Action1<FulUserInterface>() {
                                    @Override
                                    public void call(FulUserInterface hoaUserInterface) {
                                        if (hoaUserInterface != null) {
                                            if (!lCancelAble1) {
                                                showInfo(lCancelRule);
                                            } else {
                                                showCancelConfirmDialog(hoaUserInterface,
                                                        lHandoverHouseRecord
                                                                .getMalfunctionBookId());
                                            }
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                    }
                                });
                            }
                        });
    }

    // True while now is before 23:59:59 of the day pDays before the handover date.
    private boolean isShowBtn(int pDays, DateTime pHandoverDate) {
        // Example: handover on the 10th at 14:00 with pDays 3 gives a cutoff of the 7th at
        // 23:59:59, so 20:00 on the 7th returns true and 00:00:01 on the 8th returns false.
        DateTime lCurrentTime = DateTime.now();
        DateTime lDateTime = pHandoverDate.minusDays(pDays);
        DateTime lDateTime1 = lDateTime
                .withTime(23, 59, 59, 0);
        boolean lIsAfterNow = lCurrentTime.isBefore(lDateTime1);
        return lIsAfterNow;
    }

    private void showCancelConfirmDialog(final FulUserInterface hoaUserInterface,
                                         final String pMalfunctionBookId) {
        // Confirm sends the cancel request with the user's token, the user id and the booking id,
        // and success comes back through showFoaCancelBookUi; the negative button only dismisses
        // the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.hoa_record_cancel_confirm_message)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.getFoaCancelBookPresenter()
                                .cancelBookFoa(hoaUserInterface.getUserToken(), hoaUserInterface.getUserId(), pMalfunctionBookId);
                    }
                })
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    @Override
    public void showFoaCancelBookUi(String pCalendarId) {
        // Steps in order: delete the calendar event with the returned id, clear every cached
        // appointment value, finish the host activity, then ask the container to show the
        // selection page for the same defect id.
        Helper_Calendar.deleteEvent(getActivity(), pCalendarId);
        FoaDataManager.destroyAllCache();
        getActivity().finish();
        String lDefectId = getArguments().getString(ARG_DefectId);
        getContainerView().showFoaSelection(getActivity(), lDefectId);
    }

    private void updateUI() {

    }

    private void initArgs() {

    }

    @Override
    public void showOtherInfoUi(int what) {
        // Reads the bean that the other-info presenter stored before calling back; the argument is
        // ignored, the title is fixed, and the content is shown through FoaTipFragment.
        OtherInfoBean lOtherInfoBean =
                mGetOtherInfoPresenter.getOtherInfoBean();
        String lTitle = getString(R.string
                .handover_Handover_Docs);
        String lContent = lOtherInfoBean.getContent();
        new FoaTipFragment.Builder(getActivity(), lTitle, lContent).display();
    }

    @Override
    public void showFailFoaRecordDetailUi() {

    }

    @Override
    public void showLoadingFoaCancelBookUi() {

    }

    @Override
    public void showLoadingFoaRecordDetailUi() {

    }

    @Override
    public void showEmptyFoaRecordDetailUi() {

    }

    @Override
    public void showEmptyHouseSettingUi() {

    }

    @Override
    public void showLoadingHouseSettingUi() {

    }

    @Override
    public void showEmptyFoaCancelBookUi() {

    }

    @Override
    public void showFailFoaCancelBookUi() {

    }

    @Override
    public void showFailHouseSettingUi() {

    }

    @Override
    public void showLoadingOtherInfoUi(int what) {

    }

    @Override
    public void showFailOtherInfoUi(int what) {

    }

    @Override
    public void showEmptyOtherInfoUi(int what) {

    }

    /**
     * Carries the defect id into the fragment's arguments and can itself be parcelled, so it can
     * be passed along in a Bundle or Intent.
     */
    static public class Builder
            extends FoaFragmentBuilder<FoaRecordDetailFragment> implements Parcelable {
        private String mDefectId;

        public Builder(Context context, String pDefectId) {
            super(context);
            mDefectId = pDefectId;
        }

        @Override
        public FoaRecordDetailFragment create() {
            FoaRecordDetailFragment lFoaRecordDetailFragment = new FoaRecordDetailFragment();
            Bundle lBundle = new Bundle();
            // Stored under ARG_DefectId, which the fragment reads back when it loads settings,
            // changes a booking or returns to selection.
            lBundle.putString(ARG_DefectId, mDefectId);
            lFoaRecordDetailFragment.setArguments(lBundle);
            return lFoaRecordDetailFragment;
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
            // Only the defect id is parcelled; the Parcel constructor reads the same single string
            // back, so the two must change together.
            dest.writeString(mDefectId);
        }

        protected Builder(Parcel in) {
            mDefectId = in.readString();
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

    /**
     * Bundle key shared by Builder.create and every getArguments() read in this fragment.
     */
    public static final String ARG_DefectId = "ARG_DefectId";

}
