package com.welbelia.MerchantModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.MerchantModule.bean.MerchantClass;

/**
 * Supplies the class list page with its layout and row adapter.
 */
public interface MerchantClassListUiFactory {

    /**
     * @return an adapter for the class rows, or null for the module's own rows
     */
    ArrayAdapter<MerchantClass> CreateListAdapter(Context context);

    /**
     * Layout resource id of the class list page; as an int it cannot ask for a default layout.
     */
    int createContentLayoutId();
}
