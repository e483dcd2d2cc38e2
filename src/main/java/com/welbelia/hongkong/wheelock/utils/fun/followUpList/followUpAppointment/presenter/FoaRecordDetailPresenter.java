/*
 * Drives a detail screen for a booking record in one of two modes fixed at construction. In clerk
 * mode it gets the user from the view and fetches the record by mHandoverHouseRecordId through
 * FoaRecordDataModel. Otherwise it reads the shared FoaDataManager.sCache, formats the unit
 * address, and shows either the booked record or the pending date and slot choice. It also owns a
 * cancel-book presenter and a house-setting presenter, attaching and detaching them with the same
 * view object so that one screen serves all three. In clerk mode, setHandoverHouseRecordId must be
 * called before getApplySuccRecordDetail.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaRecordDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class FoaRecordDetailPresenter
        extends BasePresenter<FoaRecordDetailView> {

    private FulUserInterface mFulUserInterface;
    private String mHandoverHouseRecordId;
    /**
     * Fixed at construction; chooses between the network fetch and the shared cache in
     * getApplySuccRecordDetail.
     */
    private boolean mIsFromClerk;
    /**
     * Last record shown, set by the clerk fetch or by showCommittedUi; the not-yet-booked path
     * leaves it as it was.
     */
    private FoaRecord mFoaRecord;
    private FoaHouseSettingPresenter mFoaHouseSettingPresenter;
    private FoaCancelBookPresenter mFoaCancelBookPresenter;

    public FoaRecord getFoaRecord() {
        return mFoaRecord;
    }

    /**
     * @param isFromClerk 当前页面是否由职员端打开
     */
    public FoaRecordDetailPresenter(boolean isFromClerk) {
        mIsFromClerk = isFromClerk;
        mFoaCancelBookPresenter = new FoaCancelBookPresenter();
        mFoaHouseSettingPresenter = new FoaHouseSettingPresenter();
        mFoaRecordDataModel = new FoaRecordDataModel();
    }

    public void setHandoverHouseRecordId(String handoverHouseRecordId) {
        mHandoverHouseRecordId = handoverHouseRecordId;
    }

    @Override
    public void attachView(FoaRecordDetailView view) {
        // Children get the same view object, so FoaRecordDetailView must also serve as the view
        // type of each child presenter.
        mFoaCancelBookPresenter.attachView(view);
        mFoaHouseSettingPresenter.attachView(view);
        super.attachView(view);
    }

    public FoaCancelBookPresenter getFoaCancelBookPresenter() {
        return mFoaCancelBookPresenter;
    }

    public FoaHouseSettingPresenter getFoaHouseSettingPresenter() {
        return mFoaHouseSettingPresenter;
    }

    /**
     * Does nothing without an attached view.
     */
    public void getApplySuccRecordDetail() {
        if (!isViewAttached()) {
            return;
        }
        if (mIsFromClerk) {
            // Clerk mode: the view supplies the user, and a null user stops here without changing
            // the UI.
            Observable<FulUserInterface> foaUser = getView().getFoaUser();
            foaUser.subscribe(new Action1<FulUserInterface>() {
                @Override
                public void call(FulUserInterface userInterface) {
                    // data check
                    if (userInterface == null) {
                        return;
                    }
                    // Request carries the user's id and token plus the record id set earlier; a
                    // null id is passed on as is.
                    FoaServerInterface.GetHandoverHouseBookedDetailsArg bookedDetailsArg = new FoaServerInterface.GetHandoverHouseBookedDetailsArg(
                            userInterface.getUserId(), userInterface.getUserToken(), mHandoverHouseRecordId
                    );
                    // Network mode is set on the model before the request observable is built, and
                    // the subscription is kept for detachView.
                    mSubscription =
                            getFoaRecordDataModel().getBuzObjDetailObservable(bookedDetailsArg)
                                    .setMode(ModelSource.MODE_NETWORK)
                                    .Observable()
                                    .subscribe(new Action1<FoaRecord>() {
                                        @Override
                                        public void call(FoaRecord foaRecord) {
                                            if (!isViewAttached()) {
                                                return;
                                            }
                                            mFoaRecord = foaRecord;
                                            getView().showFoaRecordDetailUi(foaRecord);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            if (!isViewAttached()) {
                                                return;
                                            }
                                            // Errors follow the same mapping as the house-setting
                                            // fetch: the utility's own handling, then an empty
                                            // state for NoSuchElementException, otherwise failure
                                            // UI and a message.
                                            boolean dealCommonException = com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                            if (dealCommonException) {
                                                // 失败ui
                                                getView().showFailFoaRecordDetailUi();
                                                return;
                                            }

                                            if (throwable instanceof NoSuchElementException) {
                                                // 无数据UI - 没有找到数据
                                                getView().showEmptyFoaRecordDetailUi();
                                            } else {
                                                getView().showFailFoaRecordDetailUi();
                                                if (throwable instanceof ErrorCodeException) {
                                                    ErrorCodeException codeException = (ErrorCodeException) throwable;
                                                    RequestStatus requestStatus = codeException.getRequestStatus();
                                                    requestStatus.getStateCode();
                                                    String toastMsg = requestStatus.getStateMsg();
                                                    showInfo(toastMsg);
                                                } else {
                                                    showInfo(R.string.util_toast_failed_get_data);
                                                    throwable.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                }
            }, new Action1<Throwable>() {
                // Errors while getting the user are swallowed here and in the non-clerk branch;
                // the screen state does not change.
                @Override
                public void call(Throwable throwable) {

                }
            });
        } else {
            getView().getFoaUser().subscribe(new Action1<FulUserInterface>() {
                @Override
                public void call(FulUserInterface userInterface) {
                    // Non-clerk mode: the cache is captured here because showCommittedUi and
                    // showUnCommittedUi both read mCache and would fail if it were still null.
                    mCache = FoaDataManager.sCache;
                    // Unit address built from the user's building, floor and unit; stored but not
                    // read by this class's shown methods.
                    mUnitAddr = Helper_address.getAddressFormatString(
                            getContext(),
                            userInterface.getBuilding(),
                            userInterface.getFloor(),
                            userInterface.getUnit()
                    );
                    // The cached booked flag decides whether the saved booking or the current
                    // selection is shown.
                    if (mCache.getDateFoaResult().isBooked()) {
                        // 1. 如果已预约, 那么显示预约记录
                        showCommittedUi();
                    } else {
                        // 2. 如果未预约, 那么显示所选的预约信息
                        showUnCommittedUi();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    private FoaRecordDataModel getFoaRecordDataModel() {
        return mFoaRecordDataModel;
    }

    private Subscription mSubscription;
    private FoaRecordDataModel mFoaRecordDataModel;

    private FoaDataManager.FoaCache mCache;
    private String mUnitAddr;

    /**
     * Shows the cached record and keeps it as the current record for getFoaRecord.
     */
    private void showCommittedUi() {
        FoaRecord foaRecord = mCache.getHandoverHouseRecord();
        mFoaRecord = foaRecord;
        getView().showFoaRecordDetailUi(foaRecord);
    }

    /**
     * Shows the cached record only when both a date and a slot are selected; with either missing
     * nothing is drawn and mFoaRecord stays unchanged.
     */
    private void showUnCommittedUi() {
        FoaRecord handoverHouseRecord = mCache.getHandoverHouseRecord();
        mCache.getFoaBookInfo();
        mCache.getHandoverHouseRecord();
        // 已选择日期和时段时才显示记录详情
        FoaDate selectedFoaDate = mCache.getSelectedFoaDate();
        FoaSlotBean selectedFoaSlotBean = mCache.getSelectedFoaSlotBean();
        if (selectedFoaDate != null && selectedFoaSlotBean != null) {
            getView().showFoaRecordDetailUi(handoverHouseRecord);
        }

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mFoaCancelBookPresenter.detachView(retainInstance);
        mFoaHouseSettingPresenter.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
