/*
 * Loads the handover appointment slots for a chosen date and moves a list view through loading,
 * content, empty, failure and no-user states. updateHoaSlotList asks the view for the logged-in
 * user and requests the slot list from HoaDataManager. On success it caches the result in
 * mHoaSlotBeanList before telling the view to render. The accessor methods read that cached list,
 * so they need a successful load first. The latest subscription is kept so detachView can cancel
 * it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSlotListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class HoaSlotListPresenter extends BasePresenter<HoaSlotListView> {
    private Subscription mSubscription;

    List<HoaSlotBean> mHoaSlotBeanList;

    public void updateHoaSlotList(final HoaDate hoaDate) {
        // Checked before any view call. The callbacks repeat the check because the view may detach
        // while the request is running.
        if (!isViewAttached()) {
            //Do nothing if there is no view.
            return;
        }
        getView().showLoadingHoaSlotListUi();
        UserInterface user;
        // getUser_2 throws when nobody is logged in. In that case no request is made and the
        // loading UI is replaced by the no-user UI.
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            // show page ui, 'no user exist'
            getView().showUserNoExistUiAction();
            return;
        }
        Observable<? extends List<HoaSlotBean>> hoaSlotListObserver = HoaDataManager.GetHandoverHouseList(user,hoaDate);
        Subscription s = hoaSlotListObserver
                .subscribe(
                        new Action1<List<HoaSlotBean>>() {
                            @Override
                            public void call(List<HoaSlotBean> hoaSlotBeanList) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // The list is cached before showHoaSlotListUi so that the view,
                                // while rendering, can read it back through getHoaSlotListSize and
                                // getHoaSlotBean8Position.
                                mHoaSlotBeanList = hoaSlotBeanList;
                                getView().showHoaSlotListUi();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Errors are tried in order. If the shared handler deals with the
                                // error, the failure UI is shown. NoSuchElementException is
                                // treated as an empty result. Anything else shows the failure UI
                                // plus the server's message or a logged stack trace.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailHoaSlotListUi();
                                    return;
                                }
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyHoaSlotListUi();
                                    return;
                                }
                                getView().showFailHoaSlotListUi();
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    requestStatus.getStateCode();
                                    String stateMsg = requestStatus.getStateMsg();
                                    showInfo(stateMsg);
                                } else {
                                    throwable.printStackTrace();
                                }

                            }
                        });
        // Overwritten on each call, so detachView cancels only the most recent request.
        mSubscription = s;
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops a late result or error from reaching a view that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<HoaSlotBean> getHoaSlotBeanList(){
        return mHoaSlotBeanList;
    }

    /**
     * Throws if no list has loaded yet or if position is out of range. For example, with three
     * slots the valid positions are 0 to 2.
     */
    public HoaSlotBean getHoaSlotBean8Position(int position){
        return mHoaSlotBeanList.get(position);
    }

    public void selectHoaSlot(int position){
        HoaSlotBean hoaSlotBean8Position = getHoaSlotBean8Position(position);
        getView().showSelectedHoaSlotUiAction(hoaSlotBean8Position);
    }

    public int getHoaSlotListSize(){
        return mHoaSlotBeanList.size();
    }

}
