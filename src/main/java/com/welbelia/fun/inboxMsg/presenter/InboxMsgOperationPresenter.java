/*
 * Runs the mark-read and delete calls for messages. Each public method takes the logged-in user
 * from the view, builds the call through InboxMsgDataManager and passes it to operate, which
 * subscribes. On success, operate sets the shared list-changed flag, which list presenters check
 * when shown again, and then tells the listener, passing the same id string the caller gave. On
 * failure, the common handler is tried first, then a server error code is shown as its message.
 */
package com.welbelia.fun.inboxMsg.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Marks messages read and deletes them. The ids are one id or several joined by commas; the
 * listener hears of each success.
 */
public class InboxMsgOperationPresenter extends BasePresenter<InboxMsgOperationsView> {

    /**
     * Told after the server has accepted an operation.
     */
    public interface Listener {
        /**
         * Receives the id string exactly as it was passed to deleteInboxMsg.
         */
        void deleteInboxMsgSucc(String deleteIdStr);

        void markReadInboxMsgSucc(String readIdStr);
    }

    /**
     * May stay null; each success callback checks it before calling.
     */
    private Listener mListener;
    /**
     * Holds only the most recent operation, and detachView cancels that one.
     */
    private Subscription mSubscription;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void markReadInboxMsg(final String inboxMsgIds) {
        UserInterface user = getUser();
        // No request is made when the view is detached or no user is logged in. In the second case
        // getUser has already shown the not-logged-in UI.
        if (user == null) return;
        // The listener gets the captured inboxMsgIds, not the string the server returned.
        operate(InboxMsgDataManager.markReadInboxMsg(inboxMsgIds, user), new Action1<String>() {
            @Override
            public void call(String s) {
                if (mListener != null) mListener.markReadInboxMsgSucc(inboxMsgIds);
            }
        });
    }

    public void deleteInboxMsg(final String inboxMsgIds) {
        UserInterface user = getUser();
        if (user == null) return;
        operate(InboxMsgDataManager.deleteInboxMsg(inboxMsgIds, user), new Action1<String>() {
            @Override
            public void call(String s) {
                if (mListener != null) mListener.deleteInboxMsgSucc(inboxMsgIds);
            }
        });
    }

    /**
     * Returns null in two cases: when the view is detached, and when the user is not logged in,
     * which also shows the not-logged-in UI.
     */
    private UserInterface getUser() {
        if (!isViewAttached()) {
            return null;
        }
        try {
            return getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return null;
        }
    }

    private void operate(Observable<String> observable, final Action1<String> onSucc) {
        mSubscription = observable.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The list pages reload when they are shown again.
                InboxMsgDataManager.setInboxMsgListChanged(true);
                // The flag above is set before this check, so lists are still marked stale when
                // the page has gone away before the reply.
                if (!isViewAttached()) {
                    return;
                }
                onSucc.call(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                // When the common handler returns true, it has dealt with the error and nothing
                // more is shown.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    return;
                }
                if (throwable instanceof ErrorCodeException) {
                    // The server's own message is shown as is.
                    showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                    return;
                }
                // Errors that are neither common nor server error codes only go to the log; the
                // user sees nothing.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the callbacks from reaching a view that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
