/*
 * Drives the editing of one work issue by owning a WorkIssueDetailPresenter and acting as its
 * view, so loading the detail feeds the upload argument shown by the WorkIssueEditorView.
 * mUploadBuzObjArg is the shared state: it is built from the item id at construction, rebuilt from
 * the loaded bean's id on success, and kept as it is on empty or failed loads. It is then handed
 * to the view for modification and sent by uploadEditedWorkIssue. attachView and detachView attach
 * and detach both presenters together.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkIssueEditorPresenter extends BasePresenter<WorkIssueEditorView> implements WorkIssueDetailView {
    private final WorkIssueDetailPresenter mWorkIssueDetailPresenter;
    private WorkIssueServerInterface.UploadWorkIssueArg mUploadBuzObjArg;
    private Subscription mSubscription;

    public WorkIssueEditorPresenter(String itemId) {
        // Starting from the item id gives the view an argument to edit even when the detail load
        // fails.
        mUploadBuzObjArg = new WorkIssueServerInterface.UploadWorkIssueArg(itemId);
        mWorkIssueDetailPresenter = new WorkIssueDetailPresenter(itemId);
    }

    @Override
    public void attachView(WorkIssueEditorView view) {
        super.attachView(view);
        // Registering itself as the inner presenter's view routes the detail results to the show
        // methods below.
        mWorkIssueDetailPresenter.attachView(this);
    }

    /**
     * Starts the detail load; its outcome returns through showWorkIssueDetailUi,
     * showEmptyWorkIssueDetailUi or showFailWorkIssueDetailUi.
     */
    public void updateWorkIssueEditor() {
        mWorkIssueDetailPresenter.updateWorkIssueDetail();
    }

    private void updateWorkIssueAddition() {
        if (!isViewAttached()) {
            return;
        }

        getView().showWorkIssueAdditionUi();
    }

    /**
     * 上传修改数据
     */
    public void uploadEditedWorkIssue() {

        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingWorkIssueDetailUi();
        mSubscription = WorkIssueDataManager
                .sWorkIssueDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                .Observable()
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // Result type 1 closes the page; any other value shows an edit-failed
                        // message and leaves the page open.
                        if (resultTypeBean.getType() != 1) {
                            getView().showInfo("编辑失败");
                        } else {
                            getView().closePage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // Failure handling mirrors the detail presenter, except that a failure
                        // without an error code only prints its stack trace and shows no toast.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailWorkIssueDetailUi();
                            return;
                        }

                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyWorkIssueDetailUi();
                        } else {
                            getView().showFailWorkIssueDetailUi();

                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                requestStatus.getStateCode();
                                String stateMsg = requestStatus.getStateMsg();
                                showInfo(stateMsg);
                                return;
                            }

                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first, together with its own pending request.
        mWorkIssueDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Nothing extra is shown while the detail loads; the editor view's loading state is used only
     * for uploads.
     */
    @Override
    public void showLoadingWorkIssueDetailUi() {

    }

    @Override
    public void showWorkIssueDetailUi() {
        // The argument is rebuilt from the loaded id even when the view is gone, so
        // getUploadBuzObjArg still reflects the loaded issue.
        WorkIssueBean workIssueBean = mWorkIssueDetailPresenter.getWorkIssueBean();
        mUploadBuzObjArg = new WorkIssueServerInterface.UploadWorkIssueArg(workIssueBean.getWorkIssueId());

        if (!isViewAttached()) {
            return;
        }

        getView().showWorkIssueModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showEmptyWorkIssueDetailUi() {
        if (!isViewAttached()) {
            return;
        }

        getView().showWorkIssueModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showFailWorkIssueDetailUi() {
        if (!isViewAttached()) {
            return;
        }

        getView().showWorkIssueModificationUi(mUploadBuzObjArg);
    }

    public WorkIssueServerInterface.UploadWorkIssueArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
