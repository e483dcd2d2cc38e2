package com.welbelia.hkUtils.pc_hk.view.inter;

import com.welbelia.hkUtils.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * The ways to get a lost password back: by e-mail, or by calling the property office.
 */
public interface ForgetPasswordView extends BaseView {

    /**
     * Opens the page that sends the password to the account's e-mail.
     */
    void showFindPassword8EmailUiAction();

    /**
     * The view shows the message with both buttons and runs uiCallBack when the user confirms.
     */
    void showCallSettingPhoneUi(String msg, String btnLeftText, String btnRightText,
                                CallSettingPhonePresenter.UiCallBack uiCallBack);
}
