/*
 * Loads one facility, fixed by the id given at construction, for the current user. It keeps the
 * facility in mChbFacilityBean for pages that read getChbFacilityBean. updateFacilityDetail shows
 * the loading UI and drops an earlier request, then shows the detail, empty or fail UI. Errors
 * other than an empty result also go through ChbRequestErrorHelper after the fail UI. detachView
 * ends a pending request.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbFacilityDetailView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads one facility for the booking and detail pages and keeps it for them.
 */
public class ClubHouseDetailPresenter extends BasePresenter<ChbFacilityDetailView> {

    /**
     * Final, so a presenter serves one facility only; showing another facility takes a new
     * presenter.
     */
    private final long mFacilityId;
    private ChbFacilityBean mChbFacilityBean;
    private Subscription mSubscription;

    public ClubHouseDetailPresenter(long facilityId) {
        mFacilityId = facilityId;
    }

    /** The facility once loaded, else null. */
    public ChbFacilityBean getChbFacilityBean() {
        return mChbFacilityBean;
    }

    public void updateFacilityDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingChbFacilityDetailUi();
        // Dropping the older request keeps a slower earlier response from replacing the newer
        // facility.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = ClubHouseBookingDataManager
                .getFacilityDetail(mFacilityId, ClubHouseMvpModule.getInstance().getUser())
                .subscribe(new Action1<ChbFacilityBean>() {
                    @Override
                    public void call(ChbFacilityBean chbFacilityBean) {
                        // Stored before the attached check, so getChbFacilityBean has the facility
                        // even when no view is attached at that moment.
                        mChbFacilityBean = chbFacilityBean;
                        if (isViewAttached()) {
                            getView().showChbFacilityDetailUi(chbFacilityBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // On any failure mChbFacilityBean is left as it was, so a failed reload
                        // keeps the facility loaded earlier.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyChbFacilityDetailUi();
                            return;
                        }
                        getView().showFailChbFacilityDetailUi();
                        ChbRequestErrorHelper.showError(throwable, getView());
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
}
