package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * Sends the server's bad-authority state codes to the view that shows them.
 * Returns true when the code was one of them and the view has taken it, so the caller stops there.
 */
public class HkBadAuthorityErrorCodeViewUtil {

    /**
     * 账号已在别处登录 / 登录已失效 (用户下线): the user must log in again.
     */
    public static final int ERROR_CODE_KICK_OUT = 1004;
    /**
     * 用户失效: the account is no longer valid.
     */
    public static final int ERROR_CODE_IDENTITY_INVALID = 1006;

    /**
     * The same two codes the HkBadAuthorityHandlerView overload handles. Keep them in step.
     */
    public static boolean isBadAuthorityErrorCode(int stateCode) {
        return stateCode == ERROR_CODE_KICK_OUT || stateCode == ERROR_CODE_IDENTITY_INVALID;
    }

    /**
     * Delegates to the shared utility. The codes of this class apply only to the
     * HkBadAuthorityHandlerView overload.
     */
    public static boolean dealErrorCodeNeedView(UserBadAuthorityView view, RequestStatus requestStatus) {
        return CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(view, requestStatus);
    }

    public static boolean dealErrorCodeNeedView(HkBadAuthorityHandlerView view, RequestStatus requestStatus) {
        // With no view or no status, the code counts as not handled, so the caller goes on.
        if (view == null || requestStatus == null) {
            return false;
        }
        switch (requestStatus.getStateCode()) {
            case ERROR_CODE_KICK_OUT:
                view.showKickOutUi(requestStatus.getStateMsg());
                return true;
            case ERROR_CODE_IDENTITY_INVALID:
                view.showIdentityInvalidationUi(requestStatus.getStateMsg());
                return true;
            // Any other code gives false. showPermissionRejectUi and showUserLoginUi are never
            // called from here.
            default:
                return false;
        }
    }
}
