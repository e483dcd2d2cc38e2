/*
 * Presenter for a paged list of work issues. It fetches pages through the shared model in
 * WorkIssueDataManager.sWorkIssueDataModel and reports loading, loaded, end-of-list, empty and
 * failure states to the attached view. Only one page request runs at a time, tracked by
 * mSubscription. reLoadFirstPage clears the shared page cache and starts again from page 1.
 * loadNextPage asks that cache for the next page number. The list accessors read back from the
 * same cache, so they reflect whatever pages the model holds, not anything this presenter stores
 * itself.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkIssueMultiListPresenter extends BasePresenter<WorkIssueMultiListView> {
    /**
     * Work issue id placed in every list request argument; the constructor overwrites the empty
     * default.
     */
    private String mWorkIssueId = "";

    /**
     * The single in-flight page request: null or unsubscribed means idle, and
     * getWorkIssueList8Page refuses to start another while this one is active.
     */
    private Subscription mSubscription;

    public WorkIssueMultiListPresenter(String insId) {
        this.mWorkIssueId = insId;
    }

    /**
     * Loads page 1 only when no request is running and the shared cache is empty, so returning to
     * a screen that already has cached pages does not fetch again.
     */
    public void checkRefresh() {
        if (null == mSubscription || mSubscription.isUnsubscribed()) {
            if (WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache().isEmpty()) {
                reLoadFirstPage();
            }
        }
    }

    /**
     * The running request must be cancelled first; otherwise getWorkIssueList8Page would see an
     * active subscription and return without loading. Clearing the cache makes the next load count
     * as a first-time load and restarts pagination.
     */
    public void reLoadFirstPage() {
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        WorkIssueDataManager.sWorkIssueDataModel.destroyBuzObjMultiCache();
        getView().showWorkIssueListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getWorkIssueList8Page(1);
    }

    /**
     * Returns silently once the cache reports the end; otherwise the page number comes from the
     * cache rather than a counter kept here.
     */
    public void loadNextPage() {
        WorkIssueDataModel.WorkIssueMultiPageBuzObjCache workIssuePageCache = WorkIssueDataManager.sWorkIssueDataModel
                .getWorkIssueMultiPageCache();
        if (workIssuePageCache.isReachEnd()) {
            return;
        }
        int page = workIssuePageCache.getNextPagination();
        getWorkIssueList8Page(page);
    }

    /**
     * Requests are dropped, not queued, when no view is attached or another page request is still
     * running, so rapid scroll events cannot send duplicate requests.
     */
    public void getWorkIssueList8Page(int page) {
        if (!isViewAttached()) {
//      暂无已附加的处理UI
            return;
        }
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            return;
        }

        WorkIssueServerInterface.GetWorkIssueMultiListArg getArg = new WorkIssueServerInterface.GetWorkIssueMultiListArg(mWorkIssueId);
        /**
         * 先判断缓存情况，在不同情况下显示不同的UI
         * */
        boolean isFirstTimeLoad = WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache().isEmpty();
        // Arguments are isFirstTimeLoad, isShowing, isReachEnd: the spinner is turned on here and
        // turned off in every callback path below.
        getView().showLoadingWorkIssueListUi(isFirstTimeLoad, true, false);
        // Kept so that detachView and reLoadFirstPage can cancel this request, and so later calls
        // can see it is still running.
        mSubscription = WorkIssueDataManager.sWorkIssueDataModel
                .getBuzObjMultiListObservable(page, getArg)
                .Observable()
                .subscribe(new Action1<List<WorkIssueBean>>() {
                    @Override
                    public void call(final List<WorkIssueBean> list) {
                        // The view may have detached while the request was running, so callbacks
                        // check again before touching it.
                        if (!isViewAttached()) {
//                  暂无已附加的处理UI
                            return;
                        }
                        // On success the spinner is hidden and the list is redrawn; the emitted
                        // list itself is not used, because the view reads rows through the cache
                        // accessors below.
                        getView().showLoadingWorkIssueListUi(false, false, false);
                        getView().showWorkIssueListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) {
//                  暂无已附加的处理UI
                            return;
                        }
                        // 通用错误处理
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            // dealCommonException has already handled this error for the view, so
                            // only the spinner and the failure state are set here.
                            getView().showLoadingWorkIssueListUi(false, false, false);
                            getView().showFailWorkIssueListUi();
                            return;
                        }
                        // 分页到底
                        WorkIssueDataModel.WorkIssueMultiPageBuzObjCache workIssuePageCache = WorkIssueDataManager.sWorkIssueDataModel
                                .getWorkIssueMultiPageCache();
                        // A NoSuchElementException means there are no more pages. The spinner
                        // switches to its reached-end state, and the empty UI appears only if the
                        // cache holds nothing, meaning the very first page was empty.
                        if (e instanceof NoSuchElementException) {
                            // 显示到底
                            getView().showLoadingWorkIssueListUi(false, false, true);
                            // 但仍需弹出特殊UI
                            if (workIssuePageCache.isEmpty()) {
                                getView().showEmptyWorkIssueListUi();
                            }
                            return;
                        }
                        // Server status 2003 is treated exactly like the NoSuchElementException
                        // end-of-list case. Any other code shows the failure UI with the server's
                        // own message.
                        if (e instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String strDesc = requestStatus.getStateMsg();
                            // 功能逻辑处理
                            switch (stateCode) {
//                      分页溢出
                                case 2003:
                                    // 显示到底
                                    getView().showLoadingWorkIssueListUi(false, false, true);
                                    // 但仍需弹出特殊UI
                                    if (workIssuePageCache.isEmpty()) {
                                        getView().showEmptyWorkIssueListUi();
                                    }
                                    break;
                                default:
                                    getView().showLoadingWorkIssueListUi(false, false, false);
                                    getView().showFailWorkIssueListUi();
                                    showInfo(strDesc);
                                    break;
                            }
                        } else {
                            // Any other error shows the generic failed-to-get-data string instead
                            // of a server message.
                            getView().showLoadingWorkIssueListUi(false, false, false);
                            getView().showFailWorkIssueListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling after detach stops the callbacks from running, and it leaves the subscription
        // idle, so checkRefresh can reload on the next attach.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns every bean from all pages loaded so far, in the order the cache keeps them.
     */
    public List<WorkIssueBean> getWorkIssueBeanList() {
        return WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache().getPageBuzObjList();
    }

    /**
     * @param pos 是UI的pos
     */
    public WorkIssueBean getWorkIssueBean8Position(int pos) {
        return WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache().getPageBuzObj8Position(pos);
    }

    /**
     * 选择工作事项
     *
     * @param pos 是UI的pos
     */
    public void selectWorkIssue(int pos) {
        // A null bean for a position means no item is selected, and the view is not told anything.
        WorkIssueBean insBean = getWorkIssueBean8Position(pos);
        if (null == insBean) {
            return;
        }
        getView().showSelectedWorkIssueUiAction(insBean);
    }

    public int getWorkIssueBeanListSize() {
        return WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * Unlike reLoadFirstPage, this only empties the shared cache; it neither cancels a running
     * request nor loads again.
     */
    public void clearCache() {
        WorkIssueDataManager.sWorkIssueDataModel.destroyBuzObjMultiCache();
    }
}
