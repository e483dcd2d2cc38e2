package com.welbelia.InboxModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.InboxModule.bean.InboxClass;

/**
 * Supplies the background, layout, title view and adapter for the class list page; a
 * locale-specific implementation comes from InboxUiFactory.
 */
public interface InboxClassListUiFactory {

	/**
	 * @return the resource id of the background image
	 */
	int CreateBackroundResId();

	/**
	 * @return the layout resource id of the whole class/item page
	 */
	int CreateContentViewResid();

	/**
	 * @return the view id used for the title of the class/item page
	 */
	int CreateTitleView();

	/**
	 * Initialize the class list adapter
	 * 
	 * @param context
	 * @return the array adapter
	 */
	ArrayAdapter<InboxClass> CreateListAdapter(Context context);

}
