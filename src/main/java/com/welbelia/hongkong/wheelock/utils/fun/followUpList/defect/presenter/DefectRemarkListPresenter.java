/*
 * Loads the remarks for one defect and serves them to a list view by position. updateRemarkList
 * waits for the view's login action to supply a user, then asks the shared remark data model for
 * the list in network mode. A successful result replaces mRemarkBeanList, which the position
 * accessors read, so they need a completed load first. The loading UI appears only before the
 * first successful load; later refreshes keep the current list on screen until the new one
 * arrives.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectRemarkListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class DefectRemarkListPresenter extends BasePresenter<DefectRemarkListView> {
    private String mAppStaffRole;
    private String mDefectId;
    /**
     * Holds only the latest request's subscription, which detachView cancels.
     */
    private Subscription mSubscription;
    /**
     * Null until a load succeeds while a view is attached; it is both the cached data and the
     * marker for a first load.
     */
    List<RemarkBean> mRemarkBeanList;
    public DefectRemarkListPresenter(String appStaffRole, String defectId) {
        mAppStaffRole = appStaffRole;
        mDefectId = defectId;
    }
    public void updateRemarkList() {
        if (!isViewAttached()) {
            return;
        }

        // Once a list has been loaded, the loading UI is skipped so a refresh does not blank the
        // screen.
        if (mRemarkBeanList == null) {
            getView().showLoadingRemarkListUi();
        }

        // The remarks are fetched after the login action supplies a user.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<RemarkBean>>>() {
                    @Override
                    public Observable<List<RemarkBean>> call(UserInterface userInterface) {
                        RemarkServerInterface.GetRemarkListArg arg =
                                new RemarkServerInterface.GetRemarkListArg(
                                        userInterface, mAppStaffRole, mDefectId
                                );
                        // Network mode is requested on every call, so each refresh asks the server
                        // again.
                        return RepairDataManager.sRemarkDataModel.getBuzObjListObservable(arg)
                                .setMode(ModelSource.MODE_NETWORK).Observable();
                    }
                })
                .subscribe(new Action1<List<RemarkBean>>() {
                    @Override
                    public void call(List<RemarkBean> remarkBeanList) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mRemarkBeanList = remarkBeanList;
                        getView().showRemarkListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the common handler deals with the error, the fail UI is still shown
                        // so the list area does not stay in a loading state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRemarkListUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyRemarkListUi();
                        } else {
                            getView().showFailRemarkListUi();
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                int stateCode = requestStatus.getStateCode();
                                String stateMsg = requestStatus.getStateMsg();

                                // state code 2003: no remark data
                                if (stateCode == 2003) {
                                    getView().showEmptyRemarkListUi();
                                } else {
                                    showInfo(stateMsg);
                                }
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here stops a pending request from reaching the view callbacks after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<RemarkBean> getRemarkBeanList() {
        return mRemarkBeanList;
    }

    /**
     * Throws if no list has loaded yet or the position is out of range.
     */
    public RemarkBean getRemarkBean8Position(int position) {
        return mRemarkBeanList.get(position);
    }
    public void selectRemark(int position) {
        RemarkBean remarkBean8Position = getRemarkBean8Position(position);
        getView().showSelectedRemarkUiAction(remarkBean8Position);
    }

    /**
     * Needs a successful load first, since the list is read without a null check.
     */
    public int getRemarkListSize() {
        return mRemarkBeanList.size();
    }
}
