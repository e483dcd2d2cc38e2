/*
 * Supplies the detail screen's layout id, an adapter for NecessityList rows and the
 * NecessityDetailCallBack for the screen's actions.
 */
package com.welbelia.NecessityModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.NecessityModule.bean.NecessityList;

public interface NecessityDetailUiFactory {
	
	int createContentLayoutId(); 
	
	ArrayAdapter<NecessityList> CreateNecessityObjListAdapter(Context context);
    NecessityDetailCallBack createCallBack();

}
