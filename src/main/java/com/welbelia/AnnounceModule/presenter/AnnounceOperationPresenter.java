/*
 * Emails one notice to addresses the user enters. The public method stores the address string on a
 * single argument object built from the notice id. The private method then gets the logged-in user
 * from the view, sets it on that object and calls the data manager. Results are reported by toast
 * and by view callbacks. A loading dialog stays up until any outcome, and detaching cancels the
 * pending request.
 */
package com.welbelia.AnnounceModule.presenter;

import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.model.AnnounceDataManager;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.AnnounceModule.view.inter.AnnounceOperationsView;
import com.welbelia.Module.bean.UserInterface;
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

public class AnnounceOperationPresenter extends BasePresenter<AnnounceOperationsView> {


    private Subscription mSubscription;
    /**
     * Created once per presenter and reused for every send, so each send overwrites its email list
     * and user.
     */
    private AnnounceServerInterface.SendEmailForNoticeArg mEditAnnounceArg;

    public AnnounceOperationPresenter(long noticeId) {
        mEditAnnounceArg = new AnnounceServerInterface.SendEmailForNoticeArg(noticeId);
    }


    public void sendEmailForNotice(String emailStr) {
        mEditAnnounceArg.setEmailList(emailStr);
        this.sendEmailForNotice(mEditAnnounceArg);
    }

    // addresses are separated by a full-width comma
    private boolean isEmailStrValid(final String emailStr) {
        String[] emails = emailStr.split("\uff0c");
        for (String email : emails) {
            if (!SysRes.isEmailStrValid(email)) {
                return false;
            }
        }
         return true;
    }

    private void sendEmailForNotice(final AnnounceServerInterface.SendEmailForNoticeArg editAnnounceArg) {

        if (!isViewAttached()) {
            return;
        }

        showLoadingDialog();
        // The view's login action yields the current user. The send request starts only once that
        // user is known, and through flatMap its result becomes the value this subscription
        // receives.
        mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
            @Override
            public Observable<ResultBean> call(final UserInterface userInterface) {

                editAnnounceArg.setUser(userInterface);
                return AnnounceDataManager.sendEmailForNoticeObservable(editAnnounceArg);
            }
        }).subscribe(new Action1<ResultBean>() {
            @Override
            public void call(ResultBean resultBean) {
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                // Only a result type of 1 counts as success. Any other value shows the retry toast
                // and the failure UI, and both UIs receive the argument that was sent.
                if (resultBean.getResultType() != 1) {
                    showInfo(R.string.AnnounceModule_Failed_to_send_please_try_again);
                    getView().showSendEmailForNoticeFailUi(editAnnounceArg);
                } else {
                    showInfo(R.string.AnnounceModule_Send_Successfully);
                    getView().showSendEmailForNoticeSuccUi(editAnnounceArg, resultBean);
                }
                dismissLoadingDialog();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                // Errors are checked in order: common errors handled by the shared helper, then an
                // empty source, which is ignored silently, then server error codes. Only after
                // these comes the generic failure toast.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
                    dismissLoadingDialog();

                    return;
                }
                if (throwable instanceof NoSuchElementException) {
                    dismissLoadingDialog();
                    return;
                }
                dismissLoadingDialog();
                if (throwable instanceof ErrorCodeException){
                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                    String stateMsg = requestStatus.getStateMsg();
                    // For a server error code, the server's own message is shown unchanged instead
                    // of a local string.
                    showInfo(stateMsg);
                    return;
                }
                showInfo(R.string.util_toast_failed_get_data);
                throwable.printStackTrace();
            }
        });
    }
    @Override
    public void detachView(boolean retainInstance) {
        // Unsubscribing keeps the callbacks from reaching a detached view. The dialog dismissal
        // inside those callbacks is skipped as well.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
