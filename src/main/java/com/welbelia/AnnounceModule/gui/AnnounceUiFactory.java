package com.welbelia.AnnounceModule.gui;

import android.content.Context;

/**
 * Root factory that yields one sub-factory per page: class list, item list, and the callback of
 * the detail (PDF) page, each given the context and configuration.
 */
public interface AnnounceUiFactory {

	/**
	 * Each call builds the factory of one page from the given context and configuration.
	 */
	AnnounceClassListUiFactory CreateNecessityClassListUIfactory(Context context,
			AnnounceConfiguration configuration);

	AnnounceItemListUiFactory CreateNecessityItemListUIfactory(Context context,
			AnnounceConfiguration configuration);

	AnnounceDetailCallBack CreateAnnounceDetailCallBack(Context context,
			AnnounceConfiguration configuration);
}
