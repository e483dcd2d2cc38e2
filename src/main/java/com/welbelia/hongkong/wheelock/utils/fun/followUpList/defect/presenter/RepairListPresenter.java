/*
 * Loads the whole list of repairs for one repair id in a single request and caches it in
 * mDefectBeanList, which the view then reads by position through the getters. updateRepairList
 * shows the loading UI only while nothing is cached, subscribes to the shared repair data model,
 * and on success stores the list and asks the view to redraw. Errors become an empty or failure
 * state, with server code 2003 treated as an empty result. detachView cancels a request still in
 * flight.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class RepairListPresenter extends BasePresenter<RepairListView> {
//    constructor
//******************************************************************************************************************************************************
  public RepairListPresenter(String RepairId) {
    this.mRepairId = RepairId;
  }
  
//    operation
//******************************************************************************************************************************************************
  public void updateRepairList() {
    if (!this.isViewAttached())
      return;
    // Loading UI only on the first load; a refresh keeps the existing list visible until the new
    // one arrives.
    if (mDefectBeanList == null) getView().showLoadingRepairListUi();
    RepairServerInterface.GetRepairListArg arg = new
        RepairServerInterface.GetRepairListArg(mRepairId);
    mSubscription = RepairDataManager.sRepairDataModel.getBuzObjListObservable(arg)
        .Observable()
        .subscribe(//Observer
            new Action1<List<DefectBean>>() {
              @Override public void call(List<DefectBean> RepairBeanList) {
                if (!isViewAttached())
                  return;
                // The cached list reference is replaced wholesale by each successful response.
                mDefectBeanList = RepairBeanList;
                getView().showRepairListUi();
              }
            },
            new Action1<Throwable>() {
              @Override public void call(Throwable throwable) {
                if (!isViewAttached())
                  return;
                // A handled common error shows failure; NoSuchElementException means no data and
                // shows the empty state.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                  getView().showFailRepairListUi();
                else if (throwable instanceof NoSuchElementException)
                  getView().showEmptyRepairListUi();
                else {
                  // Failure UI is shown first, so for code 2003 the empty UI below replaces it and
                  // the view ends in the empty state.
                  getView().showFailRepairListUi();
                  // 处理服务器错误
                  if (throwable instanceof ErrorCodeException) {
                    RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                    int code = status.getStateCode();
                    String msg = status.getStateMsg();
                    // Any code other than 2003 keeps the failure UI and shows the server's
                    // message.
                    switch (code) {
                      // 当查询结果为空时, 处理相关逻辑
                      case 2003:
                        getView().showEmptyRepairListUi();
                        break;
                      default:
                        showInfo(msg);
                        break;
                    }
                  } else {
                    // Non-server errors get the generic failed-to-get-data text and a stack trace.
                    showInfo(R.string.util_toast_failed_get_data);
                    throwable.printStackTrace();
                  }
                }
              }
            });
  }
  
//    destroy
//******************************************************************************************************************************************************
  @Override public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // Cancels a pending list request so its callbacks stop after detach.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }
  
  
//    setter/getter
//******************************************************************************************************************************************************
  private String mRepairId;
  private Subscription mSubscription;
  /**
   * Null until the first successful response; the getters below assume it is set.
   */
  List<DefectBean> mDefectBeanList;

  
  public List<DefectBean> getDefectBeanList() {
    return mDefectBeanList;
  }
  
  /**
   * Requires a loaded list and 0 <= position < size; otherwise List.get or the null list throws.
   */
  public DefectBean getRepairBean8Position(int position) {
    return mDefectBeanList.get(position);
  }
  
  /**
   * Same precondition as getRepairBean8Position; the bean is passed straight to the view.
   */
  public void selectRepair(int position) {
    DefectBean bean = getRepairBean8Position(position);
    getView().showSelectedRepairUiAction(bean);
  }
  
  /**
   * Requires a loaded list; before the first success mDefectBeanList is null.
   */
  public int getRepairListSize() {
    return mDefectBeanList.size();
  }
}
