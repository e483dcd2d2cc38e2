package com.welbelia.AnnounceModule.gui;

import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.AnnounceModule.bean.AnnounceItem;
import com.welbelia.utils.serverrequest.MutiPageRequester;

import java.util.ArrayList;

/**
 * Hooks of the item list page: the paged request of one class, its parser, the favourite store
 * and the page's life-cycle and list events.
 */
public interface AnnounceItemListCallBack {

	/**
	 * A fragment's view can be created and destroyed more than once while the fragment lives.
	 * Whatever is set up here should be undone in onFragmentDestroyView.
	 */
	void onFragmentCreateView();

	void onFragmentDestroyView();

	/**
	 * create a paged http requester that gets the notices of one class
	 */
	MutiPageRequester getGetNoticeClassesRequester(AnnounceClass announceClass);

	/**
	 * parse one page of the requesting result to ArrayList<AnnounceItem>
	 */
	ArrayList<AnnounceItem> parseResult2AnnounceItemList(String result);

	/**
	 * @return the time field of the item, sent with the request of the next page
	 */
	String getDtNowFromItem(AnnounceItem item);

	/**
	 * @return whether the item is kept in the favourite store
	 */
	Boolean checkIfInFavouriteDB(AnnounceItem item);

	/**
	 * Called when the swipe menu of an item is clicked.
	 *
	 * @param isFavourite the favourite state the item gets by this click
	 */
	void onItemClick(AnnounceItem item, boolean isFavourite);

	/**
	 * Called after a pull-to-refresh has finished.
	 */
	void onRefresh();

	/**
	 * Called after a load-more has finished.
	 */
	void onLoad();
}
