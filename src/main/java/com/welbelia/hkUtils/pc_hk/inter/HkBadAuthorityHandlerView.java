package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A view that can show the hong kong server's bad-authority answers: an identity that is no longer
 * valid, a permission that is rejected, a user kicked out, or a user who must log in first.
 */
public interface HkBadAuthorityHandlerView extends BaseView {

    /**
     * HkBadAuthorityErrorCodeViewUtil passes the server's state message to this and to
     * showKickOutUi.
     */
    void showIdentityInvalidationUi(String identityInvalidationMessage);

    void showPermissionRejectUi(String permissionReject);

    void showKickOutUi(String kickOutMessage);

    void showUserLoginUi();
}
