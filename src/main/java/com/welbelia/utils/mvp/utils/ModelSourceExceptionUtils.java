package com.welbelia.utils.mvp.utils;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * The error handling every presenter shares for a failed {@link ModelSource}.
 */
public class ModelSourceExceptionUtils {

    /** 用户下线: the user signed in on another device. */
    public static final int CODE_USER_OFFLINE = 1004;
    /** 用户失效: the user's token is no longer valid. */
    public static final int CODE_USER_FAILURE = 1006;

    /**
     * Deals with the errors that mean the same on every page and tells the view:
     * <ul>
     * <li>{@link ModelSource.NetworkException}: the network failure message;</li>
     * <li>{@link ServerResultFormatException}: the failed-to-get-data message;</li>
     * <li>an {@link ErrorCodeException} of a user who is signed out (1004) or whose identity is no
     * longer valid (1006), when the view is a {@link UserBadAuthorityView}: its kick-out or
     * identity-invalidation action.</li>
     * </ul>
     * Everything else (no data, other error codes, ...) is left to the caller.
     *
     * @param view the page's view, normally a {@link BaseView}
     * @return true when the error has been dealt with (the caller only shows its fail state)
     */
    public static boolean dealCommonException(Throwable throwable, Object view) {
        if (throwable == null) {
            return false;
        }
        if (throwable instanceof ModelSource.NetworkException) {
            showInfo(view, R.string.util_toast_network_fail);
            return true;
        }
        if (throwable instanceof ServerResultFormatException) {
            showInfo(view, R.string.util_toast_failed_get_data);
            return true;
        }
        if (throwable instanceof ErrorCodeException && view instanceof UserBadAuthorityView) {
            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
            if (status == null) {
                return false;
            }
            UserBadAuthorityView badAuthorityView = (UserBadAuthorityView) view;
            switch (status.getStateCode()) {
                case CODE_USER_OFFLINE:
                    badAuthorityView.showKickOutUiAction(status.getStateMsg());
                    return true;
                case CODE_USER_FAILURE:
                    badAuthorityView.showIdentityInvalidationUiAction(status.getStateMsg());
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    private static void showInfo(Object view, int resId) {
        if (view instanceof BaseView) {
            BaseView baseView = (BaseView) view;
            baseView.showInfo(baseView.getResourceString(resId));
        }
    }
}
