/*
 * Holds a floor list handed in by the caller, lets one floor be selected, and drives a nested
 * unit-list presenter with that floor's units. updateFloorList stores the list, shows it and
 * selects position 0. selectFloor records the choice, tells the view, and pushes the floor's units
 * to the UnitListPresenter. The unit presenter is attached with this presenter as its view, so its
 * events pass through the UnitListView methods here before reaching the FloorListView. The view
 * must be attached before selectFloor runs, because it calls getView without a check.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorListView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.presenter.UnitListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter.UnitListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class FloorListPresenter extends BasePresenter<FloorListView> implements UnitListView {

    /**
     * Holds the latest list update so detachView can cancel it if it is still active.
     */
    private Subscription mSubscription;

    /**
     * Null until the first update arrives; getFloorBeanList hides that with an empty list.
     */
    List<FloorBean> mFloorBeanList;
    /**
     * Null when the list was null or empty at selection time.
     */
    private FloorBean mSelectedFloorBean;

    private UnitListPresenter mUnitListPresenter;

    /**
     * One unit presenter is created per floor presenter and reused for every selection.
     */
    public FloorListPresenter() {
        mUnitListPresenter = new UnitListPresenter();
    }

    @Override
    public void attachView(FloorListView mvpView) {
        super.attachView(mvpView);
        // Passing this presenter as the unit presenter's view routes unit callbacks through the
        // forwarding methods below.
        mUnitListPresenter.attachView(this);
    }

    public void updateFloorList(ArrayList<FloorBean> floorList) {
        if (!isViewAttached()) {
            return;
        }
        // The list is emitted once to the first callback; the second callback handles any
        // Throwable the chain delivers.
        mSubscription = Observable.just(floorList)
                .subscribe(new Action1<List<FloorBean>>() {
                    @Override
                    public void call(List<FloorBean> floorBeanList) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mFloorBeanList = floorBeanList;
                        getView().showFloorListUi();
                        // Selecting position 0 right after storing the list shows the first
                        // floor's units by default; with an empty list, position 0 gives a null
                        // floor and the unit presenter is sent an empty list.
                        selectFloor(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the shared helper reports it has handled the error, only the
                        // failure UI is shown, with no extra message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailFloorListUi();
                            return;
                        }

                        // An empty result shows the empty UI with no message.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyFloorListUi();
                            return;
                        }

                        getView().showFailFloorListUi();
                        // Server errors show the server's state message; any other error shows the
                        // generic failed-to-get-data string and prints the stack trace.
                        if (throwable instanceof ErrorCodeException) {

                            ErrorCodeException exception = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = exception.getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();

                            showInfo(stateMsg);
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The unit presenter is detached first, while this presenter is still attached; then this
        // view is released and the pending subscription is cancelled.
        mUnitListPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public List<FloorBean> getFloorBeanList() {
        // A null list yields a new empty list on each call, not linked to this presenter's state.
        if (mFloorBeanList == null) {
            return new ArrayList<>();
        }
        return mFloorBeanList;
    }

    public FloorBean getFloorBean8Position(int position) {
        // A null or empty list gives null; otherwise the position must be in 0..size-1, because
        // List.get throws outside that range. For three floors, position 2 returns the last floor
        // and position 3 throws.
        if (mFloorBeanList != null && mFloorBeanList.size() != 0) {
            return mFloorBeanList.get(position);
        }
        return null;
    }

    public void selectFloor(int position) {
        mSelectedFloorBean = getFloorBean8Position(position);
        // The view is notified even when the selection is null.
        getView().showSelectedFloorUiAction(mSelectedFloorBean);


        // Starting from an empty list means a null selection still sends an empty list to the unit
        // presenter.
        ArrayList<UnitBean> unitBeanList = new ArrayList<>();
        if (mSelectedFloorBean != null) {
            unitBeanList = mSelectedFloorBean.getUnitInfo();
        }
        mUnitListPresenter.updateUnitList(unitBeanList);
    }

    public int getFloorListSize() {
        // Reads the field directly, so a list must have been stored first.
        return mFloorBeanList.size();
    }

    public UnitListPresenter getUnitListPresenter() {
        return mUnitListPresenter;
    }

    /**
     * These four overrides pass the nested presenter's unit-list callbacks to the floor view
     * unchanged.
     */
    @Override
    public void showUnitListUi() {
        getView().showUnitListUi();
    }

    @Override
    public void showEmptyUnitListUi() {
        getView().showEmptyUnitListUi();
    }

    @Override
    public void showFailUnitListUi() {
        getView().showFailUnitListUi();
    }

    @Override
    public void showSelectedUnitUiAction(UnitBean unitBean) {
        getView().showSelectedUnitUiAction(unitBean);
    }

    public FloorBean getSelectedFloorBean() {
        return mSelectedFloorBean;
    }
}
