package com.welbelia.hkUtils.setting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.utils.mvp.BaseView;

/**
 * A page that shows the setting info of the estate, as it is for the logged-in user (when there is
 * one).
 */
public interface UserSettingInfoView<T extends UserInterface> extends BaseView, UserBadAuthorityView<T> {

    /**
     * Called with the result of a request, only while the view is attached.
     */
    void showSettingUiAction(SettingInfo settingInfo);

    /**
     * Called instead of showSettingUiAction when the request fails.
     */
    void showFailSettingUiAction();
}
