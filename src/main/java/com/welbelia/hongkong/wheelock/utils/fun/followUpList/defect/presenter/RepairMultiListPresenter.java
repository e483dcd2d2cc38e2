/*
 * Shows a paged list of repairs filtered by a RepairStateBean and a search keyword. The pages
 * themselves are not kept here: RepairDataManager maps the state to a RepairDataModel whose
 * multi-page cache holds the loaded items, the reach-end flag and the next page number, and every
 * getter reads from that cache. Each page request first gets the current user from the view,
 * stores it in the shared list arg, then fetches the page from the model. mSubscription allows
 * only one request at a time: reLoadFirstPage cancels it, clears the cache and starts at page 1,
 * while loadNextPage continues until the cache reports the end.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RepairMultiListPresenter extends BasePresenter<RepairMultiListView> {
//    constructor
//******************************************************************************************************************************************************
  public RepairMultiListPresenter(RepairStateBean stateBean, String searchKeyWord) {
    this.mStateBean = stateBean;
    // Built once, so the keyword is fixed for the presenter's lifetime; only the user is set per
    // request.
    mListArg = new RepairServerInterface.GetRepairMultiListArg(mStateBean, searchKeyWord);
  }
  
  public RepairServerInterface.GetRepairMultiListArg getListArg() {
    return mListArg;
  }

// life
//******************************************************************************************************************************************************

  public void checkRefresh() {
    // Does nothing while a request is running and reloads only when the cache is empty, so
    // returning to the screen keeps pages already loaded.
    if (mSubscription != null && !mSubscription.isUnsubscribed())
      return;
    if (getDefectMultiPageCache().isEmpty())
      reLoadFirstPage();
  }

  public void reLoadFirstPage() {
    // Cancels an in-flight request so the busy guard in getRepairList8Page does not block the
    // reload.
    if (mSubscription != null && !mSubscription.isUnsubscribed())
      mSubscription.unsubscribe();
    // The cache is cleared before the redraw, so the view redraws from an empty list while page 1
    // loads.
    getRepairDataModel().destroyBuzObjMultiCache();
    getView().showRepairListUi();
    loadFirstPage();
  }
  
//    operation
//******************************************************************************************************************************************************
  private RepairDataModel.RepairMultiPageBuzObjCache getDefectMultiPageCache() {
    return getRepairDataModel().getRepairMultiPageCache();
  }
  
  private RepairDataModel getRepairDataModel() {
    // The model, and with it the page cache, is looked up by mStateBean on every call.
    return RepairDataManager.getRepairDataModel8State(mStateBean);
  }
  
  private void loadFirstPage() {
    // Pages are numbered from 1; page 1 also triggers showGetRepairListFirstPageSuccUi on success.
    getRepairList8Page(1);
  }
  
  public void loadNextPage() {
    RepairDataModel.RepairMultiPageBuzObjCache cache = getDefectMultiPageCache();
    // Once the cache reports the end no request is made; otherwise the cache supplies the next
    // page number.
    if (cache.isReachEnd())
      return;
    getRepairList8Page(cache.getNextPagination());
  }
  
  public void getRepairList8Page(int page) {
    if (!this.isViewAttached())
      return;
    // A call while a page is loading is dropped, not queued.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      return;
    }
    // First-page status comes from cache emptiness, not from the page number.
    boolean isFirstPage = getDefectMultiPageCache().isEmpty();
    // The flags start as (isFirstPage, true, false); success resets them to (false, false, false),
    // and an empty result sets (false, false, true).
    getView().showLoadingRepairListUi(isFirstPage, true, false);
    mSubscription = getView().getFulUser()
        //      get user
        .flatMap(new Func1<FulUserInterface, Observable<List<DefectBean>>>() {
          @Override
          public Observable<List<DefectBean>> call(FulUserInterface fulUserInterface) {
            // The user from the view is written into the shared arg before every fetch.
            mListArg.setUser(fulUserInterface);
            return getRepairDataModel().getBuzObjMultiListObservable(page, mListArg).Observable();
          }
        })
        .subscribe(
            new Action1<List<DefectBean>>() {
              @Override
              public void call(List<DefectBean> RepairBeanList) {
                if (!isViewAttached())
                  return;
                // The emitted list is not read; the view redraws through the getters, which read
                // the model's page cache.
                getView().showLoadingRepairListUi(false, false, false);
                getView().showRepairListUi();
                if (page == 1) {
                  getView().showGetRepairListFirstPageSuccUi();
                }
              }
            },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                if (!isViewAttached())
                  return;
                // Errors handled by the shared utility clear loading and show the failure UI.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                  getView().showLoadingRepairListUi(false, false, false);
                  getView().showFailRepairListUi();
                } else {
                  RepairDataModel.RepairMultiPageBuzObjCache cache = getDefectMultiPageCache();
                  // No more data: loading ends with the third flag true, and the empty UI appears
                  // only if nothing is cached, so an empty later page keeps earlier pages on
                  // screen.
                  if (throwable instanceof NoSuchElementException) {
                    getView().showLoadingRepairListUi(false, false, true);
                    if (cache.isEmpty())
                      getView().showEmptyRepairListUi();
                  } else {
                    if (throwable instanceof ErrorCodeException) {
                      RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                      int code = status.getStateCode();
                      String msg = status.getStateMsg();
                      switch (code) {
                        // Code 2003 is handled exactly like NoSuchElementException.
                        case 2003:
                          getView().showLoadingRepairListUi(false, false, true);
                          if (cache.isEmpty())
                            getView().showEmptyRepairListUi();
                          break;
                        // Other server codes show the failure UI and the server's message.
                        default:
                          getView().showFailRepairListUi();
                          showInfo(msg);
                          break;
                      }
                    } else {
                      // Non-server errors show the generic failed-to-get-data text and print the
                      // trace.
                      getView().showFailRepairListUi();
                      showInfo(com.welbelia.hongkong.wheelock.utils.R.string.util_toast_failed_get_data);
                      throwable.printStackTrace();
                    }
                  }
                }
              }
            });
  }
  
//    destroy
//******************************************************************************************************************************************************
  @Override public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // Cancels a pending page request so its callbacks stop after detach.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }
  
  /**
   * Clears the model's page cache without touching the view or a running request.
   */
  public void clearCache() {
    getRepairDataModel().destroyBuzObjMultiCache();
  }
  
//    setter/getter
//******************************************************************************************************************************************************
  private Subscription mSubscription;
  /**
   * Fixed at construction; it picks the data model and so the cache.
   */
  private final RepairStateBean mStateBean;
  /**
   * Reused across requests; its user is overwritten on each fetch.
   */
  private RepairServerInterface.GetRepairMultiListArg mListArg;
  
  public List<DefectBean> getRepairBeanList() {
    return getDefectMultiPageCache().getPageBuzObjList();
  }
  
  public DefectBean getRepairBean8Position(int position) {
    return getDefectMultiPageCache().getPageBuzObj8Position(position);
  }
  
  public void selectRepair(int position) {
    DefectBean bean = getRepairBean8Position(position);
    // A null from the cache lookup is ignored rather than passed to the view.
    if (bean == null) return;
    getView().showSelectedRepairUiAction(bean);
  }
  
  public int getRepairBeanListSize() {
    return getDefectMultiPageCache().getPageBuzObjListSize();
  }
}
