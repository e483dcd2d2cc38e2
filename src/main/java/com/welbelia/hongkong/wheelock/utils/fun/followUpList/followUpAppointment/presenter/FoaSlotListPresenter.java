/*
 * Loads the appointment slots for one date and keeps them in mFoaSlotBeanList for the view's list
 * adapter. updateFoaSlotList shows a loading state and resolves the user. It then subscribes to
 * the slot request and ends in one of four states: list, empty, failure, or user-missing. The
 * position accessors read the stored list directly, so they work only after a successful load.
 * Detaching cancels the pending request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaSlotListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FoaSlotListPresenter extends BasePresenter<FoaSlotListView> {

    private Subscription mSubscription;
    List<FoaSlotBean> mFoaSlotBeanList;

    public void updateFoaSlotList(final FoaDate foaDate) {
        if (!isViewAttached())
            return;
        getView().showLoadingFoaSlotListUi();

        // When the user is not logged in, the method shows the user-missing state and returns, so
        // no request is made.
        final UserInterface user;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }

        // The subscription is kept so detachView can cancel it.
        mSubscription = FoaDataManager.GetHandoverHouseList(user, foaDate)
                .subscribe(new Action1<List<FoaSlotBean>>() {
                    @Override
                    public void call(final List<FoaSlotBean> foaDateSlotBeans) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Replaces the stored list before the view is told to redraw, so the
                        // view's reads see the new data.
                        mFoaSlotBeanList = foaDateSlotBeans;

                        getView().showFoaSlotListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        //公共处理
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            // A common error already handled by the shared helper still switches
                            // the list to its failure state.
                            getView().showFailFoaSlotListUi();
                            return;
                        }
                        // No element from the request is treated as an empty slot list rather than
                        // a failure.
                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyFoaSlotListUi();
                            return;
                        }


                        // Every remaining error shows the failure state; server errors also show
                        // their message, and others are only printed.
                        getView().showFailFoaSlotListUi();
                        if (e instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                            return;
                        }

                        e.printStackTrace();
                    }
                });

    }


    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);
        // Runs after super.detachView; callbacks already check isViewAttached, and unsubscribing
        // also stops delivery altogether.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<FoaSlotBean> getFoaSlotBeanList() {
        return mFoaSlotBeanList;
    }

    /**
     * Throws if called before a successful load, because the list is null until then.
     */
    public FoaSlotBean getFoaSlotBean8Position(int position) {
        return mFoaSlotBeanList.get(position);
    }

    public void selectFoaSlot(int position) {
        FoaSlotBean foaSlotBean = getFoaSlotBean8Position(position);
        getView().showSelectedFoaSlotUiAction(foaSlotBean);
    }

    public int getFoaSlotListSize() {
        return mFoaSlotBeanList.size();
    }
}
