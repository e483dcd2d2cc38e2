package com.welbelia.hkUtils.setting.view.inter;

import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;

/**
 * The settings page: it also takes the refreshed user when the settings change (a new language
 * gives the user's texts in that language).
 */
public interface SettingBaseView extends UpdateUserInfoView {
}
