/*
 * Loads the building list for the logged-in user and drives a three-level building, floor and unit
 * selection. updateBuildingList waits for the view's login action, fetches buildings from the
 * shared data model and can put an all entry first at every level. It then stores the list and
 * calls reInitUi, which selects index 0. Selecting a building hands its floors to an inner
 * FloorListPresenter, for which this class is the view, and the floor and unit callbacks that come
 * back here are forwarded to the BuildingListView unchanged.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingListView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.presenter.FloorListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorListView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.presenter.UnitListPresenter;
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
import rx.functions.Func1;

public class BuildingListPresenter extends BasePresenter<BuildingListView>
        implements FloorListView {
    /**
     * Defaults to true, so the list request uses mode 2 unless setNetworkEveryTime(false) is
     * called first; the flag is read when the login action emits, not when updateBuildingList is
     * called.
     */
    private boolean mNetworkEveryTime = true;
    private Subscription mSubscription;
    /**
     * Null until the first successful load; updateBuildingList checks it for null to tell a first
     * load from a refresh.
     */
    List<BuildingBean> mBuildingBeanList;
    /**
     * Attached to this presenter in attachView; selectBuilding feeds it floor lists.
     */
    private FloorListPresenter mFloorListPresenter = new FloorListPresenter();
    private BuildingBean mSelectedBuildingBean;

    public void setNetworkEveryTime(boolean networkEveryTime) {
        this.mNetworkEveryTime = networkEveryTime;
    }

    @Override
    public void attachView(BuildingListView view) {
        super.attachView(view);
        mFloorListPresenter.attachView(this);
    }

    public void updateBuildingList() {
        updateBuildingList(true);
    }

    /**
     * Does nothing without an attached view. When isShowAllOption is true, synthetic all entries
     * are added at building, floor and unit level; the no-argument overload always asks for them.
     */
    public void updateBuildingList(final boolean isShowAllOption) {
        if (!isViewAttached())
            return;
        // The loading state is shown only on the first load, so a refresh keeps the current list
        // on screen until the new one arrives.
        if (mBuildingBeanList == null) {
            getView().showLoadingBuildingListUi();
        }
        // The login action supplies the user that the list argument is built from, and nothing is
        // fetched until it emits.
        mSubscription =
                getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<BuildingBean>>>() {
                    @Override
                    public Observable<List<BuildingBean>> call(UserInterface userInterface) {
                        BuildingServerInterface.GetBuildingListArg buildingArg =
                                new BuildingServerInterface.GetBuildingListArg(userInterface);
                        int mode
                                = mNetworkEveryTime?
                                2
                                : 1;
                        return BuildingDataManager.sBuildingDataModel
                                .getBuzObjListObservable(buildingArg)
                                .setMode(mode)
                                .Observable();
                    }
                })
                .map(new Func1<List<BuildingBean>, List<BuildingBean>>() {
                    @Override
                    public List<BuildingBean> call(List<BuildingBean> buzObjBeanList) {
                        if (!isShowAllOption)
                            return buzObjBeanList;
                        String allOptionName = getResourceString(R.string.ful_defect_list_all);

                        // Changes the fetched beans in place. Example: one building B with one
                        // floor F that holds units U1 and U2 becomes B with floors [all (units
                        // [all]), F], and F's units become [all, U1, U2].
                        for (BuildingBean buildingBean : buzObjBeanList) {
                            // Expects non-null floor lists and unit lists, since both are iterated
                            // and copied directly.
                            ArrayList<FloorBean> floorInfo = buildingBean.getFloorInfo();
                            for (FloorBean floorBean : floorInfo) {
                                ArrayList<UnitBean> unitInfo = new ArrayList<>();
                                ArrayList<UnitBean> originUnitInfo = floorBean.getUnitInfo();
                                unitInfo.add(
                                        new UnitBean("N/A", allOptionName));
                                // The all unit goes first, so it sits at index 0 of every floor's
                                // unit list.
                                unitInfo.addAll(originUnitInfo);
                                floorBean.setUnitInfo(unitInfo);
                            }
                            ArrayList<FloorBean> floorBeanList = new ArrayList<>();
                            {
                                ArrayList<UnitBean> unitBeanList = new ArrayList<>();
                                unitBeanList.add(
                                        new UnitBean("N/A", allOptionName));
                                floorBeanList.add(
                                        new FloorBean("N/A", allOptionName, unitBeanList));
                                floorBeanList.addAll(floorInfo);
                            }
                            buildingBean.setFloorInfo(floorBeanList);
                        }

                        // The result is a new list: a synthetic all building at index 0, whose
                        // single floor holds a single unit, followed by every fetched building, so
                        // one fetched building gives a list of two.
                        ArrayList<BuildingBean> buildingBeanList = new ArrayList<>();
                        {
                            ArrayList<UnitBean> unitBeanList = new ArrayList<>();
                            unitBeanList.add(
                                    new UnitBean("N/A", allOptionName));
                            ArrayList<FloorBean> floorBeanList = new ArrayList<>();
                            floorBeanList.add(
                                    new FloorBean("N/A", allOptionName, unitBeanList));
                            buildingBeanList.add(
                                    new BuildingBean("N/A", allOptionName, floorBeanList));
                        }
                        buildingBeanList.addAll(buzObjBeanList);
                        return buildingBeanList;
                    }
                })
                .subscribe(
                        new Action1<List<BuildingBean>>() {
                            @Override
                            public void call(List<BuildingBean> buzObjBeanList) {
                                if (!isViewAttached())
                                    return;
                                // The list is replaced before reInitUi so that selectBuilding(0)
                                // reads the new data.
                                mBuildingBeanList = buzObjBeanList;
                                reInitUi();
                            }
                        },
                        new Action1<Throwable>() {// onError
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached())
                                    return;
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailBuildingListUi();
                                    return;
                                }
                                // NoSuchElementException is treated as an empty list, not as a
                                // failure.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyBuildingListUi();
                                } else {
                                    getView().showFailBuildingListUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        RequestStatus requestStatus =
                                                ((ErrorCodeException)throwable).getRequestStatus();
                                        int stateCode = requestStatus.getStateCode();
                                        String stateMsg = requestStatus.getStateMsg();
                                        // The failed state was already shown above, so code 2003
                                        // shows the empty state after it; any other code shows the
                                        // server message.
                                        switch (stateCode) {
                                            // result list is empty
                                            case 2003:
                                                getView().showEmptyBuildingListUi();
                                                break;
                                            default:
                                                showInfo(stateMsg);
                                                break;
                                        }
                                    }else {
                                        // Errors that are not server errors get a generic toast
                                        // and a printed stack trace.
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    /**
     * Always selects index 0, which is the all building when the all option is on; without that
     * option the list must not be empty, or get(0) throws.
     */
    public void reInitUi() {
        getView().showBuildingListUi();
        selectBuilding(0);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription!= null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public List<BuildingBean> getBuildingBeanList() {
        return mBuildingBeanList;
    }

    /**
     * Throws NullPointerException before the first load and IndexOutOfBoundsException for a
     * position outside the list.
     */
    public BuildingBean getBuildingBean8Position(int position) {
        return mBuildingBeanList.get(position);
    }

    /**
     * The view learns the selection before the floor presenter reloads. The floor presenter's view
     * is this class, so its updates arrive through the forwarding methods below.
     */
    public void selectBuilding(int position) {
        mSelectedBuildingBean = getBuildingBean8Position(position);
        getView().showSelectedBuildingUiAction(mSelectedBuildingBean);
        mFloorListPresenter.updateFloorList(mSelectedBuildingBean.getFloorInfo());
    }

    /**
     * Throws NullPointerException before the first load.
     */
    public int getBuildingListSize() {
        return mBuildingBeanList.size();
    }

    public FloorListPresenter getFloorListPresenter() {
        return mFloorListPresenter;
    }

    // region FloorListView
    @Override
    public void showFloorListUi() {
        // Like the other forwarding methods, this calls getView() with no attach check.
        getView().showFloorListUi();
    }

    @Override
    public void showEmptyFloorListUi() {
        getView().showEmptyFloorListUi();
    }

    @Override
    public void showFailFloorListUi() {
        getView().showFailFloorListUi();
    }

    @Override
    public void showSelectedFloorUiAction(FloorBean floorBean) {
        getView().showSelectedFloorUiAction(floorBean);
    }
    // endregion FloorListView

    public UnitListPresenter getUnitListPresenter() {
        // Gives access to the unit presenter owned by the inner floor presenter, so the view can
        // reach the third level through this class.
        return mFloorListPresenter.getUnitListPresenter();
    }

    // region UnitListView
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

    // endregion UnitListView

    public BuildingBean getSelectedBuildingBean() {
        return mSelectedBuildingBean;
    }
}
