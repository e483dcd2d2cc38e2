package com.welbelia.NecessityModule.gui;

import android.content.Context;

import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;

/**
 * Hooks for the detail page, covering UI setup, favourite state, sharing and the map button, each
 * given the shown NecessityItem.
 */
public interface NecessityDetailCallBack{



	/**
	 * triggered when initializing the details' UI
	 * 
	 * user may set visibility of the views 
	 * according to the status of the input NecessityItem and his criteria
	 */
	void initShellUi(final Context context,
			NecessityClass necessityClass, NecessityItem necessityObj);

	/**
	 * triggered when a favorite button is first clicked, get whether
	 * necessity is stored in backup data source already;
	 * 
	 * according to the status of the input NecessityItem, 
	 * return whether the NecessityItem should be treated as an Item in favorites 
	 * (which decides status of favorite button)
	 * 
	 */
	boolean checkIsInFavourite(final Context context,
			NecessityItem necessityObj);

	/**
	 * triggered when a favorite button's state is changed by user,
	 * get a result from backup data source whether the favorate button succeed in state change
	 */
	boolean afterFavouriteStateChange(final Context context,
			NecessityItem necessityObj, boolean isLiked);

	/**
	 * callback on the share btn is clicked
	 */
	void onShare(final Context context, NecessityItem necessityObj);

	/**
	 * callback on the Map btn is clicked
	 */
	void onMapBtnClick(Context context, NecessityItem necessityObj);


}
