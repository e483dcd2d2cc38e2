/*
 * Drives an editor screen for one repair item by reusing a DefectDetailPresenter as a child and
 * registering itself as that child's view, so the detail load results arrive through the
 * RepairDetailView callbacks below. When the detail loads, the fetched DefectBean is wrapped into
 * a new UploadRepairArg kept in mUploadBuzObjArg and handed to the editor view. On an empty or
 * failed load the view still receives the current arg, which at first carries a null bean.
 * uploadEditedRepair later sends that same shared arg through the repair data model and closes the
 * page on success. The child is attached and detached together with this presenter, and detachView
 * also cancels a pending upload.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairEditorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class RepairEditorPresenter extends
    BaseUserPresenter<RepairEditorView> implements RepairDetailView{
//    constructor
//******************************************************************************************************************************************************
  public RepairEditorPresenter(String RepairItemId) {
    mDefectDetailPresenter = new DefectDetailPresenter(RepairItemId, "");
  }
  
//    life
//******************************************************************************************************************************************************
  
  @Override public void attachView(RepairEditorView view) {
		super.attachView(view);
    // Registering this presenter as the child's view routes the child's detail results into the
    // showRepairDetailUi, showEmptyRepairDetailUi and showFailRepairDetailUi overrides below.
    mDefectDetailPresenter.attachView(this);
  }
  
  
  
//    operation
//******************************************************************************************************************************************************
  public void updateRepairEditor() {
    // Loading is delegated to the child presenter; its result reaches the editor view only through
    // the overrides below.
    mDefectDetailPresenter.updateRepairDetail();
  }
  
  private void updateRepairAddition() {
    if (!this.isViewAttached())
      return;
    else
      getView().showRepairAdditionUi();
  }
  
  /**
   * Uploads whatever mUploadBuzObjArg references at call time: the arg built in
   * showRepairDetailUi, or the initial null-bean arg if no detail has loaded yet.
   */
  public void uploadEditedRepair() {
    if (!this.isViewAttached())
      return;
    getView().showLoadingRepairDetailUi();
    // Kept so detachView can cancel the upload if the page goes away first.
    mSubscription = RepairDataManager
        .sRepairDataModel
        .uploadBuzObjResultObservable(mUploadBuzObjArg)
        .Observable()
        .subscribe(//Observer
            new Action1<ResultTypeBean>() {
              @Override
              public void call(ResultTypeBean resultTypeBean) {
                // The callback can arrive after the view is detached, so it returns before
                // touching getView.
                if (!RepairEditorPresenter.this.isViewAttached())
                  return;
                // A result type of 1 counts as success and closes the page; any other value shows
                // the edit-failed message and leaves the page open for another try.
                if (resultTypeBean.getResultType() != 1) {
                  getView().showInfo("编辑失败");
                  return;
                } else {
                  getView().closePage();
                }
              }
            },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                if (!RepairEditorPresenter.this.isViewAttached())
                  return;
                // If the shared utility handles the error, only the failure UI is shown;
                // NoSuchElementException maps to the empty state.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                  getView().showFailRepairDetailUi();
                else if (throwable instanceof NoSuchElementException)
                  getView().showEmptyRepairDetailUi();
                else {
                  getView().showFailRepairDetailUi();
                  // For server errors the message from the RequestStatus is shown; any other
                  // throwable is only printed.
                  if (throwable instanceof ErrorCodeException) {
                    RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                    int code = status.getStateCode();
                    String msg = status.getStateMsg();
                    showInfo(msg);
                  } else {
                    throwable.printStackTrace();
                  }
                }
              }
            });
  }
  
//    destroy
//******************************************************************************************************************************************************

  
  @Override public void detachView(boolean retainInstance) {
    // Child first, then this presenter's view, then the upload subscription, so a pending upload
    // can no longer call back.
    mDefectDetailPresenter.detachView(retainInstance);
		super.detachView(retainInstance);
    if (mSubscription != null && !mSubscription.isUnsubscribed())
      mSubscription.unsubscribe();
  }
  
//    setter/getter
//******************************************************************************************************************************************************
  private Subscription mSubscription;
  
  /**
   * Starts with a null bean so empty or failed loads still hand the view a non-null arg; replaced
   * when a detail loads.
   */
  private RepairServerInterface.UploadRepairArg mUploadBuzObjArg
      = new RepairServerInterface.UploadRepairArg(null, null, 1);
  
  /**
   * Created once in the constructor and never replaced.
   */
  private final DefectDetailPresenter mDefectDetailPresenter;
  
  /**
   * The child's loading state is ignored; the editor shows its own loading UI only during upload.
   */
  @Override public void showLoadingRepairDetailUi() {}
  
  /**
   * The arg is rebuilt from the child's bean before the view check, so it is updated even when the
   * view is detached.
   */
  @Override public void showRepairDetailUi() {
    DefectBean defectBean = mDefectDetailPresenter.getDefectBean();
    mUploadBuzObjArg = new RepairServerInterface.UploadRepairArg(null, defectBean, 1);
    if (!RepairEditorPresenter.this.isViewAttached())
      return;
    getView().showRepairModificationUi(mUploadBuzObjArg);
  }
  
  /**
   * Empty and failed loads keep the previous arg rather than clearing it.
   */
  @Override public void showEmptyRepairDetailUi() {
    if (!RepairEditorPresenter.this.isViewAttached())
      return;
    getView().showRepairModificationUi(mUploadBuzObjArg);
  }
  
  @Override public void showFailRepairDetailUi() {
    if (!RepairEditorPresenter.this.isViewAttached())
      return;
    getView().showRepairModificationUi(mUploadBuzObjArg);
  }
  
  @Override public void showMatterListUi8Position() {}
  
  /**
   * Forwards a matter selected in the child straight to the editor view.
   */
  @Override public void showSelectedDefectUiAction(FulMatter matter) {
    getView().showSelectedDefectUiAction(matter);
  }
  
  /**
   * Returns the live arg, the same object uploadEditedRepair sends.
   */
  public RepairServerInterface.UploadRepairArg getUploadBuzObjArg() {
    return mUploadBuzObjArg;
  }
}
