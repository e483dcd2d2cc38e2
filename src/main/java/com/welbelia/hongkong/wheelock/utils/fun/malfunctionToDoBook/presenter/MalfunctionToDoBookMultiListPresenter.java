/*
 * Shows a paged list of malfunction to-do records for one state id, filtered by building, floor
 * and unit, plus a date range when the search type is 1. Each page request waits for the view's
 * login observable, builds a request argument and asks the data model for that page. The data
 * model comes from MalfunctionToDoBookDataManager by state id, and its page cache holds what the
 * list getters return. Only one request subscription runs at a time: checkRefresh and page loads
 * skip while one is active, reLoadFirstPage cancels it and clears the cache, and detachView
 * cancels it. Errors are turned into loading-end, empty or failed states on the view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.DateTimeUtils;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalfunctionToDoBookMultiListPresenter extends BasePresenter<MalfunctionToDoBookMultiListView> {

    private String mBuilding;
    private String mFloor;
    private String mUnit;
    /**
     * Also picks the data model, and so the page cache, that every cache read and request uses.
     */
    private int mMalfunctionToDoBookStateId;
    /**
     * Only the value 1 makes requests carry the date range; startSearch sets it.
     */
    private int mSearchType;
    /**
     * Both bounds are kept as DateTime.toString strings. The start is 00:00:00.000 of its day and
     * the end is 23:59:59.059, because withTime takes milliseconds, so 59 means .059.
     */
    private String mStartTime;
    private String mEndTime;


    public MalfunctionToDoBookMultiListPresenter(int MalfunctionToDoBookStateId,
                                                 String building, String floor,
                                                 String unit, int searchType) {
        mBuilding = building;
        mFloor = floor;
        mUnit = unit;
        mMalfunctionToDoBookStateId = MalfunctionToDoBookStateId;
        mSearchType = searchType;
        // With this constructor the range defaults to today.
        mStartTime = DateTime.now().withTime(0, 0, 0, 0).toString();
        mEndTime = DateTime.now().withTime(23, 59, 59, 59).toString();
    }

    /**
     * Leaves every string null and both ints 0.
     */
    public MalfunctionToDoBookMultiListPresenter() {

    }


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
     * Any time on the given date becomes that day's midnight, e.g. 14:30 on the 5th gives
     * 00:00:00.000 on the 5th.
     */
    public void setStartTime(DateTime dateTime) {
        mStartTime = dateTime.withTime(0, 0, 0, 0).toString();
    }

    public void setEndTime(DateTime dateTime) {
        mEndTime = dateTime.withTime(23, 59, 59, 59).toString();
    }

    /**
     * Parses the stored string back. The date pickers use this as their starting value and for
     * ordering checks.
     */
    public DateTime getStartDateTime() {
        return new DateTime(mStartTime);
    }

    public DateTime getEndDateTime() {
        return new DateTime(mEndTime);
    }


    /** view call this method to checkRefresh data */
    public void checkRefresh() {
        // A request is still running; its callbacks will update the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // Fetches only when nothing is cached, so an already filled list is not reloaded.
        if (getMalfunctionToDoBookMultiPageCache().isEmpty()) { // when data is empty, reload data
            reLoadFirstPage();
        }
    }

    /**
     * Cancels first because getMalfunctionToDoBookList8Page drops new requests while one is
     * active. Clearing the cache makes page 1 start fresh with the full loading animation.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getMalfunctionToDoBookDataModel().destroyBuzObjMultiCache();
        getView().showMalfunctionToDoBookListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getMalfunctionToDoBookList8Page(1);
    }


    /**
     * The cache decides both whether more pages exist and which page number comes next.
     */
    public void loadNextPage() {
        MalfunctionToDoBookDataModel.MalfunctionToDoBookMultiPageBuzObjCache cache =
                getMalfunctionToDoBookMultiPageCache();
        if (cache.isReachEnd()) { // when reach data end, return
            return;
        }
        int nextMalfunctionToDoBookListPagination = cache.getNextPagination();
        getMalfunctionToDoBookList8Page(nextMalfunctionToDoBookListPagination);
    }


    private Subscription mSubscription;

    /**
     * Fetches one page number and maps the outcome onto the view. Returns early when the view is
     * gone or a request is already running.
     */
    private void getMalfunctionToDoBookList8Page(final int pageNum) {
        if (!isViewAttached()) {
            return;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        // The first flag is true only before any data is loaded, so later pages load without the
        // full-screen animation.
        boolean isShowLoadingUiAnim =
                getMalfunctionToDoBookMultiPageCache().isEmpty(); // when data is empty, show-loading anim
        getView().showLoadingMalfunctionToDoBookListUi
                (isShowLoadingUiAnim, true, false);

        // The flatMap runs once for each user the login observable emits and builds a fresh
        // argument from the current fields each time.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<MalfunctionToDoBookBean>>>() {
                    @Override
                    public Observable<List<MalfunctionToDoBookBean>> call(UserInterface userInterface) {
                        //get response from this observable
                        MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg arg = new
                                MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg(userInterface,
                                mMalfunctionToDoBookStateId, mBuilding, mFloor, mUnit, mSearchType);
                        // Other search types send no dates, so the stored range has an effect only
                        // after startSearch.
                        if (mSearchType == 1) {
                            arg.setStartTime(mStartTime);
                            arg.setEndTime(mEndTime);
                        }
                        return getMalfunctionToDoBookDataModel().getBuzObjMultiListObservable
                                (pageNum, arg).Observable();
                    }
                }).subscribe(new Action1<List<MalfunctionToDoBookBean>>() {
                    @Override
                    public void call(List<MalfunctionToDoBookBean> messageBeenList) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The emitted list is ignored here. The view reads items through
                        // getMalfunctionToDoBookBeanList, which reads from the model's cache.
                        getView().showLoadingMalfunctionToDoBookListUi
                                (false, false, false);
                        getView().showMalfunctionToDoBookListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // deal with common exception
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingMalfunctionToDoBookListUi
                                    (false, false, false);
                            getView().showFailMalfunctionToDoBookListUi(); // make ui be failed
                            return;
                        }
                        MalfunctionToDoBookDataModel.MalfunctionToDoBookMultiPageBuzObjCache malfunctionToDoBookMultiPageBuzObjCache =
                                getMalfunctionToDoBookMultiPageCache();
                        // no all fail, just reach page end or page end empty
                        if (throwable instanceof NoSuchElementException) {

                            getView().showLoadingMalfunctionToDoBookListUi
                                    (false, false, true);
                            if (malfunctionToDoBookMultiPageBuzObjCache.isEmpty()) { // when data is empty, show empty UI
                                getView().showEmptyMalfunctionToDoBookListUi(); // make ui to be empty
                            }
                            return;
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // Codes 2003 and 2006 act like the end of the data. Code 1001 just
                            // shows the list and leaves the loading state alone. Any other code
                            // fails the list and shows the server's message.
                            switch (stateCode) {
                                case 2003:
                                    // make ui be loading-end or empty
                                    getView().showLoadingMalfunctionToDoBookListUi
                                            (false, false, true);
                                    if (malfunctionToDoBookMultiPageBuzObjCache.isEmpty()) { // when data is empty, show empty UI
                                        getView().showEmptyMalfunctionToDoBookListUi(); // make ui to be empty
                                    }
                                    return;

                                case 2006:
                                    // make ui be loading-end or empty
                                    getView().showLoadingMalfunctionToDoBookListUi
                                            (false, false, true);
                                    if (malfunctionToDoBookMultiPageBuzObjCache.isEmpty()) { // when data is empty, show empty UI
                                        getView().showEmptyMalfunctionToDoBookListUi(); // make ui to be empty
                                    }
                                    return;

                                case 1001:
                                    // make ui to be show
                                    getView().showMalfunctionToDoBookListUi();
                                    return;

                                default:
                                    break;
                            }
                            // so that it is error
                            getView().showFailMalfunctionToDoBookListUi(); // make ui to be failed
                            showInfo(stateMsg);
                            return;
                        }


                        // Any other throwable fails the list with a generic toast.
                        getView().showFailMalfunctionToDoBookListUi(); // make ui to be failed
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<MalfunctionToDoBookBean> getMalfunctionToDoBookBeanList() {
        return getMalfunctionToDoBookMultiPageCache().getPageBuzObjList();
    }

    /**
     * Can return null; selectMalfunctionToDoBook checks for that before telling the view.
     */
    public MalfunctionToDoBookBean getMalfunctionToDoBookBean8Position(int clickPrent) {
        return getMalfunctionToDoBookMultiPageCache().getPageBuzObj8Position(clickPrent);
    }

    private MalfunctionToDoBookDataModel.MalfunctionToDoBookMultiPageBuzObjCache getMalfunctionToDoBookMultiPageCache
            () {

        return getMalfunctionToDoBookDataModel().getMalfunctionToDoBookMultiPageCache();
    }

    /**
     * Looked up on every call, so presenters with the same state id share one model and cache.
     */
    private MalfunctionToDoBookDataModel getMalfunctionToDoBookDataModel() {
        return MalfunctionToDoBookDataManager.getMalfunctionToDoBookDataModel8Id
                (mMalfunctionToDoBookStateId);
    }

    public void selectMalfunctionToDoBook(int clickPrent) {
        MalfunctionToDoBookBean malfunctionToDoBookBean = getMalfunctionToDoBookBean8Position(clickPrent);
        if (null == malfunctionToDoBookBean) {
            return;
        }
        getView().showSelectedMalfunctionToDoBookUiAction(malfunctionToDoBookBean);
    }

    public int getMalfunctionToDoBookBeanListSize() {
        return getMalfunctionToDoBookMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * Clears cached pages but does not cancel a running request.
     */
    public void clearCache() {
        getMalfunctionToDoBookDataModel().destroyBuzObjMultiCache();
    }

    /**
     * Needs a non-empty start string. The picker opens at the current end date and a picked day is
     * rejected if it falls before the stored start. On success the end becomes that day's
     * 23:59:59.059 and the view gets the slash-formatted date.
     */
    public void pickEndTime(String startTime) {
        if(TextUtils.isEmpty(startTime)) {
            showInfo(R.string.hoa_record_list_please_select_start_time);
            return;
        }
        getView().showDatePickerUiAction(getEndDateTime()).subscribe(new Action1<DateTime>() {
            @Override
            public void call(DateTime dateTime) {
                // setEndTime later overwrites these milliseconds, so the stored end is still .059.
                DateTime endDateTime = dateTime.withTime(23, 59, 59, 99);
                DateTime startDateTime = getStartDateTime();
                if(DateTimeUtils.getEndDateTime(endDateTime).isBefore
                        (startDateTime)) {
                    showInfo(R.string.hoa_record_list_end_time_earlier_than_start_time);
                    return;
                }
                setEndTime(endDateTime);
                String embellishedDateStr = Helper_Date.Date_Transform_SlashDate(endDateTime.toString());
                getView().afterPickEndTime(embellishedDateStr);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Stores the picked day's midnight as the start and reports it. If the start is now after the
     * stored end, the end moves to the same day: picking the 8th while the end is the 5th gives
     * the range 8th 00:00:00.000 to 8th 23:59:59.059.
     */
    public void pickStartTime() {

        getView().showDatePickerUiAction(getStartDateTime()).subscribe(new Action1<DateTime>() {
            @Override
            public void call(DateTime dateTime) {
                DateTime startDateTime = dateTime.withTimeAtStartOfDay();
                setStartTime(startDateTime);
                String embellishedDateStr = Helper_Date.Date_Transform_SlashDate(startDateTime
                        .toString());
                getView().afterPickStartTime(embellishedDateStr);
                boolean afterEndTime = startDateTime.isAfter(getEndDateTime());
                if(afterEndTime) {
                    setEndTime(startDateTime);
                    getView().afterPickEndTime(Helper_Date.Date_Transform_SlashDate(getEndTime()));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Checks the two strings only for emptiness and order. The request itself uses the stored
     * mStartTime and mEndTime, not these strings.
     */
    public void startSearch(String startTimeStr, String endTimeStr) {
        if(TextUtils.isEmpty(startTimeStr)) {
            showInfo(R.string.hoa_record_list_please_select_start_time);
            return;
        }
        if(TextUtils.isEmpty(endTimeStr)) {
            showInfo(R.string.hoa_record_list_please_select_end_time);
            return;
        }
        DateTime startDateTime = DateTimeUtils.getStartDateTimeFromStr(startTimeStr);
        DateTime endDateTime = DateTimeUtils.getEndDateTimeFromStr(endTimeStr);
        if(endDateTime.isBefore
                (startDateTime)) {
            showInfo(R.string.hoa_record_list_end_time_earlier_than_start_time);
            return;
        }

        // Switches requests to include the date range, then reloads from page 1.
        setSearchType(1);
        reLoadFirstPage();
    }
}
