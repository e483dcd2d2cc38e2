package com.welbelia.MerchantModule.gui;

/**
 * Supplies the shop detail page with its layout, description colour and callback.
 */
public interface MerchantDetailUiFactory {

    int createContentLayoutId();

    /**
     * @return a colour string such as "#333333" for the description text, or null to keep the
     * layout's colour
     */
    String getDescColorString();

    /**
     * The callback that answers the detail page's actions, such as map, share and favourites.
     */
    MerchantDetailCallBack createCallBack();
}
