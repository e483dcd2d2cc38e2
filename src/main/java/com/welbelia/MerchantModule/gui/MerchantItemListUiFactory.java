package com.welbelia.MerchantModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.MerchantModule.bean.MerchantItem;

/**
 * Supplies the shop list page with its row adapter and, optionally, its layout.
 */
public interface MerchantItemListUiFactory {

    /**
     * @return an adapter for the shop rows, or null for the module's own rows
     */
    ArrayAdapter<MerchantItem> CreateListAdapter(Context context);

    /**
     * @return the page's layout, or null for the module's own layout
     */
    Integer createContentLayoutId();
}
