/*
 * Pages through booked handover records for one user, filtered by a status and a search type given
 * at construction. reLoadFirstPage cancels any running request, clears the model's page cache and
 * the list UI, then requests page 1. loadNextPage asks the cache for the next page index unless
 * the end has been reached. The success callback does not use the emitted list; the view redraws
 * from the model's page cache, which the list getters read. At most one page request runs at a
 * time, tracked by mSubscription, and a whole-day time range is sent only when the search type is
 * 1.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.support.annotation.Nullable;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordMultiListView;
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

public class HoaRecordMultiListPresenter extends BasePresenter<HoaRecordMultiListView> {

    @Nullable
    private HoaRecordDataModel mHoaRecordDataModel;
    @Nullable
    private HoaUserInterface mHoaUserInterface;
    @Nullable
    private Subscription mSubscription;
    private HoaArrivePresenter mHoaArrivePresenter;

    /**
     * Sent with every list request; mSearchType can be changed later through setSearchType and is
     * read when each page is requested.
     */
    private int mStatus;

    private int mSearchType;

    private String mStartTime;
    private String mEndTime;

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
     * Start is moved to midnight of the same day, e.g. a 14:30 value becomes 00:00:00.000, and is
     * kept as an ISO string.
     */
    public void setStartTime(DateTime startTime) {
        mStartTime = startTime.withTime(0, 0, 0, 0).toString();
    }

    /**
     * The fourth argument is milliseconds, so the stored end stamp is 23:59:59.059 of the chosen
     * day.
     */
    public void setEndTime(DateTime endTime) {
        mEndTime = endTime.withTime(23, 59, 59, 59).toString();
    }

    /**
     * Parses the stored ISO string back, including its offset, into a DateTime for the date
     * pickers.
     */
    public DateTime getStartDateTime() {
        return new DateTime(mStartTime);
    }

    public DateTime getEndDateTime() {
        return new DateTime(mEndTime);
    }

    public HoaArrivePresenter getHoaArrivePresenter() {
        return mHoaArrivePresenter;
    }

    /**
     * The user must be non-null because its id and token are read immediately for the arrive
     * presenter; the range defaults to the whole of today.
     */
    public HoaRecordMultiListPresenter(HoaUserInterface hoaUserInterface, int status, int searchType) {
        mHoaUserInterface = hoaUserInterface;
        mStatus = status;
        mSearchType = searchType;

        mStartTime = DateTime.now().withTime(0, 0, 0, 0).toString();
        mEndTime = DateTime.now().withTime(23, 59, 59, 59).toString();

        mHoaArrivePresenter = new HoaArrivePresenter(mHoaUserInterface.getUserId(), mHoaUserInterface.getUserToken());

        mHoaRecordDataModel = new HoaRecordDataModel();
    }

    @Override
    public void attachView(HoaRecordMultiListView view) {
        // The arrive presenter shares this view and is attached before the base class.
        mHoaArrivePresenter.attachView(view);

        super.attachView(view);
    }

    /**
     * Does nothing while a load is running, and reloads only when no page is cached, so returning
     * to a filled list keeps its rows.
     */
    public void checkRefresh() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            //自己正在加载
            return;
        }

        if (getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    /**
     * The running request is cancelled first, because getRepairList8Page refuses to start while
     * one is active.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        // Emptying the cache makes the next load count as the first page.
        getHoaRecordDataModel().destroyBuzObjMultiCache();

        getView().showRepairListUi();//加载前清除界面原有数据

        loadFirstPage();
    }

    private void loadFirstPage() {
        getRepairList8Page(1);
    }

    /**
     * Reads the next page index from the cache; once the cache reports the end, no further request
     * is made.
     */
    public void loadNextPage() {
        HoaRecordDataModel.HoaRecordMultiPageBuzObjCache cache = getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache();

        if (cache.isReachEnd()) {
            return;
        }

        getRepairList8Page(cache.getNextPagination());
    }

    /**
     * Requests that arrive while one is still running are dropped, so repeated scroll triggers
     * start at most one load.
     */
    public void getRepairList8Page(int pageIndex) {

        if (!isViewAttached()) {
            return;
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        // Computed from the cache before the request starts; true only when no page has been
        // loaded yet.
        boolean isFirstPage = getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache().isEmpty();

        getView().showLoadingRepairListUi(isFirstPage, true, false);

        String userId = mHoaUserInterface.getUserId();
        String userToken = mHoaUserInterface.getUserToken();

        HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg arg = new HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg(userId, userToken, mStatus, mSearchType);

        // For any other search type no range is sent, and the stored start and end times are
        // ignored.
        if (1 == mSearchType) {
            //按时间筛选
            arg.setStartTime(mStartTime);
            arg.setEndTime(mEndTime);
        }

        // The subscription is kept for the single-load guard and for cancelling in detachView.
        mSubscription = getHoaRecordDataModel().getBuzObjMultiListObservable(pageIndex, arg)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable()
                .subscribe(new Action1<List<HandoverAppointmentRecord>>() {
                    @Override
                    public void call(List<HandoverAppointmentRecord> hoaRecordBeanList) {
                        if (!isViewAttached()) {
                            return;
                        }

                        //刷新页面数据
                        getView().showLoadingRepairListUi(false, false, false);

                        getView().showRepairListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (!isViewAttached()) {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingRepairListUi(false, false, false);
                            getView().showFailRepairListUi();
                            return;
                        }

                        HoaRecordDataModel.HoaRecordMultiPageBuzObjCache cache = getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache();

                        // An empty page sets the third loading flag; the empty UI appears only
                        // when nothing is cached, so an empty later page keeps the existing rows.
                        if (throwable instanceof NoSuchElementException) {

                            getView().showLoadingRepairListUi(false, false, true);

                            if (cache.isEmpty()) {
                                getView().showEmptyRepairListUi();
                            }
                        } else {
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();

                                int code = requestStatus.getStateCode();
                                String msg = requestStatus.getStateMsg();

                                // Error code 2003 is handled exactly like an empty page rather
                                // than as a failure.
                                if (2003 == code) {
                                    getView().showLoadingRepairListUi(false, false, true);

                                    if (cache.isEmpty()) {
                                        getView().showEmptyRepairListUi();
                                    }
                                } else {
                                    // Any other error resets the loading indicator and shows the
                                    // fail UI together with a message.
                                    getView().showLoadingRepairListUi(false, false, false);
                                    getView().showFailRepairListUi();
                                    showInfo(msg);
                                }
                            } else {
                                getView().showLoadingRepairListUi(false, false, false);
                                getView().showFailRepairListUi();
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }


    private HoaRecordDataModel getHoaRecordDataModel() {
        return mHoaRecordDataModel;
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        mHoaArrivePresenter.detachView(retainInstance);

        // Cancels the pending page request so its callbacks no longer run after the view has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<HandoverAppointmentRecord> getRepairBeanList() {
        return getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache().getPageBuzObjList();
    }

    /**
     * Returns null for positions the cache cannot resolve, and selectRepair then ignores the tap.
     */
    @Nullable
    public HandoverAppointmentRecord getRepairBean8Position(int position) {
        return getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache().getPageBuzObj8Position(position);
    }

    public void selectRepair(int position) {
        HandoverAppointmentRecord record = getRepairBean8Position(position);

        if (record == null) {
            return;
        }

        getView().showSelectedRepairUiAction(record);
    }

    public int getRepairBeanListSize() {
        return getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache().getPageBuzObjListSize();
    }

    /**
     * Drops the cached pages without touching the view or any running request.
     */
    public void clearCache() {
        getHoaRecordDataModel().destroyBuzObjMultiCache();
    }
}
