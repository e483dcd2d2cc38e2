package com.welbelia.NecessityModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.NecessityModule.bean.NecessityItem;

/**
 * Supplies the item list page with its layout, two row adapters and a data callback.
 */
public interface NecessityItemListUiFactory {
    int createContentLayoutId(); // create the main page's (list of NecessityItemList) layout
    //can see reference design in sample

    ArrayAdapter<NecessityItem> CreateListAdapter(Context context);
    /**
     * A second row adapter, kept apart from CreateListAdapter, for the taxi row layout.
     */
    ArrayAdapter<NecessityItem> CreateTaxiListAdapter(Context context);


    /**
     * Returned callback builds the item request and parses its result.
     */
    NecessityItemListCallBack createCallBack();
    // Create a callback to fill listview's adapter with the datas of list of necessity items

}
