package com.welbelia.InboxModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.InboxModule.bean.NecessityItem;

/**
 * Like InboxClassListUiFactory but for items, with a separate taxi adapter; callers pick which
 * adapter to request.
 */
public interface InboxItemListUiFactory {
	/**
	 * @return the resource id of the background image
	 */
	int CreateBackroundResId();

	/**
	 * the layout resource id of the whole class/item page
	 * 
	 * @return
	 */
	int CreateContentViewResid();

	/**
	 * the view id used for the title of the class/item page
	 * 
	 * @return
	 */
	int CreateTitleView();

	/**
	 * Initialize the ITEM LIST adapter
	 * 
	 * @param context
	 * @return the array adapter
	 */
	ArrayAdapter<NecessityItem> CreateListAdapter(Context context);

	/**
	 * 返回 ItemList 的 ArrayAdapter 的计程车类实现
	 * 
	 * @param context
	 * @return
	 */
	ArrayAdapter<NecessityItem> CreateTaxiListAdapter(Context context);

}
