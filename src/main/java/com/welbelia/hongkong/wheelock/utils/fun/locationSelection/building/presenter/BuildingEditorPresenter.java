/*
 * Drives a building edit screen by pairing an inner BuildingDetailPresenter, for which this
 * presenter acts as the view, with an upload request. The upload argument starts as one built from
 * the bare building id. When the detail load succeeds it is replaced by one built from the fetched
 * bean; an empty or failed load leaves the id-based argument in place. Either way the editor view
 * receives the argument through showBuildingModificationUi, and uploadEditedBuilding then sends
 * the current argument and closes the page on success.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class BuildingEditorPresenter extends BasePresenter<BuildingEditorView>
        implements BuildingDetailView {
    private final BuildingDetailPresenter mBuildingDetailPresenter;
    /**
     * Not final, because showBuildingDetailUi swaps it, so getUploadBuzObjArg returns different
     * objects before and after the detail loads.
     */
    private BuildingServerInterface.UploadBuildingArg mUploadBuzObjArg;
    private Subscription mSubscription;

    public BuildingEditorPresenter(String buildingId) {
        // Id-only fallback, used when no detail arrives.
        mUploadBuzObjArg = new BuildingServerInterface.UploadBuildingArg(buildingId);
        mBuildingDetailPresenter = new BuildingDetailPresenter(buildingId);
    }

    @Override
    public void attachView(BuildingEditorView view) {
        super.attachView(view);
        // The inner presenter must be attached to this before updateBuildingEditor is called,
        // since updateBuildingDetail returns early when it has no view.
        mBuildingDetailPresenter.attachView(this);
    }

    public void updateBuildingEditor() {
        mBuildingDetailPresenter.updateBuildingDetail();
    }

    private void updateBuildingAddition() {
        if (!isViewAttached())
            return;
        getView().showBuildingAdditionUi();
    }

    /**
     * Sends whatever argument is current at call time, so calling it before the detail load
     * finishes uploads the id-only argument.
     */
    public void uploadEditedBuilding() {
        if (!isViewAttached())
            return;
        getView().showLoadingBuildingDetailUi();
        mSubscription = BuildingDataManager.sBuildingDataModel
                .uploadBuzObjResultObservable(mUploadBuzObjArg)
                .Observable()
                .subscribe(
                        new Action1<ResultTypeBean>() {
                            @Override
                            public void call(ResultTypeBean uploadBean) {
                                if (!isViewAttached())
                                    return;
                                // any type other than 1 means the upload failed
                                if (uploadBean.getType() != 1) {
                                    getView().showInfo("编辑失败");
                                } else {
                                    getView().closePage();
                                }
                            }
                        },
                        new Action1<Throwable>() {// onError
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached())
                                    return;
                                // These calls go to the editor view's own detail-style methods,
                                // not to the BuildingDetailView methods that this class
                                // implements.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailBuildingDetailUi();
                                    return;
                                }
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyBuildingDetailUi();
                                } else {
                                    getView().showFailBuildingDetailUi();
                                    // Only server error codes show a message here; other errors
                                    // just print the stack trace, without the generic toast that
                                    // the list and detail loads show.
                                    if (throwable instanceof ErrorCodeException) {
                                        RequestStatus requestStatus =
                                                ((ErrorCodeException)throwable).getRequestStatus();
                                        int stateCode = requestStatus.getStateCode();
                                        String stateMsg = requestStatus.getStateMsg();
                                        showInfo(stateMsg);
                                    }else {
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first, which cancels its detail request, before this
        // presenter drops its own view and its upload subscription.
        mBuildingDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    // region BuildingDetailView
    @Override
    public void showLoadingBuildingDetailUi() {
        // nothing to show while the detail loads
    }

    @Override
    public void showBuildingDetailUi() {
        // The inner presenter stores the bean just before calling this, so the value is the
        // freshly loaded building.
        BuildingBean buildingBean = mBuildingDetailPresenter.getBuildingBean();
        // Replaced even when the editor view is detached, so a later reattach and upload still use
        // the loaded data.
        mUploadBuzObjArg = new BuildingServerInterface.UploadBuildingArg(buildingBean);
        if (!isViewAttached())
            return;
        getView().showBuildingModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showEmptyBuildingDetailUi() {
        // Empty and failed loads both fall back to editing the current argument, which is the
        // id-only one unless an earlier load succeeded.
        if (!isViewAttached())
            return;
        getView().showBuildingModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showFailBuildingDetailUi() {
        if (!isViewAttached())
            return;
        getView().showBuildingModificationUi(mUploadBuzObjArg);
    }
    // endregion BuildingDetailView

    // region getter/setter
    public BuildingServerInterface.UploadBuildingArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
    // endregion getter/setter
}
