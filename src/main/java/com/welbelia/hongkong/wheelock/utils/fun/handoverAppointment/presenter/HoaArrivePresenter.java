/*
 * Sends one arrival request at a time for a booking record and turns its outcome into loading,
 * arrived, failed or empty states on the attached view. The staff id and token are fixed for the
 * presenter and reused for every record. A result type of 1 means arrived; any other type, an
 * error the common handler takes, or any other error except NoSuchElementException ends in the
 * fail state, while NoSuchElementException gives the empty state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaArriveView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Marks a booked handover as arrived (the owner has come to the office) for the staff user given at
 * construction.
 */
public class HoaArrivePresenter extends BasePresenter<HoaArriveView> {

    /**
     * Kept for the presenter's lifetime and sent, with the record id, in each arrive request.
     */
    private final String mUserId;
    private final String mUserToken;
    private Subscription mSubscription;

    public HoaArrivePresenter(String userId, String userToken) {
        mUserId = userId;
        mUserToken = userToken;
    }

    public void arrive(String recordId) {
        if (!isViewAttached()) {
            return;
        }
        // A request still running blocks a new one, so repeated taps send a single arrival; once
        // the subscription has finished it reports itself unsubscribed and the next call goes
        // through.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        getView().showLoadingHoaArriveUi();
        mSubscription = HoaDataManager.sHoaRecordDataModel.hoaArriveObservable(
                new HandoverAppointmentServerInterface.HandoverHouseBookedArrivedArg(mUserId, mUserToken, recordId))
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        // The view may have been detached while the request ran; nothing is shown
                        // then.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only result type 1 counts as arrived.
                        if (resultTypeBean.getResultType() != 1) {
                            getView().showFailHoaArriveUi();
                            return;
                        }
                        getView().showHoaArriveUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the common handler reports it has dealt with the error, only the
                        // fail state is set here and no toast is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailHoaArriveUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyHoaArriveUi();
                        } else {
                            // Errors carrying a server status show its message; anything else
                            // shows the network failure toast and prints the stack trace.
                            getView().showFailHoaArriveUi();
                            if (throwable instanceof ErrorCodeException) {
                                showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                            } else {
                                showInfo(R.string.util_toast_network_fail);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a pending request so its callbacks no longer run once the view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
