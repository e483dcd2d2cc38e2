/*
 * Loads floors page by page from the server for one floor id and reports loading state to the
 * view. The rows themselves live in the paging cache of the static
 * FloorDataManager.sFloorDataModel, which every instance shares. reLoadFirstPage clears that cache
 * and requests page 1. loadNextPage asks the cache for the next page number and stops once the
 * cache reports the end. At most one request runs at a time, tracked by mSubscription, and the row
 * accessors read straight from the shared cache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FloorMultiListPresenter extends BasePresenter<FloorMultiListView> {

    /**
     * Non-null and not unsubscribed while a page request is in flight; that state blocks new
     * requests.
     */
    private Subscription mSubscription;

    /**
     * Sent with each page request inside GetFloorMultiListArg.
     */
    private String mFloorId;

    public FloorMultiListPresenter(String floorId) {
        mFloorId = floorId;
    }

    /**
     * Does nothing while a request is running; otherwise it reloads only when the shared cache
     * holds no rows, so cached pages are kept.
     */
    public void checkRefresh() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        if (FloorDataManager.sFloorDataModel.getFloorMultiPageCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    public void reLoadFirstPage() {
        // The running request is cancelled first because getFloorList8Page returns early while one
        // is active, which would otherwise drop the reload.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Clearing before the load makes page 1 the cache's only content.
        FloorDataManager.sFloorDataModel.destroyBuzObjMultiCache();
        getView().showFloorListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getFloorList8Page(1);
    }

    public void loadNextPage() {
        // End-of-data and the next page number both come from the shared cache, so paging
        // continues from whatever pages it already holds.
        FloorDataModel.FloorMultiPageBuzObjCache cache = FloorDataManager.sFloorDataModel.getFloorMultiPageCache();
        if (cache.isReachEnd()) {
            return;
        }

        int nextPagination = cache.getNextPagination();
        getFloorList8Page(nextPagination);
    }

    /**
     * Requires an attached view; a call made while another request is active is dropped, not
     * queued.
     */
    public void getFloorList8Page(int pageNum) {
        if (!isViewAttached()) {
            return;
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        FloorServerInterface.GetFloorMultiListArg getFloorMultiListArg = new FloorServerInterface.GetFloorMultiListArg(mFloorId);

        FloorDataModel.FloorMultiPageBuzObjCache cache = FloorDataManager.sFloorDataModel.getFloorMultiPageCache();
        // Taken before the request, so the first loading flag is true only when nothing is loaded
        // yet. The second flag is true only on this starting call, and the third only on the
        // end-of-data paths below.
        boolean isEmpty = cache.isEmpty();

        getView().showLoadingFloorListUi(isEmpty, true, false);

        // The emitted list is not used; the view is told to redraw and reads rows from the cache.
        mSubscription = FloorDataManager.sFloorDataModel.getBuzObjMultiListObservable(pageNum, getFloorMultiListArg)
                .Observable()
                .subscribe(new Action1<List<FloorBean>>() {
                    @Override
                    public void call(List<FloorBean> o) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoadingFloorListUi(false, false, false);
                        getView().showFloorListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // An error the shared helper has handled ends loading and shows the
                        // failure UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingFloorListUi(false, false, false);
                            getView().showFailFloorListUi();
                            return;
                        }

                        FloorDataModel.FloorMultiPageBuzObjCache cache = FloorDataManager.sFloorDataModel.getFloorMultiPageCache();

                        // Running out of data ends loading with the third flag set; the empty UI
                        // appears only if the cache has no rows, so earlier pages stay on screen.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingFloorListUi(false, false, true);
                            if (cache.isEmpty()) {
                                getView().showEmptyFloorListUi();
                            }
                            return;
                        }

                        if (throwable instanceof ErrorCodeException) {

                            ErrorCodeException exception = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = exception.getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();

                            // state code 2003 is handled like reaching the end of the data
                            if (stateCode == 2003) {
                                getView().showLoadingFloorListUi(false, false, true);
                                if (cache.isEmpty()) {
                                    getView().showEmptyFloorListUi();
                                }
                            } else {
                                // Any other server code shows the failure UI and the server's
                                // message.
                                getView().showLoadingFloorListUi(false, false, false);
                                getView().showFailFloorListUi();
                                showInfo(stateMsg);
                            }
                        } else {
                            // Errors that are not server errors show the generic message and print
                            // the stack trace.
                            getView().showLoadingFloorListUi(false, false, false);
                            getView().showFailFloorListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Callbacks also check isViewAttached, so a result arriving between these two steps is
        // ignored.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<FloorBean> getFloorBeanList() {
        return FloorDataManager.sFloorDataModel.getFloorMultiPageCache().getPageBuzObjList();
    }

    public FloorBean getFloorBean8Position(int position) {
        return FloorDataManager.sFloorDataModel.getFloorMultiPageCache().getPageBuzObj8Position(position);
    }

    public void selectFloor(int position) {
        FloorBean selectedFloorBean = getFloorBean8Position(position);
        // A null from the cache leaves the view untouched.
        if (selectedFloorBean == null) return;
        getView().showSelectedFloorUiAction(selectedFloorBean);
    }

    public int getFloorBeanListSize() {
        return FloorDataManager.sFloorDataModel.getFloorMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * Unlike reLoadFirstPage, this clears the shared cache without cancelling a running request or
     * updating the view.
     */
    public void clearCache() {
        FloorDataManager.sFloorDataModel.destroyBuzObjMultiCache();
    }
}
