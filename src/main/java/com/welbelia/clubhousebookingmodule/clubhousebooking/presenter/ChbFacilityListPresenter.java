/*
 * Loads the current user's facility list through ClubHouseBookingDataManager and keeps the last
 * result in mFacilities, which getFacilities returns directly. loadFacilityList shows the loading
 * UI and drops any earlier request. It then leads to the list, empty or fail UI. Errors other than
 * an empty result are handled by ChbRequestErrorHelper after the fail UI. detachView ends a
 * pending request.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbFacilityListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the estate's facilities for the facility list page.
 */
public class ChbFacilityListPresenter extends BasePresenter<ChbFacilityListView> {

    /**
     * Refilled in place on each success, so the list returned by getFacilities is the same object
     * the view was given, and its contents change with the next load.
     */
    private final ArrayList<ChbFacilityBean> mFacilities = new ArrayList<>();
    private Subscription mSubscription;

    public ArrayList<ChbFacilityBean> getFacilities() {
        return mFacilities;
    }

    public void loadFacilityList() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingFacilityListUi();
        // Dropping the previous request first keeps a slower, older response from overwriting a
        // newer list.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = ClubHouseBookingDataManager
                .getFacilityList(ClubHouseMvpModule.getInstance().getUser())
                .subscribe(new Action1<ArrayList<ChbFacilityBean>>() {
                    @Override
                    public void call(ArrayList<ChbFacilityBean> facilities) {
                        // Clearing before adding replaces the list rather than appending, so a
                        // reload never shows duplicates.
                        mFacilities.clear();
                        mFacilities.addAll(facilities);
                        if (isViewAttached()) {
                            getView().showFacilityListUi(mFacilities);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // An empty result arrives as NoSuchElementException and gets the empty UI
                        // with no error message. The previous facilities are left in mFacilities.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyFacilityListUi();
                            return;
                        }
                        getView().showFailFacilityListUi();
                        ChbRequestErrorHelper.showError(throwable, getView());
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Ends a pending request once the view is gone. The callbacks also check isViewAttached,
        // so a result that slips through only updates mFacilities.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
