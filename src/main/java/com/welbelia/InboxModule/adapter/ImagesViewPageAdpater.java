/*
 * Feeds a ViewPager with one full-size ImageView per image URL and loads each picture through
 * Universal Image Loader when its page is instantiated. The constructor builds every view up
 * front, so mUrlList and mViewList must stay the same length and aligned by index: getCount
 * follows the URL list, while instantiateItem and destroyItem index the view list. A tap on a page
 * goes to the supplied AdapterView.OnItemClickListener with the page position and no AdapterView.
 */
package com.welbelia.InboxModule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welbelia.InboxModule.gui.InboxConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImagesViewPageAdpater extends PagerAdapter {

	private Context mContext;
	private ArrayList<String> mUrlList;
	private ArrayList<ImageView> mViewList;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public ImagesViewPageAdpater(Context context, ArrayList<String> list,
			AdapterView.OnItemClickListener onItemClickListener) {
		this.mContext = context;
		this.mUrlList = list;
		// mContext must be assigned before this call, because calculateImageViews constructs each
		// ImageView with it.
		this.mViewList = calculateImageViews(mUrlList);
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Creates one view per URL, so three URLs give views 0 to 2 aligned with them; each view is
	 * reused for its position whenever the pager instantiates that page.
	 */
	private ArrayList<ImageView> calculateImageViews(ArrayList<String> urlList) {
		ArrayList<ImageView> result = new ArrayList<ImageView>();
		result.clear();

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		for (int i = 0; i < urlList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(lp);// 防止图片不能填满屏幕
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 防止图片不能填满屏幕
			result.add(imageView);
		}
		return result;
	}

	/**
	 * Replaces both lists without building new views, so the caller must pass lists of equal
	 * length in matching order.
	 */
	public void changeData(ArrayList<String> urlList,
			ArrayList<ImageView> viewList) {
		this.mUrlList = urlList;
		this.mViewList = viewList;
	}

	@Override
	public int getCount() {
		return this.mUrlList.size();
	}

	@Override
	public void destroyItem(View v, int position, Object arg2) {
		((ViewPager) v).removeView(this.mViewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup v, final int position) {
		final ImageView imageview = this.mViewList.get(position);
		// The listener is set again on every instantiation; onItemClick receives a null parent and
		// the position as both position and id.
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null)
					mOnItemClickListener.onItemClick(null, imageview, position,
							position);
			}
		});
		DisplayImageOptions defaultDisplayImageOptions = InboxConfiguration
				.getInstance().getDefaultDisplayImageOptions();
		ImageLoader.getInstance().displayImage(mUrlList.get(position),
				imageview, defaultDisplayImageOptions);
		((ViewPager) v).addView(imageview);
		// From its first instantiation on, the view scales with FIT_CENTER instead of the FIT_XY
		// it was created with.
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageview;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// instantiateItem returns the ImageView itself as the page key, so an identity check
		// matches a page to its view.
		return (v == o);
	}
}
