package com.welbelia.utils.mvp.utils;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

/**
 * The error handling every presenter shares for a failed {@link ModelSource}.
 */
public class ModelSourceExceptionUtils {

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
        // A null error is never treated as dealt with.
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
        // An ErrorCodeException with a view that is not a UserBadAuthorityView is left to the
        // caller. Otherwise the outcome depends on the helper's result for that status.
        if (throwable instanceof ErrorCodeException && view instanceof UserBadAuthorityView) {
            return CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) view,
                    ((ErrorCodeException) throwable).getRequestStatus());
        }
        return false;
    }

    private static void showInfo(Object view, int resId) {
        // A view that is not a BaseView gets no message, but the caller still receives true, so
        // the error counts as dealt with.
        if (view instanceof BaseView) {
            BaseView baseView = (BaseView) view;
            // The text is looked up through the view, so it follows the view's resources.
            baseView.showInfo(baseView.getResourceString(resId));
        }
    }
}
