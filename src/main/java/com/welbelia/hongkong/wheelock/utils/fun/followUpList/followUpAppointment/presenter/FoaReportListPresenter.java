/*
 * Fetches a report list for a date range on behalf of the user the view provides, and stores the
 * result in mFoaReportListBeanList for the view to read through the getters. The request is made
 * in two stages: the view's user observable is resolved first, and only then is the report request
 * built with that user's credentials and the stored range strings. The range defaults to the first
 * day of the current month through now. Errors turn into empty or failure UI depending on their
 * type and server state code.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaReportListBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaReportListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

public class FoaReportListPresenter extends BasePresenter<FoaReportListView> {

    /**
     * 数据保存
     */
    ArrayList<FoaReportListBean> mFoaReportListBeanList;
    /**
     * Only the inner report request is tracked; the outer subscription to the user lookup is not
     * kept.
     */
    private Subscription mSubscription;
    //需要知道 用户，开始时间，结束时间
    private String mStartTimeStr = DateTime.now().withDayOfMonth(1).toString();
    /**
     * Together with the start default, this makes the first request cover the current month up to
     * this moment.
     */
    private String mEndTimeStr = DateTime.now().toString();

    /**
     * 获取和设置开始和结束时间，顺便转化单位时间
     */
    public String getStartTimeStr() {
        return mStartTimeStr;
    }

    /**
     * The setters store strings as given, so a string the DateTime constructor cannot parse fails
     * here rather than in the setter.
     */
    public DateTime getStartTime() {
        return new DateTime(mStartTimeStr);
    }

    public void setStartTimeStr(String startTimeStr) {
        mStartTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return mEndTimeStr;
    }

    public DateTime getEndTime() {
        return new DateTime(mEndTimeStr);
    }

    public void setEndTimeStr(String endTimeStr) {
        mEndTimeStr = endTimeStr;
    }

    /**
     * 获取数据
     */
    public void getFoaReportList() {
        // The loading UI appears only while no list has been stored yet; later reloads keep the
        // previous list visible until new data arrives.
        if (!isViewAttached()) {
            return;
        }


        if (mFoaReportListBeanList == null) {
            getView().showLoadingFoaReportListUi();
        }

        // When the user is null, no request is made and the loading UI stays as it was.
        getView().getFoaUser()
                .subscribe(new Action1<FulUserInterface>() {
                    @Override
                    public void call(FulUserInterface fui) {
                        if (fui != null) {
                            FoaServerInterface.GetHandoverHouseBookedReportArg arg = new FoaServerInterface.GetHandoverHouseBookedReportArg(
                                    fui.getUserId()
                                    , fui.getUserToken()
                                    , mStartTimeStr
                                    , mEndTimeStr
                            );

                            // The request goes through the static shared data model held by
                            // FoaDataManager.
                            mSubscription = FoaDataManager.sFoaRecordDataModel.getFoaReportListObservable(arg)
                                    .subscribe(new Action1<ArrayList<FoaReportListBean>>() {
                                                   @Override
                                                   public void call(ArrayList<FoaReportListBean> foaReportListBeen) {
                                                       if (!isViewAttached()) {
                                                           return;
                                                       }
                                                       // Each successful response replaces the whole list.
                                                       mFoaReportListBeanList = foaReportListBeen;
                                                       getView().showFoaReportListUi();
                                                   }
                                               }
                                            , new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable e) {
                                                    if (!isViewAttached()) {
                                                        return;
                                                    }

                                                    if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                                                        getView().showFailFoaReportListUi();
                                                        return;
                                                    }


                                                    if (e instanceof NoSuchElementException) {
                                                /*Empty*/
                                                        getView().showEmptyFoaReportListUi();
                                                    } else if (e instanceof ErrorCodeException) {
                                                        // Failure UI is shown first; state code 2003 then
                                                        // switches to the empty UI, and any other code also
                                                        // shows the server message.
                                                        getView().showFailFoaReportListUi();
                                                        ErrorCodeException errorCodeException = (ErrorCodeException) e;
                                                        RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                                        int stateCode = requestStatus.getStateCode();
                                                        String stateMsg = requestStatus.getStateMsg();

                                                        switch (stateCode) {

                                                            case 2003: {
                                                        /*Empty*/
                                                                getView().showEmptyFoaReportListUi();
                                                                return;
                                                            }
                                                            default: {
                                                                showInfo(stateMsg);
                                                            }
                                                        }

                                                    } else {
                                                        getView().showFailFoaReportListUi();
                                                        showInfo(R.string.util_toast_failed_get_data);
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }
                                    )
                            ;

                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors from the user lookup are ignored, so no UI change follows from them.
                    @Override
                    public void call(Throwable e) {

                    }
                })
        ;

    }

    /**
     * Presenter销毁的时候destroy Observable
     */
    @Override
    public void detachView(boolean retainPresenterInstance) {
        super.detachView(retainPresenterInstance);

        // Only the report request is cancelled; the user lookup is not tracked.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<FoaReportListBean> getFoaReportListBeanList() {
        return mFoaReportListBeanList;
    }

    /**
     * The list is null until the first successful load, so this and getFoaReportListSize throw
     * before then; check getFoaReportListBeanList for null first.
     */
    public FoaReportListBean getFoaReportListBean8Position(int position) {
        return mFoaReportListBeanList.get(position);
    }

    public int getFoaReportListSize() {
        return mFoaReportListBeanList.size();
    }

}
