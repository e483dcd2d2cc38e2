/*
 * Loads and shows the detail of one booked handover appointment, either from the server or from a
 * shared cache. The path is fixed at construction by the clerk flag. In clerk mode, the presenter
 * asks the view for the current user, builds a booked-details request with the id from
 * setHandoverHouseRecordId, and fetches it over the network. Otherwise it reads
 * HoaDataManager.sCache and shows the cached record according to whether the cached date result is
 * booked. The cancel-booking and house-setting child presenters are attached and detached together
 * with this one, so all three drive the same view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.support.annotation.Nullable;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class HoaRecordDetailPresenter extends BasePresenter<HoaRecordDetailView> {

    @Nullable
    private HoaRecordDataModel mHoaRecordDataModel;
    @Nullable
    private HoaUserInterface mHoaUserInterface;
    @Nullable
    private Subscription mSubscription;

    /**
     * Null until a record is shown; only the network success callback and showCommittedUi assign
     * it, while showUnCommittedUi displays a record without storing it here.
     */
    @Nullable
    private HandoverAppointmentRecord mHandoverAppointmentRecord;//成功预约的当记录

    public HandoverAppointmentRecord getHandoverAppointmentRecord() {
        return mHandoverAppointmentRecord;
    }

    @Nullable
    private HoaCancelBookPresenter mHoaCancelBookPresenter;
    @Nullable
    private HoaHouseSettingPresenter mHoaHouseSettingPresenter;

    /**
     * Fixed for the presenter's lifetime; true selects the network request path in
     * getApplySuccRecordDetail, false selects the cache path.
     */
    private boolean mIsFromClerk;
    /**
     * Read only when the clerk path builds its request after the user emits, so it must be set
     * before getApplySuccRecordDetail is called in clerk mode.
     */
    private String mHandoverHouseRecordId;

    public void setHandoverHouseRecordId(String handoverHouseRecordId) {
        mHandoverHouseRecordId = handoverHouseRecordId;
    }

    /**
     * The child presenters and model are created eagerly so that attachView and detachView can
     * forward to them without null checks.
     */
    public HoaRecordDetailPresenter(boolean isFromClerk) {
        mIsFromClerk = isFromClerk;
        mHoaCancelBookPresenter = new HoaCancelBookPresenter();
        mHoaHouseSettingPresenter = new HoaHouseSettingPresenter();
        mHoaRecordDataModel = new HoaRecordDataModel();
    }

    @Override
    public void attachView(HoaRecordDetailView view) {
        // Children get the view before the base class so they already hold it by the time this
        // presenter counts as attached.
        mHoaCancelBookPresenter.attachView(view);
        mHoaHouseSettingPresenter.attachView(view);

        super.attachView(view);
    }

    public HoaCancelBookPresenter getHoaCancelBookPresenter() {
        return mHoaCancelBookPresenter;
    }

    public HoaHouseSettingPresenter getHoaHouseSettingPresenter() {
        return mHoaHouseSettingPresenter;
    }

    /**
     * Both paths call getView(), so nothing happens when no view is attached.
     */
    public void getApplySuccRecordDetail() {
        if (!isViewAttached()) {
            return;
        }

        if (mIsFromClerk) {

            // The user arrives asynchronously, and the request is built only if a non-null user is
            // emitted.
            getView().getHoaUser().subscribe(new Action1<HoaUserInterface>() {
                @Override
                public void call(HoaUserInterface hoaUserInterface) {

                    if (hoaUserInterface != null) {

                        HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg arg = new HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg(hoaUserInterface.getUserId(),
                                hoaUserInterface.getUserToken(), mHandoverHouseRecordId);
                        // MODE_NETWORK makes the model fetch from the server for this call; the
                        // subscription is kept so detachView can cancel the request.
                        mSubscription = getHoaRecordDataModel().getBuzObjDetailObservable(arg).setMode(ModelSource.MODE_NETWORK).Observable()
                                .subscribe(new Action1<HandoverAppointmentRecord>() {
                                    @Override
                                    public void call(HandoverAppointmentRecord detail) {

                                        // The view may have been detached while the request was in
                                        // flight.
                                        if (!isViewAttached()) {
                                            return;
                                        }

                                        mHandoverAppointmentRecord = detail;
                                        getView().showHoaRecordDetailUi(detail);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                        if (!isViewAttached()) {
                                            return;
                                        }

                                        // When dealCommonException returns true it has already
                                        // handled the error, so only the fail UI is shown and no
                                        // toast follows.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {

                                            getView().showFailHoaRecordDetailUi();
                                            return;
                                        }

                                        if (throwable instanceof NoSuchElementException) {
                                            //成功获取数据，但是数据是空的
                                            getView().showEmptyHoaRecordDetailUi();
                                            return;
                                        }

                                        getView().showFailHoaRecordDetailUi();

                                        // A server error code toasts the server's own message; any
                                        // other failure gets the generic failed-to-get-data string
                                        // and a stack trace.
                                        if (throwable instanceof ErrorCodeException) {
                                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();

                                            requestStatus.getStateCode();
                                            String msg = requestStatus.getStateMsg();

                                            showInfo(msg);
                                        } else {
                                            showInfo(R.string.util_toast_failed_get_data);

                                            throwable.printStackTrace();
                                        }
                                    }
                                });
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });


            return;
        }

        getView().getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hoaUserInterface) {

                // The cache is read again on every call, and it must be assigned before
                // showCommittedUi or showUnCommittedUi dereference mCache.
                mCache = HoaDataManager.sCache;

                String building = hoaUserInterface.getBuilding();
                String floor = hoaUserInterface.getFloor();
                String unit = hoaUserInterface.getUnit();

                // The formatted unit address is built from the user's building, floor and unit and
                // kept in mUnitAddr.
                mUnitAddr = Helper_address.getAddressFormatString(getContext(), building, floor, unit);

                if (mCache.getDateHoaResult().isBooked()) {
                    showCommittedUi();
                } else {
                    showUnCommittedUi();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Nullable
    private String mUnitAddr;

    @Nullable
    private HoaDataManager.HandoverAppointmentCache mCache;

    private HoaRecordDataModel getHoaRecordDataModel() {
        return mHoaRecordDataModel;
    }

    /**
     * Shows the cached booked record and remembers it, so getHandoverAppointmentRecord returns it
     * afterwards.
     */
    private void showCommittedUi() {

        HandoverAppointmentRecord detail = mCache.getHandoverHouseRecord();

        mHandoverAppointmentRecord = detail;
        getView().showHoaRecordDetailUi(detail);

    }

    /**
     * The cached record is shown only once both a date and a time slot are selected; until then
     * the view is left unchanged.
     */
    private void showUnCommittedUi() {

        HandoverAppointmentRecord detail = mCache.getHandoverHouseRecord();

        mCache.getHandoverAppointmentBookInfo();

        mCache.getHandoverHouseRecord();

        HoaDate date = mCache.getSelectedHoaDate();
        HoaSlotBean slot = mCache.getSelectedHoaSlotBean();

        if (date == null || slot == null) {
            //表示还没选择的时候
            return;
        }

        getView().showHoaRecordDetailUi(detail);
    }

    /**
     * Base class first, then the children, then the pending network request is cancelled so its
     * callbacks stop reaching this presenter.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        mHoaCancelBookPresenter.detachView(retainInstance);
        mHoaHouseSettingPresenter.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
