package com.welbelia.hkUtils.pc_hk.presenter;

import com.welbelia.hkUtils.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Presenter of the "forgot password" choices; the view offers the e-mail page and the office's
 * phone itself.
 */
public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> {

    /**
     * Holds no state and does no work of its own.
     */
    public ForgetPasswordPresenter() {
    }
}
