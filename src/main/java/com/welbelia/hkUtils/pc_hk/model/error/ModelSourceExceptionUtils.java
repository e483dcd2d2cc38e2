package com.welbelia.hkUtils.pc_hk.model.error;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

/**
 * The common request failures for views that handle the hong kong bad-authority answers.
 * Returns true when the failure was handled here.
 */
public class ModelSourceExceptionUtils {

    public static boolean dealCommonException(Throwable throwable, HkBadAuthorityHandlerView view) {
        // Not logged in is handled here first; every other failure goes to the general handler
        // with the same view.
        if (throwable instanceof UserNotLoginException) {
            // 未登录: 先登录
            view.showUserLoginUi();
            return true;
        }
        return com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils.dealCommonException(throwable, view);
    }
}
