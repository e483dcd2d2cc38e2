package com.welbelia.Module.moduleImpl.view.utils;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * Hands the server's bad-authority state codes to the view that handles them.
 */
public class CommonBadAuthorityErrorCodeViewUtils {

    /**
     * 账号已在别处登录 / 登录已失效 (用户下线): the user has to log in again.
     */
    public static final int ERROR_CODE_KICK_OUT = 1004;
    /**
     * 用户失效: the account is no longer valid.
     */
    public static final int ERROR_CODE_IDENTITY_INVALID = 1006;

    /**
     * @return true when the code was a bad-authority code and the view has taken it, so the
     * caller stops there
     */
    public static boolean dealErrorCodeNeedView(UserBadAuthorityView view, RequestStatus requestStatus) {
        // Without a view or a status nothing is handled, so the caller goes on with its own error
        // handling.
        if (view == null || requestStatus == null) {
            return false;
        }
        // Only 1004 and 1006 are taken here. Any other code, permission refusals included, returns
        // false and is left to the caller.
        switch (requestStatus.getStateCode()) {
            case ERROR_CODE_KICK_OUT:
                // The server's state message is handed on so the view can show the server's own
                // wording.
                view.showKickOutUiAction(requestStatus.getStateMsg());
                return true;
            case ERROR_CODE_IDENTITY_INVALID:
                view.showIdentityInvalidationUiAction(requestStatus.getStateMsg());
                return true;
            default:
                return false;
        }
    }
}
