/*
 * Contract between the disclaimer presenter and its screen: an action for each destination,
 * showing the disclaimer, and a callback for the dialog's two buttons.
 */
package com.welbelia.fun.goShop.disclaimer;

import com.welbelia.utils.mvp.BaseView;

public interface EcommerceDisclaimerView extends BaseView {
    void showEcommerceHomeUiAction();

    void showFlashSaleUiAction();

    void showServerUiAction();

    void showEcommerceDisclaimerUi(ViewLister viewLister, int disclaimerType);

    void showFullDisclaimerUiAction();

    interface ViewLister {
        void onConfirmBtnClick(boolean isDismissNextTime);

        void onMoreDetailBtnClick();
    }
}
