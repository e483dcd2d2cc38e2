package com.welbelia.AnnounceModule.Util;

import com.welbelia.AnnounceModule.gui.SwipeMenu;

/**
 * Fills the swipe menu of one list row with its items.
 */
public interface SwipeMenuCreator {

	/**
	 * Called on every getView of a row with a new, empty menu whose view type is already set.
	 */
	void create(SwipeMenu menu);
}
