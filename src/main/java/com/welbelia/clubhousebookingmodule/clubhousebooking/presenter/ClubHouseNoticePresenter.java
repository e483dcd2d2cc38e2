/*
 * Fetches the clubhouse booking notice for the current user behind a loading dialog and passes it
 * to the view to show. An empty result ends quietly. Other errors go through
 * ChbRequestErrorHelper, and detachView ends a pending request.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import android.content.Context;

import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseFacilityNoticeView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the clubhouse booking notice for the rule page.
 */
public class ClubHouseNoticePresenter extends BasePresenter<ClubHouseFacilityNoticeView> {

    private Subscription mSubscription;

    public void GetFacilityRemark(Context context) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        // A repeated call drops the earlier request, so only the newest notice reaches the view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = ClubHouseBookingDataManager
                .GetFacilityRemark(ClubHouseMvpModule.getInstance().getUser())
                .subscribe(new Action1<ClubHouseBookingNoticeBean>() {
                    @Override
                    public void call(ClubHouseBookingNoticeBean bean) {
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            getView().updateNoticeDetail(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        // Unlike the list and detail presenters, an empty result has no empty UI
                        // here. The page stays as it was and no message is shown.
                        if (!isViewAttached() || throwable instanceof NoSuchElementException) {
                            return;
                        }
                        ChbRequestErrorHelper.showError(throwable, getView());
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing here stops a late notice from reaching a view that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
