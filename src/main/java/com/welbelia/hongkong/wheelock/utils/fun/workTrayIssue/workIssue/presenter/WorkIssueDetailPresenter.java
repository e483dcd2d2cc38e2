/*
 * Loads the detail of one work issue by its id through the shared WorkIssueDataManager model and
 * RxJava, caches the bean, and moves the attached WorkIssueDetailView through loading, shown,
 * empty or failed states. The view must be attached before updateWorkIssueDetail, otherwise no
 * request is made. An optional listener is told of success or failure, and the subscription is
 * kept so that detachView can cancel it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkIssueDetailPresenter extends BasePresenter<WorkIssueDetailView> {

    private String mWorkIssueId;
    private Subscription mSubscription;
    /**
     * Last bean delivered while the view was attached; it stays null until then and is read back
     * through getWorkIssueBean.
     */
    WorkIssueBean mWorkIssueBean;

    public WorkIssueDetailPresenter(String workIssueId) {
        mWorkIssueId = workIssueId;
    }

    public void updateWorkIssueDetail() {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingWorkIssueDetailUi();

        WorkIssueServerInterface.GetWorkIssueDetailArg detailArg = new WorkIssueServerInterface.GetWorkIssueDetailArg(mWorkIssueId);
        mSubscription = WorkIssueDataManager.sWorkIssueDataModel.getBuzObjDetailObservable(detailArg)
                .Observable()
                .subscribe(new Action1<WorkIssueBean>() {
                    @Override
                    public void call(WorkIssueBean workIssueBean) {

                        // The listener hears every outcome before the view check, so it is still
                        // told after the view detaches.
                        if (mListener != null) {
                            mListener.onGetWorkIssueDetailSucc(workIssueBean);
                        }

                        if (!isViewAttached()) {
                            return;
                        }
                        mWorkIssueBean = workIssueBean;
                        getView().showWorkIssueDetailUi();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (mListener != null) {
                            mListener.onGetWorkIssueDetailFail(throwable);
                        }

                        if (!isViewAttached()) {
                            return;
                        }

                        // Common failures are handled by the shared utility against the view and
                        // then shown as a failed load.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailWorkIssueDetailUi();
                            return;
                        }

                        // A NoSuchElementException is shown as the empty state rather than as a
                        // failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyWorkIssueDetailUi();
                        } else {
                            getView().showFailWorkIssueDetailUi();

                            // A server error code surfaces the request status message; any other
                            // failure shows the generic failed-to-get-data toast and prints its
                            // stack trace.
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                requestStatus.getStateCode();
                                String stateMsg = requestStatus.getStateMsg();
                                showInfo(stateMsg);
                                return;
                            }

                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });


    }

    @Override
    public void detachView(boolean retainInstance) {
        // Cancelling the stored request stops callbacks from reaching a detached view; the
        // callbacks also check attachment themselves.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public WorkIssueBean getWorkIssueBean() {
        return mWorkIssueBean;
    }

    /**
     * Returns this so the listener can be set while chaining off the constructor.
     */
    public WorkIssueDetailPresenter setListener(OnWorkIssueDetailListener listener) {
        mListener = listener;
        return this;
    }

    private OnWorkIssueDetailListener mListener;

    public interface OnWorkIssueDetailListener {
        void onGetWorkIssueDetailSucc(WorkIssueBean workIssueBean);

        void onGetWorkIssueDetailFail(Throwable error);
    }
}
