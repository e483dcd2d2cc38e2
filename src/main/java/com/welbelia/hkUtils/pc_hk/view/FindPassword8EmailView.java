package com.welbelia.hkUtils.pc_hk.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * The page that has the password of an account sent to the account's e-mail.
 */
public interface FindPassword8EmailView extends BaseView {

    /**
     * Called once the server returns the address it sent the password to.
     */
    void closePage();

    /**
     * The account has no e-mail address on record.
     */
    void showNotProvideEmailUiAction();

    void callPsPhone();
}
