/*
 * Hosts an image browser inside a frame layout, opened at a chosen image of a URL list, and
 * answers the module shell's back request by popping the back stack. Builder creates the instance
 * through PubImageGalleryFragment_. That way the URL list and start index arrive as arguments, and
 * the layout is bound there before initView runs.
 */
package com.welbelia.AnnounceModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;
import com.welbelia.utils.commonfragment.Com_ImageBrowseFragment;
import com.welbelia.utils.commonfragment.Com_ImageBrowseFragment.Com_ImageViewFragmentListener;

import java.util.ArrayList;

/**
 * 图片浏览
 */
public class PubImageGalleryFragment extends Fragment implements
        OnAnnounceModuleShellListener {

	/**
	 * Package-visible so that PubImageGalleryFragment_ can inject the argument values and the
	 * bound frame layout.
	 */
	FrameLayout galleryFrameLayout;
	ArrayList<String> mUrlList;
	Com_ImageViewFragmentListener mOnCallBack;
	int mItemIndex;

	/**
	 * Fragments need a public no-argument constructor so the framework can re-instantiate them.
	 */
	public PubImageGalleryFragment() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	protected void initView() {

		// Needs galleryFrameLayout, mUrlList and mItemIndex to be set already.
		// PubImageGalleryFragment_.onViewChanged calls it right after binding the layout.
		new HcImageBrowserFragmentBuilder(this.getActivity(),
				this.mUrlList).setItemIndex(this.mItemIndex)
				.setOnImageViewFragmentCallBack(mOnCallBack).add2View(galleryFrameLayout);
	}

	public void setOnCallBack(Com_ImageViewFragmentListener onCallBack) {
		mOnCallBack = onCallBack;
	}

	@Override
	public void popBack() {
		this.getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onShare() {

	}

	@Override
	public void reAttach() {

	}

	class HcImageBrowserFragmentBuilder extends Com_ImageBrowseFragment.Builder {

		public HcImageBrowserFragmentBuilder(Context context,
				ArrayList<String> mImageUrlList) {
			super(context, mImageUrlList);
		}

		@Override
		protected int getContainerResID() {
			return 0;
		}
	}

	public static class Builder extends
			AnnounceFragmentBuilder<PubImageGalleryFragment> {

		private ArrayList<String> urlList;
		private Com_ImageViewFragmentListener onCallBack;
		private int itemIndex = 0;

		public Builder(Context context, ArrayList<String> urlList) {

			super(context);
			this.urlList = urlList;
		}

		public Builder setItemIndex(int itemIndex) {

			this.itemIndex = itemIndex;
			return this;
		}

		public Builder setOnImageViewFragmentCallBack(
				Com_ImageViewFragmentListener onCB) {
			this.onCallBack = onCB;
			return this;
		}

		@Override
		public PubImageGalleryFragment create() {

			// The URL list and index travel in the argument bundle, while the callback is only set
			// on the instance.
			PubImageGalleryFragment p = PubImageGalleryFragment_.builder()
					.mUrlList(this.urlList).mItemIndex(this.itemIndex).build();
			p.setOnCallBack(onCallBack);
			return p;
		}

		@Override
		public String getPageTag() {

			return PubImageGalleryFragment.class.getSimpleName();
		}

	}

}
