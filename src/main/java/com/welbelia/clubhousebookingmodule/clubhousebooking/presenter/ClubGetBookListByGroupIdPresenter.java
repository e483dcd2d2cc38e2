/*
 * Fetches the records of one booking group for the current user and passes them to the view, with
 * a loading dialog shown while the request runs. A NoSuchElementException shows the empty UI.
 * Other errors go through ChbRequestErrorHelper, which tries the common model errors, then the
 * bad-authority state codes, then the server's state message, and falls back to a
 * failed-to-get-data message. showDialog only forwards to the base presenter's dialog with a
 * cancel button, and detachView ends a pending fetch.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import android.content.DialogInterface;

import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbGetBookListByGroupIdView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Reads the records booked together under one group id, so they can be paid together.
 */
public class ClubGetBookListByGroupIdPresenter extends BasePresenter<ChbGetBookListByGroupIdView> {

    private Subscription mSubscription;

    public void GetBookListByGroupId(String groupId) {
        if (!isViewAttached()) {
            return;
        }
        // Both callbacks dismiss this dialog before their attached check, so it is dismissed
        // whichever way the request ends.
        showLoadingDialog();
        // A new call drops the earlier request, so only the result for the latest group id reaches
        // the view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = ClubHouseBookingDataManager
                .GetBookListByGroupId(groupId, ClubHouseMvpModule.getInstance().getUser())
                .subscribe(new Action1<ArrayList<RecordListItem>>() {
                    @Override
                    public void call(ArrayList<RecordListItem> recordListItems) {
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            getView().showGetBookListByGroupIdUi(recordListItems);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // An empty group gets its own UI and no error message.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyGetBookListByGroupIdUi();
                            return;
                        }
                        ChbRequestErrorHelper.showError(throwable, getView());
                    }
                });
    }

    /**
     * A dialog with the content, a confirm button that runs the listener, and a cancel button.
     */
    public void showDialog(String content, DialogInterface.OnClickListener confirmListener) {
        showDialogWithCancel(content, confirmListener);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing here stops a late result from reaching the view after it has detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
