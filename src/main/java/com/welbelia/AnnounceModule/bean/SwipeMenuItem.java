package com.welbelia.AnnounceModule.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu; PullToRefreshSwipeMenuListView builds a view of the given
 * width and background for it.
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable mBackground;
	/**
	 * Width in pixels, used as the item view's width. The widths of one menu add up to how far the
	 * row content can slide.
	 */
	private int mWidth;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}
}
