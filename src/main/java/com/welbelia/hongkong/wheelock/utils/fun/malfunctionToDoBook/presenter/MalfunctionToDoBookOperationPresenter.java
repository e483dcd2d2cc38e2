/*
 * Confirms and then sends an add-or-update request for one malfunction to-do record. One argument
 * object is built in the constructor from token, property code, unit code and record id, then
 * changed and reused for every send. AddMalfunctionToDoBookArg1 shows a confirm dialog titled by
 * operation type, and confirming calls AddMalfunctionToDoBookArg. That waits for the login
 * observable, attaches the user and sends through the shared data model. A result type of 1 counts
 * as success; every other outcome closes the loading dialog and reports through messages or the
 * view's fail callback.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import android.content.DialogInterface;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalfunctionToDoBookOperationPresenter extends BasePresenter<MalfunctionToDoBookOperationsView> {


    /**
     * Changed by each send, so book time, operation type and id from an earlier call stay in it.
     */
    private final MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg
            mArg;
    private Subscription mSubscription;


    public MalfunctionToDoBookOperationPresenter(String token, String propertyCode,
                                                 String unitCode, int malfunctionToDoBookId) {
        mArg = new MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg(token, propertyCode, unitCode
                , malfunctionToDoBookId);
    }

    /**
     * Operation types 2, 3 and 4 each have a dialog title. Any other value shows the dialog with
     * an empty title.
     */
    public void AddMalfunctionToDoBookArg1(final int dotype, String bookTime, int disturbBookId) {

        String tip = "";
        switch (dotype) {
            case 4:
                tip = getResourceString(R.string.malfunction_multi_fragment_list_cancel_dialog_title);
                break;
            case 3:
                tip = getResourceString(R.string.malfunction_multi_fragment_list_no_show_dialog_title);
                break;
            case 2:
                tip = getResourceString(R.string.malfunction_multi_fragment_list_arrive_dialog_title);
                break;
            default:
                break;
        }

        // Final copies so the dialog listener can capture them.
        final String finalBookTime = bookTime;
        final int finalDisturbBookId = disturbBookId;
        showDialogWithCancel(tip, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddMalfunctionToDoBookArg(dotype, finalBookTime, finalDisturbBookId);
            }
        });


    }

    /**
     * Sends immediately with no dialog. A disturbBookId of 0 keeps the id already in the argument,
     * from the constructor or an earlier call.
     */
    public void AddMalfunctionToDoBookArg(int dotype, String bookTime, int disturbBookId) {

        if (!isViewAttached()) {
            return;
        }

        mArg.setBookTime(bookTime);
        mArg.setDoType(dotype);
        if (disturbBookId != 0) {
            mArg.setMalfunctionToDoBookId(disturbBookId);
        }
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(UserInterface userInterface) {
                        mArg.setUser(userInterface);
                        // Uses the manager's static model, not the per-state lookup used by the
                        // list presenter.
                        return MalfunctionToDoBookDataManager.sMalfunctionToDoBookDataModel.
                                AddOrUpdateMalfunctionToDoBookObservable
                                        (mArg);
                    }
                }).subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean AddMalfunctionToDoBookResultTypeBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // Any result type other than 1 is a failure. The message is shown only
                        // when SysRes.isNotNAstring accepts it, and the fail UI receives the
                        // argument that was sent.
                        if (AddMalfunctionToDoBookResultTypeBean
                                .getResultType() != 1) {

                            String message = AddMalfunctionToDoBookResultTypeBean
                                    .getResultMessage();
                            if (SysRes.isNotNAstring(message)) {
                                getView().showInfo(message);
                            }
                            getView().showAddMalfunctionToDoBookFailUi(mArg);
                            return;
                        }
                        String message = AddMalfunctionToDoBookResultTypeBean
                                .getResultMessage();
                        if (SysRes.isNotNAstring(message)) {
                            getView().showInfo(message);
                        }
                        // Success passes both the sent argument and the server result to the view.
                        getView().showAddMalfunctionToDoBookSuccUi(mArg,
                                AddMalfunctionToDoBookResultTypeBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // deal with common exception
                        if (ModelSourceExceptionUtils.dealCommonException(throwable,
                                getView())) {
                            dismissLoadingDialog();
                            return;
                        }
                        // Closes the dialog without any message.
                        if (throwable instanceof NoSuchElementException) {
                            dismissLoadingDialog();
                            return;
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException)
                                    throwable).getRequestStatus();
                            requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            dismissLoadingDialog();
                            showInfo(stateMsg);
                            return;
                        }
                        // Any other throwable gets a generic failure toast.
                        dismissLoadingDialog();
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Cancels a pending request so its callbacks stop once the view is detached.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
