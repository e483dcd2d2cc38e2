/*
 * Deletes a repair through the shared repair data model and reports the outcome. A before-network
 * hook shows a loading dialog; the after-network hook, the success callback and each branch of the
 * error handler dismiss it. On success the optional RepairOperationListener is told the deleted
 * id; errors are turned into messages through showInfo. detachView cancels a delete that is still
 * pending.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class RepairOperationPresenter
    extends BasePresenter<RepairOperationsView> {
  
//    operation
//******************************************************************************************************************************************************

  public void deleteRepair(final String repairId) {
    if (!this.isViewAttached())
      return;
    // Each call replaces mSubscription, so detachView can cancel only the latest delete.
    mSubscription = RepairDataManager.sRepairDataModel
        .deleteBuzObjResultObservable(
            new RepairServerInterface.DeleteRepairArg(null, repairId))
        .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
          @Override public void call(HttpRequestable httpRequestable) {
            showLoadingDialog();
          }
        })
        .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
          @Override public void call(ResultTypeBean resultTypeBean) {
            dismissLoadingDialog();
          }
        })
        .Observable()
        .doOnError(new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
          }
        })
        .subscribe(//Observer
            new Action1<ResultTypeBean>() {
              @Override
              public void call(ResultTypeBean resultTypeBean) {
                if (!isViewAttached())
                  return;
                // The dialog is dismissed here as well as in the after-network hook.
                dismissLoadingDialog();
                // On success the listener gets deleteRepairSucc; with no
                // listener set, the success is only shown by the dialog closing.
                if (mListener != null)
                  mListener.deleteRepairSucc(repairId);
              }
            },
            getOnError());
  }
  
  /**
   * Dismisses the loading dialog in every branch; a server error shows its message, and other
   * unhandled errors show the generic failed-to-get-data text and print the trace.
   */
  private Action1<Throwable> getOnError() {
    return new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        if (!isViewAttached())
          return;
        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
          dismissLoadingDialog();
        else if (throwable instanceof NoSuchElementException)
          dismissLoadingDialog();
        else {
          dismissLoadingDialog();
          if (throwable instanceof ErrorCodeException) {
            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
            int code = status.getStateCode();
            String msg = status.getStateMsg();
            showInfo(msg);
          } else {
            showInfo(R.string.util_toast_failed_get_data);
            throwable.printStackTrace();
          }
        }
      }
    };
  }
  
//    destroy
//******************************************************************************************************************************************************
  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // Cancels a pending delete so its callbacks stop after detach.
    if (mSubscription != null && !mSubscription.isUnsubscribed())
      mSubscription.unsubscribe();
  }
  
//    setter/getter
//******************************************************************************************************************************************************
  private Subscription mSubscription;
  /**
   * Null until setListener is called; a delete finishing without it is still handled.
   */
  private RepairOperationListener mListener;
  
  public void setListener(RepairOperationListener listener) {
    this.mListener = listener;
  }
  
  /**
   * Callbacks for finished operations.
   */
  public static interface RepairOperationListener {
    void setDefaultRepairSucc(String repairId);
    void deleteRepairSucc(String id);
  }
}
