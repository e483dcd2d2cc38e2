package com.welbelia.hkUtils.setting.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Shows the app's disclaimer: its title and its text (HTML).
 */
public interface DisclaimerView extends BaseView {

    /**
     * disclaimerDetail is HTML and is meant to be rendered, not shown as plain text.
     */
    void showDisclaimerUi(String disclaimer, String disclaimerDetail);
}
