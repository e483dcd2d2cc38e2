/*
 * Sends the start-work request for an order through OfficeEntryDataManager for the logged-in user,
 * behind a loading dialog. A reply whose result type is RESULT_TYPE_SUCC shows success and closes
 * the page. Any other reply or error shows a failure message, and the page stays open so the
 * action can be tried again. detachView cancels a request still pending.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.OfficeEntryDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionOperationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Actions a staff member takes on a malfunction order. When one succeeds the page is closed so the
 * list behind it is loaded again.
 */
public class MalfunctionOperationPresenter extends BasePresenter<MalfunctionOperationView> {

    /** Result type the server sends for an action it accepted. */
    private static final int RESULT_TYPE_SUCC = 1;

    /**
     * Holds the latest request, so detachView can cancel it.
     */
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /** The worker starts work on the order now. */
    public void clerkUserDo(String malfunctionId) {
        if (!isViewAttached()) {
            return;
        }
        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        if (user == null) {
            // Without a user the view gets its kick-out action with an empty message, and no
            // request is sent.
            getView().showKickOutUiAction("");
            return;
        }
        getView().showLoadingDialog(true);
        mSubscription = OfficeEntryDataManager.clerkUserDoObservable(user, malfunctionId)
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoadingDialog();
                        // Only result type 1 counts as accepted. For example, a reply of 0 shows
                        // commit_fail and leaves the page open.
                        if (resultTypeBean.getResultType() == RESULT_TYPE_SUCC) {
                            getView().showInfo(getView().getResourceString(R.string.malfunction_commit_success));
                            getView().closePageAndRefreshList();
                        } else {
                            getView().showInfo(getView().getResourceString(R.string.malfunction_commit_fail));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoadingDialog();
                        // The generic failure message is shown only when no common handler dealt
                        // with the error.
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showInfo(getView().getResourceString(R.string.malfunction_commit_fail));
                        }
                    }
                });
    }
}
