/*
 * Loads the detail of one work tray by its id and moves a detail view through loading, shown,
 * empty and failed states. updateWorkTrayDetail subscribes to the data model's detail observable.
 * On success it stores the bean for getWorkTrayBean and tells the view; on error it maps the
 * throwable to the empty or failed state. An optional listener is told of each result before the
 * view check, so it still hears results when no view is attached. detachView cancels any request
 * still running.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 工作托盘内容界面详情
 */
public class  WorkTrayDetailPresenter
        extends BasePresenter<WorkTrayDetailView> {
    /**
     * Last tray from a successful load; null until then, and replaced only while a view is
     * attached.
     */
    WorkTrayBean mWorkTrayBean;
    private Subscription mSubscription;
    private String mWorkTrayId;

    /**
     * The id is fixed for the presenter's life, so every call to updateWorkTrayDetail asks for
     * this same tray.
     */
    public WorkTrayDetailPresenter(String workTrayId) {
        mWorkTrayId = workTrayId;
    }

    public void updateWorkTrayDetail() {
        // Returns at once when there is no view, so nothing is requested before attachView.
        if(!isViewAttached()){
            return;
        }
        getView().showLoadingWorkTrayDetailUi();

        WorkTrayServerInterface.GetWorkTrayDetailArg arg
                = new WorkTrayServerInterface.GetWorkTrayDetailArg(mWorkTrayId);

        // Each call overwrites the stored subscription, so detachView can only cancel the most
        // recent request.
        mSubscription = WorkTrayDataManager.sWorkTrayDataModel
                .getBuzObjDetailObservable(arg)
                .Observable()
                .subscribe(new Action1<WorkTrayBean>() {
                    @Override
                    public void call(WorkTrayBean workTrayBean) {
                        if (mListener != null) {
                            mListener.onGetWorkTrayDetailSucc(workTrayBean);
                        }

                        if (!isViewAttached()) {
                            return;
                        }
                        // The bean is stored before the view is told, because view callbacks such
                        // as the editor presenter's read it back through getWorkTrayBean.
                        mWorkTrayBean = workTrayBean;
                        getView().showWorkTrayDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListener != null) {
                            mListener.onGetWorkTrayDetailFail(throwable);
                        }

                        if (!isViewAttached()) {
                            return;
                        }

                        // The order of checks matters: errors that dealCommonException handles
                        // come first, then NoSuchElementException is taken as no data and gives
                        // the empty state rather than the failed one.
                        if( ModelSourceExceptionUtils.dealCommonException(throwable, getView()) ) {
                            getView().showFailWorkTrayDetailUi();
                        }else if (throwable instanceof NoSuchElementException) {
                            //没有数据
                            getView().showEmptyWorkTrayDetailUi();
                        } else {
                            //其他非http请求主动抛出的异常
                            getView().showFailWorkTrayDetailUi();
                            // An ErrorCodeException carries the server status, and its message is
                            // shown as is; any other error shows the generic failed-to-get-data
                            // text and prints the stack trace.
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                int code = requestStatus.getStateCode();
                                String msg = requestStatus.getStateMsg();
                                showInfo(msg);
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }

                    }
                });
    }

    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Unsubscribing after super.detachView stops the callbacks from running for a request that
        // is still in flight.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public WorkTrayBean getWorkTrayBean() {
        return mWorkTrayBean;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public WorkTrayDetailPresenter setListener(OnWorkTrayDetailListener listener) {
        mListener = listener;
        return this;
    }

    private OnWorkTrayDetailListener mListener;

    /**
     * Receives each load result, whether or not a view is attached; at most one listener is kept,
     * and a later setListener replaces it.
     */
    public interface OnWorkTrayDetailListener {
        void onGetWorkTrayDetailSucc(WorkTrayBean workTrayBean);

        void onGetWorkTrayDetailFail(Throwable throwable);
    }
}
