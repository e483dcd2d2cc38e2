/*
 * Loads a work tray and sends the user's edit of it. It wraps a WorkTrayDetailPresenter and
 * attaches itself as that presenter's view, so detail results come in through the
 * WorkTrayDetailView methods here. Whether the load succeeds, finds nothing or fails, the editor
 * view gets the modification UI with an upload argument; only success rebuilds that argument from
 * the loaded tray's id. uploadEditedWorkTray then sends the argument and closes the page when the
 * result type is 1. attachView must run before updateWorkTrayEditor, because the inner presenter
 * ignores requests until it has a view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayEditorPresenter
        extends BasePresenter<WorkTrayEditorView>
        implements WorkTrayDetailView {
    private Subscription mSubscription;
    /**
     * Built first from the constructor id and replaced after a successful detail load; the same
     * instance goes to the view and is the one uploaded.
     */
    private WorkTrayServerInterface.UploadWorkTrayArg mUploadBuzObjArg;
    /**
     * Inner presenter whose view is this object; it is attached in attachView and detached in
     * detachView.
     */
    private final WorkTrayDetailPresenter mWorkTrayDetailPresenter;

    public WorkTrayEditorPresenter(String buzObjId) {
        mUploadBuzObjArg = new WorkTrayServerInterface.UploadWorkTrayArg(buzObjId);

        mWorkTrayDetailPresenter = new WorkTrayDetailPresenter(buzObjId);
    }

    @Override
    public void attachView(WorkTrayEditorView view) {
        super.attachView(view);
        // This presenter gets its own view first, so the callbacks below can reach it as soon as
        // the inner presenter reports.
        mWorkTrayDetailPresenter.attachView(this);
    }

    public void updateWorkTrayEditor() {
        // Only starts the detail load; the modification UI appears when one of the show callbacks
        // below fires.
        mWorkTrayDetailPresenter.updateWorkTrayDetail();
    }

    private void updateWorkTrayAddition() {
        if (!isViewAttached()) {
            return;
        }
        getView().showWorkTrayAdditionUi();
    }

    public void uploadEditedWorkTray() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingWorkTrayDetailUi();

        // Only the latest upload subscription is kept for detachView to cancel.
        mSubscription = WorkTrayDataManager.sWorkTrayDataModel
                .uploadBuzObjResultObservable(mUploadBuzObjArg)
                .Observable()
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {

                        if (!isViewAttached()) {
                            return;
                        }

                        // Any type other than 1, including the default 0, counts as a failure: the
                        // page stays open and shows a message.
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


                        // Upload errors reuse the detail error mapping, so failures reach the view
                        // through the detail-style state methods; an error that is neither
                        // ErrorCodeException nor handled only prints its stack trace, with no
                        // message shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailWorkTrayDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            //没有数据
                            getView().showEmptyWorkTrayDetailUi();
                        } else {
                            //其他非http请求主动抛出的异常
                            getView().showFailWorkTrayDetailUi();
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                int code = requestStatus.getStateCode();
                                String msg = requestStatus.getStateMsg();
                                showInfo(msg);
                            } else {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Detaching the inner presenter also cancels its pending detail load.
        mWorkTrayDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Does nothing, so the inner presenter's loading call has no visible effect;
     * uploadEditedWorkTray shows its own loading state.
     */
    @Override
    public void showLoadingWorkTrayDetailUi() {

    }

    @Override
    public void showWorkTrayDetailUi() {
        // The bean is non-null here, because the inner presenter stores it just before calling
        // this method; the argument is rebuilt before the view check, so it follows the loaded
        // tray even when detached.
        WorkTrayBean workTrayBean = mWorkTrayDetailPresenter.getWorkTrayBean();
        mUploadBuzObjArg = new WorkTrayServerInterface.UploadWorkTrayArg(workTrayBean.getIdStr());

        if (!isViewAttached()) {
            return;
        }
        getView().showWorkTrayModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showEmptyWorkTrayDetailUi() {
        if (!isViewAttached()) {
            return;
        }
        // An empty result still opens the modification UI, with the argument from the constructor
        // id or from an earlier successful load.
        getView().showWorkTrayModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showFailWorkTrayDetailUi() {
        if (!isViewAttached()) {
            return;
        }
        // A failed load is treated the same as an empty one: the user can still edit, using the
        // argument as it stands.
        getView().showWorkTrayModificationUi(mUploadBuzObjArg);
    }

    public WorkTrayServerInterface.UploadWorkTrayArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
