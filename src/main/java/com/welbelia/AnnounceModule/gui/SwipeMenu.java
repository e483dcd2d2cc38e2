package com.welbelia.AnnounceModule.gui;

import android.content.Context;

import com.welbelia.AnnounceModule.bean.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the swipe menu of one list row, in the order they are shown from left to right.
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
	private int mViewType;

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public void removeMenuItem(SwipeMenuItem item) {
		mItems.remove(item);
	}

	/**
	 * Returns the menu's own list, not a copy, so adding or removing through it changes the menu.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	/**
	 * An index outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public SwipeMenuItem getMenuItem(int index) {
		return mItems.get(index);
	}

	public int getViewType() {
		return mViewType;
	}

	public void setViewType(int viewType) {
		mViewType = viewType;
	}
}
