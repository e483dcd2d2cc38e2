package com.welbelia.AnnounceModule.gui;

import android.widget.ArrayAdapter;

import com.welbelia.AnnounceModule.bean.AnnounceClass;

/**
 * Supplies the class list page with its layout, row adapter and data callback.
 */
public interface AnnounceClassListUiFactory {

	/**
	 * @return the layout of the class list page; it holds the list view
	 *         R.id.AnnounceModule_AnnounceClassList_Listview
	 */
	int createContentLayoutId();

	/**
	 * Adapter for the list view named above; the classes parsed by the callback are meant for it.
	 */
	ArrayAdapter<AnnounceClass> CreateListAdapter();

	/**
	 * Returned callback builds the request and parses its result for the adapter.
	 */
	AnnounceClassListCallBack createCallBack();
}
