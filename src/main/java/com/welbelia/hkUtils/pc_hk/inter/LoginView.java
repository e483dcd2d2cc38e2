package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The login page as LoginPresenter drives it.
 */
public interface LoginView extends BaseView {

    /**
     * @param resultJson the logged-in user as the server returned it
     */
    void loginSuccess(String resultJson);

    /**
     * The device's push registration id, for the login request.
     */
    String getRegistrationID4Jpush();

    void showAccountExpiredUiAction();

    void saveUserNameAndState(String username, boolean isChecked);

    void savePasswordAndState(String pwd, boolean isChecked);

    /**
     * Fills the account and password fields. setCbUi sets their two remember boxes.
     */
    void setEtUi(String username, String pwd);

    void setCbUi(boolean usernameState, boolean pwdState);

    String getAccountString();

    String getPwdString();
}
