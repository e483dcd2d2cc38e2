/*
 * View contract for the scan-result screen, joining the base view with the page-starter view.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.qrScanner.view.inter;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.utils.mvp.BaseView;

public interface QrCodeResultView extends BaseView, AppPageStarterView {
}
