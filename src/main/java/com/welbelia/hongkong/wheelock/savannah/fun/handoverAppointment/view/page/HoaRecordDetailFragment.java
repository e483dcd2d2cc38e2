/*
 * Shows the details of one handover appointment record and lets the user change or cancel it.
 * onViewCreated binds the views, then asks the detail presenter for the record;
 * showHoaRecordDetailUi fills the owner, booking, authorisation, glass, parking, shuttle and
 * remark sections and requests the house setting with the user and the record's handover date.
 * showHouseSettingUi then uses that setting, the cached record and the record status to decide
 * whether the change and cancel buttons act or only show rule text. A separately created
 * GetOtherInfoPresenter loads the handover document text for a tip dialog. A successful cancel
 * clears the calendar event and cached data and leaves the module.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.adapter.CarParkingSpaceInfoListAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaRecordDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.SysRes;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Implements both the record detail view and the other-info view, so this one fragment receives
 * callbacks from its own presenter and from the separately attached GetOtherInfoPresenter.
 */
public class HoaRecordDetailFragment extends HoaBaseFragment<HoaRecordDetailView, HoaRecordDetailPresenter>
        implements HoaRecordDetailView,GetOtherInfoView {

    /**
     * Simple class name of this fragment, returned by Builder.getPageTag as the tag for this page.
     */
    public static final String PAGE_TAG = HoaRecordDetailFragment.class.getSimpleName();
    /**
     * Null until initViews runs; it is then created from the activity and handed to the parking
     * list adapter when the adapter is built.
     */
    LayoutInflater mLayoutInflater;
    private TextView mOwnerUnitTv;
    private TextView mOwnerNoTv;
    private TextView mOwnerNameTv;
    private TextView mOwnerTel1Tv;
    private LinearLayout mOwnerTel2Ly;
    private TextView mOwnerTel2Tv;
    private TextView mOwnerEmail1Tv;
    private LinearLayout mOwnerEmail2Ly;
    private TextView mOwnerEmail2Tv;
    private TextView mBookSubmitDateTimeTv;
    private TextView mBookHoaDateTimeTv;
    private TextView mBookWayTv;
    private TextView mBookStatusTv;
    private LinearLayout mAuthInfoLy;
    private TextView mAuthNameTv;
    private TextView mAuthIdCardTv;
    private TextView mAuthTelTv;
    private LinearLayout mAuthEmailLy;
    private TextView mAuthEmailTv;
    private LinearLayout mParkInfoLy;
    private TextView mParkCardNoTv;
    private RecyclerView mParkingPlaceList;
    private LinearLayout mShuttleBusLy;
    private TextView mShuttleBusAddTv;
    private TextView mShuttleBusDateTimeTv;
    private TextView mShuttleBusPeopleCntTv;
    private LinearLayout mBtnLl;
    private Button mCancelBookBtn;
    private Button mChangeBookBtn;
    private TextView mCancelBookTipTv;
    private LinearLayout mCommentContentLy;
    private TextView mCommentContentTv;
    /**
     * Created and attached in onViewCreated and detached in onDestroyView; the document click
     * handler set up in uiAction reads this field only when a click arrives.
     */
    private GetOtherInfoPresenter mGetOtherInfoPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View inflate = inflater.inflate(R.layout.hoa_record_detail_fragment, container, false);
        return inflate;
    }

    @Override
    public HoaRecordDetailPresenter createPresenter() {
        return new HoaRecordDetailPresenter(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Argument reading runs at attach time, before onViewCreated issues the detail request;
        // initArgs has an empty body, so this step changes no state.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound and listeners set before the detail request below, so the fields that
        // the result callbacks write into are already assigned.
        uiAction();
        presenter.getApplySuccRecordDetail();
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        mGetOtherInfoPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the attachView made in onViewCreated, passing false.
        mGetOtherInfoPresenter.detachView(false);
    }

    void uiAction() {
        // getView() returns the view from onCreateView here, because onViewCreated runs after that
        // view is set.
        findViews(getView());
        initUI();
        updateUI();
    }

    /**
     * Row and text for the glass protection choice; the row is hidden when the record's way is 0.
     */
    LinearLayout mRemovalOfGlassesLl;
    TextView mRemovalOfGlassesTv;

    /**
     * Binds every view field from the inflated layout; later methods call these fields without
     * null checks, so a layout missing one of these ids fails on first use of that field.
     */
    private void findViews(View v) {
        mHoaFileLy = (LinearLayout) v.findViewById(R.id.hoa_record_detail_hoa_doc_ly);
        mUnitAddLl = (LinearLayout) v.findViewById(R.id.UnitAddLl_hoa_record_detail_fragment);
        mOwnerUnitTv = (TextView) v.findViewById(R.id.hoa_apply_succ_owner_unit_tv);
        mUnitAddIv = (ImageView) v.findViewById(R.id.UnitAddIv_hoa_record_detail_fragment);
        mOwnerNoTv = (TextView) v.findViewById(R.id.hoa_apply_succ_owner_no_tv);
        mOwnerNameTv = (TextView) v.findViewById(R.id.hoa_apply_succ_owner_name_tv);
        mOwnerTel1Tv = (TextView) v.findViewById(R.id.hoa_apply_succ_owner_tel1_tv);
        mOwnerTel2Ly = (LinearLayout) v.findViewById(R.id.hoa_record_detail_tel2_ly);
        mOwnerTel2Tv = (TextView) v.findViewById(R.id.hoa_apply_succ_owner_tel2_tv);
        mOwnerEmail1Tv = (TextView) v.findViewById(R.id.hoa_apply_succ_owner_email1_tv);
        mOwnerEmail2Ly = (LinearLayout) v.findViewById(R.id.hoa_record_detail_email2_ly);
        mOwnerEmail2Tv = (TextView) v.findViewById(R.id.hoa_apply_succ_owner_email2_tv);
        mBookSubmitDateTimeTv = (TextView) v.findViewById(R.id.hoa_apply_succ_book_submit_date_tv);
        mBookHoaDateTimeTv = (TextView) v.findViewById(R.id.hoa_apply_succ_book_hoa_date_time_tv);
        mBookWayTv = (TextView) v.findViewById(R.id.hoa_apply_succ_book_way_tv);
        mBookStatusTv = (TextView) v.findViewById(R.id.hoa_apply_succ_book_status_tv);
        mAuthInfoLy = (LinearLayout) v.findViewById(R.id.hoa_apply_succ_auth_info_ly);
        mAuthNameTv = (TextView) v.findViewById(R.id.hoa_apply_succ_auth_name_tv);
        mAuthIdCardTv = (TextView) v.findViewById(R.id.hoa_apply_succ_auth_auth_id_card_tv);
        mAuthTelTv = (TextView) v.findViewById(R.id.hoa_apply_succ_auth_tel_tv);
        mAuthEmailLy = (LinearLayout) v.findViewById(R.id.hoa_record_detail_auth_email_ly);
        mAuthEmailTv = (TextView) v.findViewById(R.id.hoa_apply_succ_auth_email_tv);
        mParkInfoLy = (LinearLayout) v.findViewById(R.id.hoa_apply_succ_park_info_ly);
        mParkCardNoTv = (TextView) v.findViewById(R.id.hoa_apply_succ_park_car_no_tv);
        mParkingPlaceLy = (LinearLayout) v.findViewById(R.id.parking_space_ly_hoa_record_detail);
        mParkingPlaceList = (RecyclerView) v.findViewById(R.id.parking_space_list_hoa_record_detail);
        mShuttleBusLy = (LinearLayout) v.findViewById(R.id.hoa_apply_succ_shuttle_bus_info_ly);
        mShuttleBusAddTv = (TextView) v.findViewById(R.id.hoa_apply_succ_shuttle_bus_add_tv);
        mShuttleBusDateTimeTv = (TextView) v.findViewById(R.id.hoa_apply_succ_shuttle_bus_date_time_tv);
        mShuttleBusPeopleCntTv = (TextView) v.findViewById(R.id.hoa_apply_succ_shuttle_bus_people_cnt_tv);
        mCommentContentLy = (LinearLayout) v.findViewById(R.id.hoa_apply_succ_comment_content_ly);
        mCommentContentTv = (TextView) v.findViewById(R.id.hoa_apply_succ_comment_content_tv);
        mBtnLl = (LinearLayout) v.findViewById(R.id.hoa_apply_succ_btn_ll);
        mCancelBookBtn = (Button) v.findViewById(R.id.hoa_apply_succ_cancel_btn);
        mChangeBookBtn = (Button) v.findViewById(R.id.hoa_apply_succ_change_btn);
        mCancelBookTipTv = (TextView) v.findViewById(R.id.hoa_apply_succ_cancel_tip_tv);
        mRemovalOfGlassesLl = (LinearLayout) v.findViewById(R.id.RemovalOfGlassesLl_hoa_record_detail_fragment);
        mRemovalOfGlassesTv = (TextView) v.findViewById(R.id.RemovalOfGlassesTv_hoa_record_detail_fragment);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private LinearLayout mHoaFileLy;

    private void initViews() {
        // mToolBarManager comes from the base class; the title is set once each time the view is
        // created.
        mToolBarManager.setTitle(R.string.home_handover_appointment);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {

        // throttleFirst passes the first click and drops further clicks for the next 2 seconds, so
        // a quick double tap sends a single getOtherInfo request.
        RxView.clicks(mHoaFileLy)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mGetOtherInfoPresenter.getOtherInfo(4);
                    }
                });
    }

    /**
     * Empty; all content is filled later from presenter callbacks.
     */
    private void updateUI() {
    }

    private LinearLayout mParkingPlaceLy;

    /**
     * Loading, empty and fail states of the record detail leave the screen untouched.
     */
    @Override
    public void showLoadingHoaRecordDetailUi() {

    }

    private ImageView mUnitAddIv;
    private LinearLayout mUnitAddLl;

    /**
     * Fills the page from the record, while unit, owner number, floor plan and parking places come
     * from the user through three separate getHoaUser subscriptions, each handling its own part.
     */
    @Override
    public void showHoaRecordDetailUi(HandoverAppointmentRecord handoverHouseRecord) {
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hui) {
                // Only a non-null user leads to the house setting request, which is sent with that
                // user and the record's handover date.
                if (hui!=null){
                    presenter.getHoaHouseSettingPresenter().getHouseSetting(hui,handoverHouseRecord.getHandoverHouseDate());


                    final String lFloorPlan = hui.getFloorPlan();
                    // A floor plan counts as present only if it is non-empty and passes
                    // SysRes.isNotNAstring; the icon visibility and the click handler both follow
                    // this one flag.
                    boolean exist= SysRes.isNotNAstring(lFloorPlan)&&(!TextUtils.isEmpty(lFloorPlan));
                    SysRes.setVisibleOrGone(mUnitAddIv,exist);
                    if(exist){
                        // Tapping the unit row opens the floor plan as a one-image preview
                        // starting at index 0, with original image display turned on.
                        mUnitAddLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(lFloorPlan);
                                ImageModule.getInstance()
                                        .setShowOriginalImage(true)
                                        .showMultiImagePreviewPage(getActivity(), list, 0);
                            }
                        });
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });





        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hui) {
                // The unit text is built from building, floor and unit through Helper_address, and
                // the user name goes into the owner number field.
                String lbuilding = hui.getBuilding();
                String lFloor = hui.getFloor();
                String lUnit = hui.getUnit();
                String addressFormatString = Helper_address.getAddressFormatString(getContext(), lbuilding, lFloor, lUnit);

                mOwnerUnitTv.setText(addressFormatString);
                mOwnerNoTv.setText(hui.getUserName());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });



        mOwnerNameTv.setText(handoverHouseRecord.getNameOfOwner());
        mOwnerTel1Tv.setText(handoverHouseRecord.getContactTel1());
        String contactTel2 = handoverHouseRecord.getContactTel2();
        // A null or empty second phone hides its whole row instead of showing a blank value; the
        // second email and the authorised email follow the same rule.
        if (contactTel2 == null || TextUtils.isEmpty(contactTel2)) {
            mOwnerTel2Ly.setVisibility(View.GONE);
        } else {
            mOwnerTel2Ly.setVisibility(View.VISIBLE);
            mOwnerTel2Tv.setText(contactTel2);
        }
        mOwnerEmail1Tv.setText(handoverHouseRecord.getContactEmail1());
        String contactEmail2 = handoverHouseRecord.getContactEmail2();
        if (contactEmail2 == null || TextUtils.isEmpty(contactEmail2)) {
            mOwnerEmail2Ly.setVisibility(View.GONE);
        } else {
            mOwnerEmail2Ly.setVisibility(View.VISIBLE);
            mOwnerEmail2Tv.setText(contactEmail2);
        }

        //提交日期时间
        String bookTimeString = Helper_Date.Date_Transform_ToDateTime(handoverHouseRecord.getBookTime());
        mBookSubmitDateTimeTv.setText(bookTimeString);
        //预约日期时间+时段
        String bookHoaDateTimeStr = handoverHouseRecord.getHoaDateTimeStr();
        mBookHoaDateTimeTv.setText(bookHoaDateTimeStr);
        //方式
        int bookTypeStrResId = handoverHouseRecord.getBookTypeStrResId();
        // Booking way and status arrive as string resource ids, so setText(int) resolves them from
        // the app resources.
        mBookWayTv.setText(bookTypeStrResId);
        //状态
        int bookStatusStrResId = handoverHouseRecord.getBookStatusStrResId();
        mBookStatusTv.setText(bookStatusStrResId);

        //授权信息
        boolean empowerOthers = handoverHouseRecord.isEmpowerOthers();
        // The authorised-person block follows isEmpowerOthers; its fields are written only when it
        // is shown, so a hidden block keeps whatever text it had.
        SysRes.setVisibleOrGone(mAuthInfoLy, empowerOthers);
        if (empowerOthers) {
            mAuthNameTv.setText(handoverHouseRecord.getEmpowerName());
            mAuthIdCardTv.setText(handoverHouseRecord.getEmpowerID());
            mAuthTelTv.setText(handoverHouseRecord.getEmpowerTel());
            String empowerEmail = handoverHouseRecord.getEmpowerEmail();
            if (TextUtils.isEmpty(empowerEmail)) {
                mAuthEmailLy.setVisibility(View.GONE);
            } else {
                mAuthEmailLy.setVisibility(View.VISIBLE);
                mAuthEmailTv.setText(empowerEmail);
            }
        }
        //玻璃保护
        int removalOfGlassesWay = handoverHouseRecord.getRemovalOfGlassesWay();
        // A way of 0 hides the row; 1 and 2 pick their own strings and any other value, such as 3
        // or 7, falls through to the third string. The text is set even when the row is hidden.
        boolean hasRemovalOfGlasses = removalOfGlassesWay != 0;
        SysRes.setVisibleOrGone(mRemovalOfGlassesLl, hasRemovalOfGlasses);
        mRemovalOfGlassesTv.setText(removalOfGlassesWay == 1 ? R.string.hoa_material_Glass_Protection_1 : (removalOfGlassesWay == 2 ? R.string.hoa_material_Glass_Protection_2 : R.string.hoa_material_Glass_Protection_3));
        //停车信息
        boolean freeParkingSpace = handoverHouseRecord.isFreeParkingSpace();
        SysRes.setVisibleOrGone(mParkInfoLy, freeParkingSpace);
        if (freeParkingSpace) {
            String licensePlate = handoverHouseRecord.getLicensePlate();
            // Plates are stored comma separated and each comma becomes a line break, so
            // "AB123,CD456" shows on two lines.
            mParkCardNoTv.setText(licensePlate.replace(",", "\n"));
        }

        // Parking places come from the user, not from the record, and go to
        // showCarParkingSpaceInfoListUi, which hides the section when the list is null or empty.
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hui) {
                ArrayList<HoaParkingPlaceBean> parkingPlaceList = hui.getParkingPlaceList();
                showCarParkingSpaceInfoListUi(parkingPlaceList);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        //接驳车信息
        boolean feederVehicle = handoverHouseRecord.isFeederVehicle();
        // Shuttle details are filled only when the record has a feeder vehicle; the arrival time
        // uses the slash date format, unlike the booking time above.
        SysRes.setVisibleOrGone(mShuttleBusLy, feederVehicle);
        if (feederVehicle) {
            String shuttleArea = handoverHouseRecord.getAddress();
            mShuttleBusAddTv.setText(shuttleArea);

            String arrivalTime = Helper_Date.Date_Transform_ToSlashDateTime(handoverHouseRecord.getArrivalTime());
            mShuttleBusDateTimeTv.setText(arrivalTime);
            // Quantity is narrowed with an int cast and then shown as plain digits.
            int peopleCount = (int) handoverHouseRecord.getQuantity();
            mShuttleBusPeopleCntTv.setText(String.valueOf(peopleCount));
        }
        //备注说明
        String remark = handoverHouseRecord.getRemark();
        // The remark row is hidden for a null or empty remark.
        if (TextUtils.isEmpty(remark)) {
            mCommentContentLy.setVisibility(View.GONE);
        } else {
            mCommentContentLy.setVisibility(View.VISIBLE);
            mCommentContentTv.setText(remark);
        }
    }



    /**
     * A null or empty list hides the parking section and returns early. Otherwise a fresh
     * LinearLayoutManager is set on each call, the first call builds the adapter around data, and
     * later calls, once that adapter is attached, only call notifyDataSetChanged on it.
     */
    public void showCarParkingSpaceInfoListUi(ArrayList<HoaParkingPlaceBean> data) {
        if (data == null || data.size() == 0) {
            SysRes.setVisibleOrGone(mParkingPlaceLy, false);
            return;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mParkingPlaceList.setLayoutManager(manager);
        if (mCarParkingSpaceInfoListAdapter != null && mParkingPlaceList.getAdapter() != null) {
            mCarParkingSpaceInfoListAdapter.notifyDataSetChanged();
        } else {
            mCarParkingSpaceInfoListAdapter = new CarParkingSpaceInfoListAdapter(getActivity(), mLayoutInflater, data);
            mParkingPlaceList.setAdapter(mCarParkingSpaceInfoListAdapter);
        }
    }

    /**
     * Kept across calls so a later refresh reuses the same adapter instead of building a new one.
     */
    CarParkingSpaceInfoListAdapter mCarParkingSpaceInfoListAdapter;

    /**
     * Loading, fail and empty states of the house setting leave the buttons as laid out.
     */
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
        checkCancelBtnStatus();
    }

    /**
     * Each action is allowed only while its day limit from the house setting has not passed for
     * the handover date and the record status is not 3; status 3 also hides the whole button row.
     * A disallowed button still responds, but shows the setting's rule text instead of acting.
     */
    private void checkCancelBtnStatus() {
        final HandoverHouseSettingBean handoverHouseSettingBean = presenter.getHoaHouseSettingPresenter().getHandoverHouseSettingBean();

        // The handover date and record id come from the HoaDataManager cache, while the status
        // below comes from the presenter's record.
        final HandoverAppointmentRecord lHandoverHouseRecord = HoaDataManager.sCache.getHandoverHouseRecord();

        final DateTime handoverHouseDateTime = lHandoverHouseRecord.getHandoverHouseDateTime();
        // Day limits from the setting are narrowed to int before the cutoff check in isShowBtn.
        boolean showCancelBtn = isShowBtn((int) handoverHouseSettingBean.getCancelHandoverBook(), handoverHouseDateTime);
        boolean showChangeBtn = isShowBtn((int) handoverHouseSettingBean.getChangeHandoverBook(), handoverHouseDateTime);

        long handoverStatus = presenter.getHandoverAppointmentRecord().getHandoverStatus();
        boolean bookEnd = 3l == handoverStatus;
        final boolean changeAble = showChangeBtn&&(!bookEnd);
        final boolean cancelAble = showCancelBtn&&(!bookEnd);

        final String cancelRuleString = handoverHouseSettingBean.getCancelRule();
        final String changeRuleString = handoverHouseSettingBean.getChangeRule();
        final String handoverTips = handoverHouseSettingBean.getHandoverTips();
        //取消注意事项
        mCancelBookTipTv.setText(handoverTips);
        // The backgrounds only signal the state; both buttons stay clickable and their handlers
        // check the flags again.
        mCancelBookBtn.setBackgroundResource(cancelAble ? R.drawable.common_btn_bg_shape_clickable : R.drawable.common_btn_bg_shape_un_clickable);
        mChangeBookBtn.setBackgroundResource(changeAble ? R.drawable.common_btn_bg_shape_clickable : R.drawable.common_btn_bg_shape_un_clickable);

        SysRes.setVisibleOrGone(mBtnLl, !bookEnd);

        // setOnClickListener replaces any earlier listener, so repeated calls to this method leave
        // a single change handler.
        mChangeBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!changeAble) {
                    showInfo(changeRuleString);
                } else {
                    //重新展示预约界面
                    HoaContainerView hoaContainerView = getContainerView();
                    // Opens the reservation selection with the current record; on RESULT_OK the
                    // detail is requested again through result.targetUI(), the fragment instance
                    // the result is delivered to.
                    hoaContainerView.showHoaSelection4Reserve(getActivity(), HoaRecordDetailFragment.this, presenter.getHandoverAppointmentRecord())
                            .subscribe(new Action1<Result<HoaRecordDetailFragment>>() {
                                @Override
                                public void call(Result<HoaRecordDetailFragment> result) {
                                    //修改完成
                                    if (result.resultCode() == Activity.RESULT_OK) {
                                        result.targetUI().presenter.getApplySuccRecordDetail();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        });
        // Cancel clicks are throttled like the document row: after a handled click, further clicks
        // within 2 seconds are dropped.
        RxView.clicks(mCancelBookBtn)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The user supplies the token and id for the cancel request; a null user
                        // makes the click do nothing.
                        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
                            @Override
                            public void call(HoaUserInterface hui) {
                                if (hui != null) {
                                    if (!cancelAble) {//不可取消，显示信息
                                        showInfo(cancelRuleString);
                                    } else {//可取消，
                                        String handoverHouseRecordId = lHandoverHouseRecord.getHandoverHouseRecordId();
                                        //显示取消确认对话框
                                        showCancelConfirmDialog(hui, handoverHouseRecordId);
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

    /**
     * Returns true while now is still before the cutoff: the last second (23:59:59) of the
     * handover day, moved back stopDays days. Example: handover on the 20th with stopDays 3 gives
     * a cutoff of 23:59:59 on the 17th, so the button is active up to that moment and inactive
     * from then on.
     */
    private boolean isShowBtn(int stopDays, DateTime dateTime) {
        DateTime now = DateTime.now();
        // With stopDays 0 the cutoff is the end of the handover day itself; the last argument to
        // withTime is 59 milliseconds, not a full second.
        DateTime cutoff = dateTime.withTime(23, 59, 59, 59).minusDays(stopDays);
        return now.isBefore(cutoff);
    }

    /**
     * Confirm sends the cancel request with the user's token and id plus the record id; the
     * negative button has no listener, so it only closes the dialog.
     */
    private void showCancelConfirmDialog(final HoaUserInterface hoaUserInterface, final String handoverHouseRecordId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.hoa_record_cancel_confirm_message)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.getHoaCancelBookPresenter().cancelBookHoa(hoaUserInterface.getUserToken(), hoaUserInterface.getUserId(), handoverHouseRecordId);
                    }
                })
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    @Override
    public void showLoadingHoaCancelBookUi() {

    }

    @Override
    public void showFailHoaCancelBookUi() {

    }

    @Override
    public void showEmptyHoaCancelBookUi() {

    }

    /**
     * After a cancel succeeds, the calendar event with calId is deleted, all cached data is
     * dropped, the module is exited and the selection page is shown again, in that order.
     */
    @Override
    public void showHoaCancelBookUi(String calId) {
        Helper_Calendar.deleteEvent(getActivity(), calId);
        HoaDataManager.destroyAllCache();
        getContainerView().exitHoaModule();
        getContainerView().showHoaSelection(getActivity(), this);
    }

    @Override
    public void showEmptyHoaRecordDetailUi() {

    }

    @Override
    public void showFailHoaRecordDetailUi() {

    }

    /**
     * Loading, fail and empty states of the other info change nothing on screen.
     */
    @Override
    public void showLoadingOtherInfoUi(int relationType) {

    }

    @Override
    public void showFailOtherInfoUi(int relationType) {

    }

    @Override
    public void showEmptyOtherInfoUi(int relationType) {

    }

    /**
     * relationType is not used; the content comes from the presenter's current bean and is shown
     * in a tip dialog titled with the handover documents string.
     */
    @Override
    public void showOtherInfoUi(int relationType) {
        OtherInfoBean otherInfoBean = mGetOtherInfoPresenter.getOtherInfoBean();
        String title = getString(R.string.handover_Handover_Docs);
        new HoaTipFragment.Builder(getActivity(),title,otherInfoBean.getContent()).display();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name so the analytics records
        // for this page pair up; the activity-level onResume and onPause calls are made alongside
        // them.
        MobclickAgent.onPageStart("预约交楼记录");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约交楼记录");
        MobclickAgent.onPause(getActivity());
    }



    /**
     * Builds this fragment for the container; it is Parcelable but carries no fields.
     */
    public static class Builder extends HoaFragmentBuilder<HoaRecordDetailFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public HoaRecordDetailFragment create() {
            // The arguments bundle is left empty, and initArgs reads nothing from it.
            final HoaRecordDetailFragment fragment = new HoaRecordDetailFragment();
            Bundle args = new Bundle();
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

        /**
         * Nothing is written, which matches the parcel constructor, which reads nothing.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {

        }

        /**
         * Lets a Builder be rebuilt from a parcel through the parcel constructor.
         */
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
     * Empty body; called from dataAction at attach time.
     */
    private void initArgs() {
    }
}
