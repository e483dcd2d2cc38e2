/*
 * Cancels one booking record per request and reports loading, cancelled, failed or empty states to
 * the attached view. User token and id come with each call rather than being held by the
 * presenter. A result type of 1 is a cancellation; other types set the fail state and also toast a
 * failed-data message. Errors go to the empty state for NoSuchElementException and to the fail
 * state otherwise.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaCancelBookView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Cancels a booked handover. On success the view gets the id of the cancelled booking, under which
 * the booking's calendar event was filed.
 */
public class HoaCancelBookPresenter extends BasePresenter<HoaCancelBookView> {

    private Subscription mSubscription;

    /**
     * recordId is final because the anonymous success action reads it to tell the view which
     * booking was cancelled.
     */
    public void cancelBookHoa(String userToken, String userId, final String recordId) {
        if (!isViewAttached()) {
            return;
        }
        // Only one cancellation may be in flight; a call while the previous subscription is still
        // active does nothing, so a double tap cannot send two cancellations.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        getView().showLoadingHoaCancelBookUi();
        mSubscription = HoaDataManager.cancelBookHandoverHouseObservable(
                new HandoverAppointmentServerInterface.CancelBookHandoverHouseArg(userToken, userId, recordId))
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        // A view detached during the request gets no update.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only result type 1 counts as a cancelled booking.
                        if (resultTypeBean.getResultType() != 1) {
                            getView().showFailHoaCancelBookUi();
                            // Besides the fail state, a rejected cancellation also shows the
                            // failed-data toast.
                            showInfo(R.string.util_toast_failed_get_data);
                            return;
                        }
                        getView().showHoaCancelBookUi(recordId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // If the common handler reports it took the error, the view only enters
                        // the fail state, with no toast from here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailHoaCancelBookUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyHoaCancelBookUi();
                        } else {
                            // Other errors set the fail state and show the server's status message
                            // when there is one, or else the network failure toast with a printed
                            // stack trace.
                            getView().showFailHoaCancelBookUi();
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
        // Unsubscribing on detach keeps a late response from reaching a view that is gone and lets
        // a newly attached view start a fresh request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
