package com.welbelia.NecessityModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.NecessityModule.bean.NecessityClass;

/**
 * Supplies the class list page with its layout, row adapter, data callback and lifecycle hook.
 */
public interface NecessityClassListUiFactory {
	
	int createContentLayoutId(); // create the main page's (list of necessity classes) layout
								//can see reference design in sample
	
	ArrayAdapter<NecessityClass> CreateListAdapter(Context context);
	/**
	 * Returned callback builds the request and parses its result for the adapter.
	 */
	NecessityClassListCallBack createCallBack();
	// Create a callback to fill listview's adapter with the datas of list of necessity class
	
	OnFragmentLifeCycleListener getOnFragmentLifeCycleListener();
	
}
