/*
 * Fetches a handover booking report for a date range and keeps it for the view's list. The range
 * defaults to the first of the current month through now, can be replaced through the string
 * setters, and is sent as-is. getHoaReportList shows the loading UI only while no list is held,
 * asks the view for the user, and requests the report from the shared
 * HoaDataManager.sHoaRecordDataModel. On success it stores the list and asks the view to redraw.
 * The size and position getters read the stored list directly, so they may be used only after a
 * successful load.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaReportListBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaReportListView;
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

public class HoaReportListPresenter  extends BasePresenter<HoaReportListView> {

    /**
     * ISO date-time strings; getStartTime and getEndTime parse them back into DateTime values.
     */
    private String mStartTimeStr;
    private String mEndTimeStr;
    public String getStartTimeStr() {
        return mStartTimeStr;
    }

    public DateTime getStartTime() {
        return new DateTime(mStartTimeStr);
    }

    public void setStartTimeStr(@NonNull String startTimeStr) {
        this.mStartTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return mEndTimeStr;
    }

    public DateTime getEndTime() {
        return new DateTime(mEndTimeStr);
    }

    public void setEndTimeStr(@NonNull String endTimeStr) {
        this.mEndTimeStr = endTimeStr;
    }

    @Nullable
    private Subscription mSubscription;

    /**
     * Null until the first successful load; a failed reload leaves any previous list in place.
     */
    @Nullable
    ArrayList<HoaReportListBean> mHoaReportListBeanList;

    public HoaReportListPresenter(){
        // withDayOfMonth keeps the current clock time, so a call at 10:15 on the 20th gives a
        // start of 10:15 on the 1st.
        mStartTimeStr = DateTime.now().withDayOfMonth(1).toString();
        mEndTimeStr = DateTime.now().toString();
    }

    public void getHoaReportList() {

        if (!isViewAttached()) {
            return;
        }

        // The loading UI is shown only on the first load; later refreshes keep the old list on
        // screen.
        if (mHoaReportListBeanList == null) {
            getView().showLoadingHoaReportListUi();
        }

        getView().getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hoaUserInterface) {

                if (hoaUserInterface != null) {

                    HandoverAppointmentServerInterface.GetHandoverHouseBookedReportArg arg = new HandoverAppointmentServerInterface.GetHandoverHouseBookedReportArg(hoaUserInterface.getUserId(),
                            hoaUserInterface.getUserToken(), mStartTimeStr ,mEndTimeStr );

                    // The subscription is kept so detachView can cancel the report request.
                    mSubscription = HoaDataManager.sHoaRecordDataModel.getHoaReportListObservable(arg).subscribe(new Action1<ArrayList<HoaReportListBean>>() {
                        @Override
                        public void call(ArrayList<HoaReportListBean> reportList) {

                            if (!isViewAttached()) {
                                return;
                            }

                            mHoaReportListBeanList = reportList;
                            getView().showHoaReportListUi();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            if (!isViewAttached()) {
                                return;
                            }

                            // Errors already handled by dealCommonException only switch to the
                            // fail UI.
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {

                                getView().showFailHoaReportListUi();
                                return;
                            }

                            // No element means the call succeeded but returned no report rows.
                            if (throwable instanceof NoSuchElementException) {
                                //成功获取数据，但是数据是空的
                                getView().showEmptyHoaReportListUi();
                                return;
                            }

                            // The fail UI is shown before the code check, so for code 2003 the
                            // empty UI replaces it right after.
                            getView().showFailHoaReportListUi();

                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();

                                int code = requestStatus.getStateCode();
                                String msg = requestStatus.getStateMsg();

                                // Error code 2003 is shown as an empty report without any toast.
                                if (2003 == code) {
                                    getView().showEmptyHoaReportListUi();
                                    return;
                                }

                                showInfo(msg);
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);

                                throwable.printStackTrace();
                            }
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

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

    public List<HoaReportListBean> getHoaReportListBeanList() {
        return mHoaReportListBeanList;
    }

    /**
     * Requires a successful load first, and position must be between 0 and getHoaReportListSize()
     * - 1.
     */
    public HoaReportListBean getHoaReportListBean8Position(int position) {
        return mHoaReportListBeanList.get(position);
    }

    public int getHoaReportListSize(){
        return mHoaReportListBeanList.size();
    }
}
