/*
 * Asks the user to confirm, then deletes one matter of a defect list on the server and reports the
 * outcome to the attached view. Both public entry points reduce their input to a matter id and go
 * through the confirmation dialog. Only when the dialog's listener runs does the request start. It
 * first takes the current user from the view, then calls the shared repair data model. The
 * subscription is kept so that detaching the view cancels a request still in flight.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.content.DialogInterface;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectDeleteOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Deletes a matter of a defect list, or one item of a matter, after the user confirms.
 */
public class DefectDeleteOperatorPresenter extends BaseUserPresenter<DefectDeleteOperatorView> {

    /**
     * Holds the latest delete request; each call to delete overwrites it, and detachView
     * unsubscribes it.
     */
    private Subscription mSubscription;

    /**
     * A null matter is ignored without any dialog or message.
     */
    public void deleteMatters(FulMatter fulMatter) {
        if (fulMatter == null) {
            return;
        }
        confirmAndDelete(fulMatter.getMatterId());
    }

    /**
     * An item is deleted through its matter id, so this sends exactly the request the matter
     * overload sends for that matter.
     */
    public void deleteMatters(FulItem fulItem) {
        if (fulItem == null) {
            return;
        }
        confirmAndDelete(fulItem.getMatterId());
    }

    /**
     * The matter id is captured by the listener; nothing is sent to the server until the listener
     * runs.
     */
    private void confirmAndDelete(final String matterId) {
        if (!isViewAttached()) {
            return;
        }
        showDialogWithCancel(getResourceString(R.string.ful_detail_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delete(matterId);
            }
        });
    }

    private void delete(final String matterId) {
        // The view may have been detached between showing the dialog and the click, so attachment
        // is checked again before the loading dialog appears.
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        // The user is resolved first, so the delete request always carries the current user.
        mSubscription = getView().getFulUser()
                .flatMap(new Func1<FulUserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(FulUserInterface fulUserInterface) {
                        // The request is built inside flatMap, so it uses whichever user the view
                        // emits; if the user observable emits nothing, no delete request is made.
                        return RepairDataManager.sRepairDataModel.deleteMatterObservable(
                                new RepairServerInterface.DeleteMatterArg(fulUserInterface, matterId));
                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        // A result arriving after detach is dropped instead of touching a view
                        // that is gone.
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // Only result type 1 counts as success.
                        if (resultTypeBean.getResultType() != 1) {
                            showInfo(R.string.ful_defect_detail_delete_fail);
                            return;
                        }
                        getView().showDeleteMattersSuccUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // Exceptions the shared utility handles stop here, so they are not
                        // reported a second time below.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // A NoSuchElementException from the chain is reported as a plain delete
                        // failure, without printing a stack trace.
                        if (throwable instanceof NoSuchElementException) {
                            showInfo(R.string.ful_defect_detail_delete_fail);
                            return;
                        }
                        // A server-side error carries a RequestStatus, whose own message is shown
                        // instead of the generic failure text.
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                            showInfo(status.getStateMsg());
                            return;
                        }
                        // Any other error falls back to the generic failure text, and its stack
                        // trace is printed.
                        showInfo(R.string.ful_defect_detail_delete_fail);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Unsubscribing after the parent detach keeps the callbacks from running against the old view;
     * a subscription that already finished is left alone.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
