/*
 * Deletes a floor on the server and reports the outcome. A loading dialog is shown before the
 * network call and dismissed afterwards. Success is passed to an optional FloorOperationListener,
 * and failures go through one shared error handler that closes the dialog and shows a message.
 * Nothing is sent unless the view is attached when deleteFloor is called, and mSubscription lets
 * detachView cancel a pending delete.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FloorOperationPresenter extends BasePresenter<FloorOperationsView> {

    /**
     * Optional; set through setListener and checked for null before use.
     */
    private FloorOperationListener mListener;

    /**
     * Each deleteFloor call replaces this, so detachView can cancel only the latest delete.
     */
    private Subscription mSubscription;

    public void deleteFloor(String floorId) {
        if (!isViewAttached()) {
            return;
        }

        mSubscription = FloorDataManager.sFloorDataModel.deleteBuzObjResultObservable(new FloorServerInterface.DeleteFloorArg(floorId))
                .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                    @Override
                    public void call(HttpRequestable httpRequestable) {
                        showLoadingDialog();
                    }
                })
                .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        dismissLoadingDialog();
                    }
                })
                .Observable()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // The listener receives the same floorId that was passed to deleteFloor,
                        // captured by this callback.
                        dismissLoadingDialog();
                        if (mListener != null) {
                            mListener.deleteFloorSucc(floorId);
                        }
                    }
                }, getOnError());
    }

    /**
     * Every branch after the attached-view check closes the loading dialog; they differ only in
     * which message, if any, is shown.
     */
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }

                // An error the shared helper has handled closes the dialog with no further
                // message.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    dismissLoadingDialog();
                    return;
                }

                // An empty result closes the dialog silently.
                if (throwable instanceof NoSuchElementException) {
                    dismissLoadingDialog();
                    return;
                }

                dismissLoadingDialog();
                // Server errors show the server's state message; any other error shows the generic
                // string and prints the stack trace.
                if (throwable instanceof ErrorCodeException) {
                    ErrorCodeException exception = (ErrorCodeException) throwable;
                    RequestStatus requestStatus = exception.getRequestStatus();
                    int stateCode = requestStatus.getStateCode();
                    String stateMsg = requestStatus.getStateMsg();

                    showInfo(stateMsg);
                } else {
                    showInfo(R.string.util_toast_failed_get_data);
                    throwable.printStackTrace();
                }
            }
        };
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void setListener(FloorOperationListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the caller to learn which floor an operation succeeded for.
     */
    public interface FloorOperationListener {
        void setDefaultFloorSucc(String floorId);
        void deleteFloorSucc(String floorId);
    }
}
