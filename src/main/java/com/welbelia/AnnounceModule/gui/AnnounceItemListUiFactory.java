package com.welbelia.AnnounceModule.gui;

import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.welbelia.AnnounceModule.bean.AnnounceItem;

import java.util.Map;

/**
 * Supplies the item list page with its background, row adapters and data callback. The adapters
 * get the map of notice id to favourite state that the page keeps up to date.
 */
public interface AnnounceItemListUiFactory {

	/**
	 * @return the background of the page, or null to keep the default
	 */
	Integer createBackgroudResId();

	/**
	 * The map is keyed by notice id, not by list position. This differs from
	 * PullToRefreshSwipeMenuListView.setFavorites, which takes states by adapter position.
	 */
	ArrayAdapter<AnnounceItem> CreateListAdapter(Map<Long, Boolean> favouriteStates);

	/**
	 * Adapter for the swipe menu list of AnnounceItemListFragmentV2.
	 */
	BaseAdapter CreateBaseListAdapter(Map<Long, Boolean> favouriteStates);

	AnnounceItemListCallBack createCallBack();
}
