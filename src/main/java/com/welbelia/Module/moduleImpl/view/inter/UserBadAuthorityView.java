package com.welbelia.Module.moduleImpl.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * A view that supplies the logged-in user and reacts when the server rejects the user's
 * authority: identity no longer valid, permission refused, kicked out (logged in elsewhere), or
 * no user at all.
 *
 * @param <T> the user type the view supplies
 */
public interface UserBadAuthorityView<T extends UserInterface> extends BaseView {

    /**
     * @throws UserNotLoginException when nobody is logged in
     */
    T getUser_2() throws UserNotLoginException;

    /**
     * The message is the server's state message, passed as it came. The user has to log in again.
     */
    void showKickOutUiAction(String message);

    void showPermissionRejectUiAction(String message);

    /**
     * The account is no longer valid; the message comes from the server.
     */
    void showIdentityInvalidationUiAction(String message);

    /**
     * @return emits the logged-in user; when nobody is logged in, the login page is shown and the
     * user who logs in there is emitted
     */
    Observable<T> showUserLoginUiAction();

    /**
     * This takes no message: it is used when there is no user at all, not for a server answer.
     */
    void showUserNoExistUiAction();
}
