/*
 * Deletes a work issue through the shared model's observable. A loading dialog is shown by a hook
 * before the network call and dismissed after it. Errors go through one handler, and a success is
 * reported to an optional listener. Each call replaces mSubscription, and detachView cancels
 * whichever request is current.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkIssueOperationPresenter extends BasePresenter<WorkIssueOperationsView> {
    private Subscription mSubscription;
    /**
     * Optional callback target; when it is null, a successful delete still dismisses the dialog
     * but notifies no one.
     */
    private WorkIssueOperationListener mListener;

    /**
     * Returns without any request when no view is attached, since the hooks and callbacks need the
     * view for the dialog and messages.
     */
    public void deleteWorkIssue(final String workIssueId) {
        if (!isViewAttached()) {
//      暂无已附加的处理UI
            return;
        }
        mSubscription = WorkIssueDataManager.sWorkIssueDataModel
                .deleteBuzObjResultObservable(new WorkIssueServerInterface.DeleteWorkIssueArg(workIssueId))
                .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                    @Override
                    public void call(HttpRequestable workIssueBeanConvertRequestable) {
                        showLoadingDialog();
                    }
                })
                .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean workIssueUploadResult) {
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
                    public void call(ResultTypeBean resultBean) {
                        if (!isViewAttached()) {
//                  暂无已附加的处理UI
                            return;
                        }
                        // The dialog is dismissed here as well as in the after-hook, so the
                        // success path closes it whichever one runs last.
                        dismissLoadingDialog();
                        if (null != mListener) {
                            // A successful delete reports through deleteWorkIssueSucc.
                            mListener.deleteWorkIssueSucc(workIssueId);
                        }
                    }
                }, getOnError());
    }

    /**
     * Shared error handler. After the attached check, every branch dismisses the dialog. Errors
     * dealCommonException accepts, and NoSuchElementException, end quietly; ErrorCodeException
     * shows the server message; anything else shows the generic string.
     */
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (!isViewAttached()) {
//          暂无已附加的处理UI
                    return;
                }
                // 通用错误处理
                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                    dismissLoadingDialog();
                    return;
                }
                // An empty result is not treated as a failure for a delete, so no message is
                // shown.
                if (e instanceof NoSuchElementException) {
                    dismissLoadingDialog();
                    return;
                }
                dismissLoadingDialog();
                if (e instanceof ErrorCodeException) {
                    RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                    int stateCode = requestStatus.getStateCode();
                    String strDesc = requestStatus.getStateMsg();
                    // 功能逻辑处理
                    switch (stateCode) {
                        default:
                            showInfo(strDesc);
                            break;
                    }
                } else {
                    showInfo(R.string.util_toast_failed_get_data);
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling after detach keeps callbacks from reaching a view or dialog that is gone.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void setListener(WorkIssueOperationListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks receive the id of the work issue the operation acted on.
     */
    public interface WorkIssueOperationListener {
        void setDefaultWorkIssueSucc(String insId);

        void deleteWorkIssueSucc(String insId);
    }
}
