/*
 * Sends one cancel request per call through FoaDataManager and shows the outcome on the attached
 * FoaCancelBookView: the loading UI first, then the success, fail or empty UI. One Subscription
 * field blocks overlapping requests and lets detachView cancel a pending one. The user credentials
 * come with each call rather than at construction, so one presenter can serve any user.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaCancelBookView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Cancels a booked follow-up appointment. On success the view gets the id of the cancelled booking, under which
 * the booking's calendar event was filed.
 */
public class FoaCancelBookPresenter extends BasePresenter<FoaCancelBookView> {

    /**
     * Null before the first call. A finished request counts as unsubscribed, so it does not block
     * the next call.
     */
    private Subscription mSubscription;

    /**
     * The token comes before the user id here. recordId is final because the success callback
     * hands it back to the view.
     */
    public void cancelBookFoa(String userToken, String userId, final String recordId) {
        if (!isViewAttached()) {
            return;
        }
        // A repeated tap while a cancel request is pending is ignored, which stops the same
        // booking from being cancelled twice at once.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // The loading UI is shown before the request starts, so it is visible even if the answer
        // returns at once.
        getView().showLoadingFoaCancelBookUi();
        mSubscription = FoaDataManager.cancelBookHandoverHouseObservable(
                new FoaServerInterface.CancelBookHandoverHouseArg(userToken, userId, recordId))
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        // This is checked again because the view can detach while the request is
                        // running.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only result type 1 counts as a cancelled booking.
                        if (resultTypeBean.getResultType() != 1) {
                            // Unlike the arrive flow, a result other than 1 also shows a
                            // failed-data toast. For example, result type 0 gives both the fail UI
                            // and the toast.
                            getView().showFailFoaCancelBookUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            return;
                        }
                        // The id passed into this call is returned to the view, not an id taken
                        // from the answer.
                        getView().showFoaCancelBookUi(recordId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the shared helper reports that it has handled the error, only the
                        // fail UI is set and no toast is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailFoaCancelBookUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyFoaCancelBookUi();
                        } else {
                            getView().showFailFoaCancelBookUi();
                            // A server error code shows the server's state message. Any other
                            // error shows the generic network message and prints its stack trace.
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
        // The view is detached first and the pending request is then cancelled, so its callbacks
        // stop. The attached checks in the callbacks guard against an answer that was already
        // being delivered.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
