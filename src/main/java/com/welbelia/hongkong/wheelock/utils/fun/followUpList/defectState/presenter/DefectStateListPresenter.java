/*
 * Loads the list of repair states for one staff role and moves the view through its loading, list,
 * empty and failure states. updateRepairStateList sets the title, shows the loading state only
 * before the first successful load, and subscribes to the data model. The result is kept in
 * mRepairStateBeanList, which the position and size accessors read to fill the view's list.
 * detachView cancels the pending subscription so that no callback reaches a detached view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.DefectStateDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.view.inter.RepairStateListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class DefectStateListPresenter extends BasePresenter<RepairStateListView> {

    /**
     * Null until the first successful load; the accessors below assume it has been set.
     */
    List<RepairStateBean> mRepairStateBeanList;

    private Subscription mSubscription;

    private String mAppStaffRole;
    private boolean mIsFromStaff;

    public DefectStateListPresenter(String appStaffRole,boolean isFromStaff) {
        mAppStaffRole = appStaffRole;
        mIsFromStaff = isFromStaff;
    }

    /**
     * Later calls keep the old list on screen instead of showing loading again, because the
     * loading state appears only while the list is still null.
     */
    public void updateRepairStateList() {
        String titleStr = getTitleString();
        if (!isViewAttached()) return;
        getView().showTitleUi(titleStr);

        if (mRepairStateBeanList == null) {
            getView().showLoadingRepairStateListUi();
        }

        mSubscription = DefectStateDataManager.sDefectStateDataModel.getRepairStateListObservable(mAppStaffRole)
                .subscribe(new Action1<List<RepairStateBean>>() {
                    @Override
                    public void call(List<RepairStateBean> repairStateBeanList) {
                        // A callback can arrive after the view has detached, so each one checks
                        // first.
                        if (!isViewAttached()) return;
                        mRepairStateBeanList = repairStateBeanList;
                        getView().showRepairStateListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;

                        // Exceptions handled by the common helper end here, with only the failure
                        // state shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRepairStateListUi();
                            return;
                        }

                        // A NoSuchElementException is shown as an empty list rather than as a
                        // failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyRepairStateListUi();
                            return;
                        }

                        // The failure state is shown before the error code check, so for code 2003
                        // the view receives the failure call and then the empty call.
                        getView().showFailRepairStateListUi();

                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                            RequestStatus rs = errorCodeException.getRequestStatus();
                            int errorCode = rs.getStateCode();
                            String errorInfoStr = rs.getStateMsg();

                            if (errorCode == 2003) {
                                getView().showEmptyRepairStateListUi();
                                return;
                            }

                            // Other error codes show the message text carried in the request
                            // status.
                            showInfo(errorInfoStr);
                            return;
                        }

                        // Any other error gets a generic toast and a printed stack trace.
                        showInfo(R.string.util_toast_failed_get_data);

                        throwable.printStackTrace();
                    }
                });
    }

    private String getTitleString() {
        int titleId = R.string.home_follow_up_list;
        if (mIsFromStaff) {
            titleId = R.string.home_follow_up_list_staff;
        }
        return getResourceString(titleId);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<RepairStateBean> getRepairStateBeanList() {
        return mRepairStateBeanList;
    }

    /**
     * Throws if called before the list has loaded or with a position outside the list.
     */
    public RepairStateBean getRepairStateBean8Position(int position) {
        return mRepairStateBeanList.get(position);
    }

    public void selectRepairState(int position) {
        RepairStateBean repairStateBean = getRepairStateBean8Position(position);
        getView().showSelectedRepairStateUiAction(repairStateBean);
    }

    /**
     * Throws NullPointerException if called before the first successful load.
     */
    public int getRepairStateListSize() {
        return mRepairStateBeanList.size();
    }

}
