/*
 * Loads follow-up appointment records page by page from the network and keeps them in the page
 * cache of a FoaRecordDataModel, which the view reads back through the position and size getters.
 * mSubscription is the one in-flight request, and it also serves as a lock: while it is active,
 * further page loads and refresh checks return early. A search type of 1 adds the stored
 * start-of-day and end-of-day bounds to each request. The presenter also owns a FoaArrivePresenter
 * built from the same user credentials, and it attaches and detaches that presenter along with its
 * own view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaRecordMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

public class FoaRecordMultiListPresenter extends BasePresenter<FoaRecordMultiListView> {

    /**
     * 用于网络请求，实现分页逻辑
     */
    private Subscription mSubscription;
    /**
     * Supplies the user id and token for every page request; it is fixed at construction.
     */
    private FulUserInterface mFulUserInterface;
    /**
     * mStatus is passed unchanged into each request argument, and the time range is attached only
     * when mSearchType is 1.
     */
    private int mStatus, mSearchType;//搜索类型（0：全部；1：日期搜索）
    /**
     * Both values are ISO strings produced by Joda's DateTime.toString, and
     * getStartDateTime/getEndDateTime parse them back, so any value stored here must round-trip
     * through the DateTime constructor.
     */
    private String mStartTime, mEndTime;

    private FoaArrivePresenter mFoaArrivePresenter;

    public void setSearchType(int searchType) {
        mSearchType = searchType;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    /**
     * The time is cut to midnight, so a date picked at 15:30 is stored as 00:00:00.000 of the same
     * day in that DateTime's zone.
     */
    public void setStartTime(DateTime startTime) {
        this.mStartTime = startTime.withTime(0, 0, 0, 0).toString();
    }

    /**
     * The end is moved to 23:59:59 plus 59 milliseconds of the same day, which keeps the whole
     * chosen day inside the range.
     */
    public void setEndTime(DateTime endTime) {
        this.mEndTime = endTime.withTime(23, 59, 59, 59).toString();
    }

    public DateTime getStartDateTime() {
        return new DateTime(mStartTime);
    }

    public DateTime getEndDateTime() {
        return new DateTime(mEndTime);
    }

    /**
     * The range starts as today, so switching to search type 1 without calling the setters
     * searches the current day.
     */
    public FoaRecordMultiListPresenter(FulUserInterface fui, int status, int searchType) {
        mFulUserInterface = fui;
        this.mStatus = status;
        this.mSearchType = searchType;
        mStartTime = DateTime.now().withTime(0, 0, 0, 0).toString();
        mEndTime = DateTime.now().withTime(23, 59, 59, 59).toString();
        mFoaArrivePresenter = new FoaArrivePresenter(fui.getUserId(), fui.getUserToken());
        mFoaRecordDataModel = new FoaRecordDataModel();
    }

    public FoaArrivePresenter getFoaArrivePresenter() {
        return mFoaArrivePresenter;
    }

    /**
     * 包裹了 mFoaArrivePresenter 的 view attach 和 detach
     */
    @Override
    public void attachView(FoaRecordMultiListView view) {
        // Both presenters share the same view instance; the arrive presenter receives it before
        // this one does.
        mFoaArrivePresenter.attachView(view);
        super.attachView(view);
    }

    /**
     * This does nothing while a request is running, and it reloads only when the cache holds no
     * pages, so returning to the screen keeps pages that are already loaded.
     */
    public void checkRefresh() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        //if the FoaRecordMultiPageBuzObjCache is empty, reload!
        if (getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    /**
     * The running request is cancelled first; otherwise the in-flight guard in getRepairList8Page
     * would drop the new page-1 load. The cache is then cleared so that page 1 starts an empty
     * list.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getFoaRecordDataModel().destroyBuzObjMultiCache();

        getView().showRepairListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getRepairList8Page(1);
    }

    /**
     * The cache decides both whether paging has ended and which page number comes next, so callers
     * can call this freely on every scroll-to-bottom.
     */
    public void loadNextPage() {
        FoaRecordDataModel.FoaRecordMultiPageBuzObjCache foaRecordMultiPageBuzObjCache
                = getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache();

        if (foaRecordMultiPageBuzObjCache.isReachEnd()) {
            return;
        }

        getRepairList8Page(foaRecordMultiPageBuzObjCache.getNextPagination());
    }

    /**
     * This runs only while a view is attached and no other request is active. The success handler
     * ignores the emitted list, and the view redraws from the cache getters instead.
     */
    public void getRepairList8Page(int pagination) {
        if (!isViewAttached()) {
            return;
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        FoaRecordDataModel.FoaRecordMultiPageBuzObjCache
                foaRecordMultiPageBuzObjCache = getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache();

        // This is true only before the first page arrives. It is passed as the first loading flag
        // so the view can tell an initial load from appending a page.
        boolean ifEmptyNow = foaRecordMultiPageBuzObjCache.isEmpty();
        getView().showLoadingRepairListUi(ifEmptyNow, true, false);

        String userId = mFulUserInterface.getUserId();
        String userToken = mFulUserInterface.getUserToken();

        FoaServerInterface.GetHandoverHouseBookedListArg arg = new FoaServerInterface.GetHandoverHouseBookedListArg(
                userId,
                userToken,
                mStatus,
                mSearchType);

        // With search type 0 the request carries no time bounds at all.
        if (1 == mSearchType) {
            arg.setStartTime(mStartTime);
            arg.setEndTime(mEndTime);
        }

        // MODE_NETWORK forces the data model to fetch from the server for this page.
        mSubscription = getFoaRecordDataModel().getBuzObjMultiListObservable(pagination, arg)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .subscribe(new Action1<List<FoaRecord>>() {
                               @Override
                               public void call(List<FoaRecord> foaRecordList) {
                                   // Callbacks can arrive after the view has detached, so each one
                                   // checks before touching getView().
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   getView().showLoadingRepairListUi(false, false, false);
                                   getView().showRepairListUi();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                if (!isViewAttached()) {
                                    return;
                                }


                                // Errors handled by the shared utility end here with the failure
                                // UI and skip the specific handling below.
                                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                                    getView().showLoadingRepairListUi(false, false, false);
                                    getView().showFailRepairListUi();
                                    return;
                                }


                                FoaRecordDataModel.FoaRecordMultiPageBuzObjCache
                                        foaRecordMultiPageBuzObjCache = getFoaRecordDataModel().
                                        getFoaRecordMultiPageBuzObjCache();

                                // NoSuchElementException means no further records. The third
                                // loading flag is set, and the empty UI appears only if nothing
                                // was cached, so running out after page 3 keeps the existing list
                                // on screen.
                                if (e instanceof NoSuchElementException) {
                                /*Empty*/
                                    getView().showLoadingRepairListUi(false, false, true);

                                    if (foaRecordMultiPageBuzObjCache.isEmpty()) {
                                        getView().showEmptyRepairListUi();
                                    }

                                } else if (e instanceof ErrorCodeException) {
                                    ErrorCodeException errorCodeException = (ErrorCodeException) e;
                                    RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                    int stateCode = requestStatus.getStateCode();
                                    String stateMsg = requestStatus.getStateMsg();

                                    // Server state code 2003 is handled exactly like the empty
                                    // case above; any other code shows the failure UI along with
                                    // the server's message.
                                    switch (stateCode) {

                                        case 2003: {
                                            /*Empty*/
                                            getView().showLoadingRepairListUi(false, false, true);

                                            if (foaRecordMultiPageBuzObjCache.isEmpty()) {
                                                getView().showEmptyRepairListUi();
                                            }

                                            return;
                                        }
                                        default: {
                                            getView().showFailRepairListUi();
                                            showInfo(stateMsg);
                                        }
                                    }

                                } else {
                                    // Unrecognised errors show the generic failed-to-get-data
                                    // toast and print the stack trace.
                                    getView().showFailRepairListUi();
                                    showInfo(R.string.util_toast_failed_get_data);
                                    e.printStackTrace();
                                }


                            }
                        });
    }

    /**
     * Created in the constructor; it owns the page cache that every getter below reads.
     */
    private FoaRecordDataModel mFoaRecordDataModel;

    private FoaRecordDataModel getFoaRecordDataModel() {
        return mFoaRecordDataModel;
    }

    /**
     * 解除视图，并取消正在进行的请求
     */
    @Override
    public void detachView(boolean retainPresenterInstance) {
        // Unsubscribing here also clears the in-flight guard, so a later attach can start loading
        // again.
        super.detachView(retainPresenterInstance);

        mFoaArrivePresenter.detachView(retainPresenterInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<FoaRecord> getRepairBeanList() {
        return getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache().getPageBuzObjList();
    }


    /**
     * The cache can return null for a position it does not hold; selectRepair then does nothing.
     */
    public FoaRecord getRepairBean8Position(int position) {
        return getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache().getPageBuzObj8Position(position);
    }

    public void selectRepair(int position) {
        FoaRecord foaRecord = getRepairBean8Position(position);

        if (foaRecord == null) {
            return;
        }

        getView().showSelectedRepairUiAction(foaRecord);
    }

    public int getRepairBeanListSize() {
        return getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache().getPageBuzObjListSize();
    }

    /**
     * Only the pages are dropped; the subscription and view are left untouched, and the next
     * checkRefresh reloads because the cache is now empty.
     */
    public void clearCache() {
        //清除本地缓存
        getFoaRecordDataModel().destroyBuzObjMultiCache();

    }


}
