package com.welbelia.hkUtils.setting.presenter;

import com.welbelia.hkUtils.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Offers the call to the property service phone of the settings (the view asks the user first).
 */
public class CallSettingPhonePresenter extends BasePresenter<ForgetPasswordView> {

    /**
     * What the view runs when the user confirms the call.
     */
    public interface UiCallBack {
        /**
         * ForgetPasswordView.showCallSettingPhoneUi takes this to report the user's confirmation.
         */
        void onConfirmBtnClick();
    }
}
