/*
 * Hosts an image browser over a list of URLs, starting at a chosen index. The Builder collects the
 * URLs, the start index (0 by default) and an optional callback, creates the instance through
 * PubImageGalleryFragment_'s builder and then sets the callback on it. initView passes the same
 * values to a Com_ImageBrowseFragment builder subclass and adds the browser into
 * galleryFrameLayout. Of the shell hooks, only popBack acts, popping the activity's back stack.
 */
package com.welbelia.InboxModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.welbelia.InboxModule.OnLifeModuleShellListener;
import com.welbelia.InboxModule.Util.NecessityFragmentBuilder;
import com.welbelia.utils.commonfragment.Com_ImageBrowseFragment;

import java.util.ArrayList;

public class PubImageGalleryFragment extends Fragment implements OnLifeModuleShellListener {

	/**
	 * Filled through PubImageGalleryFragment_.builder() in Builder.create.
	 */
	ArrayList<String> mUrlList;
	int mItemIndex;
	FrameLayout galleryFrameLayout;
	Com_ImageBrowseFragment.Com_ImageViewFragmentListener mOnCallBack;

	@Override
	public void popBack() {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onShare() {
		
	}

	@Override
	public void reAttach() {
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * Overrides only getContainerResID; everything else comes from
	 * Com_ImageBrowseFragment.Builder.
	 */
	class HcImageBrowserFragmentBuilder extends Com_ImageBrowseFragment.Builder{

		public HcImageBrowserFragmentBuilder(Context context,
				ArrayList<String> imageUrlList) {
			super(context, imageUrlList);
		}
		@Override
		protected int getContainerResID() {
			return 0;
		}
	}
	/**
	 * mUrlList, galleryFrameLayout and getActivity() must be set before this runs; the callback is
	 * null if none was supplied.
	 */
	protected void initView(){
		 new HcImageBrowserFragmentBuilder(getActivity(), mUrlList)
		.setItemIndex(mItemIndex)
		.setOnImageViewFragmentCallBack(mOnCallBack)
		.add2View(galleryFrameLayout);
	}
	public void setOnCallBack(
			Com_ImageBrowseFragment.Com_ImageViewFragmentListener mOnCallBack) {
		this.mOnCallBack = mOnCallBack;
	}
	
	public static class Builder extends NecessityFragmentBuilder<PubImageGalleryFragment>{
		private ArrayList<String> urlList;
		/**
		 * The default 0 opens the browser on the first URL.
		 */
		private int itemIndex = 0;
		private Com_ImageBrowseFragment.Com_ImageViewFragmentListener onCallBack;
		public Builder(Context context, ArrayList<String> urlList) {
			super(context);
			this.urlList = urlList;
		}
		
		public Builder setItemIndex(int index){
			this.itemIndex = index;
			return this;
		}
		public Builder setOnImageViewFragmentCallBack(Com_ImageBrowseFragment.Com_ImageViewFragmentListener onCallBack){
			this.onCallBack = onCallBack;
			return this;
		}
		
		/**
		 * The URL list and index go through the fragment builder, while the callback is set on the
		 * built instance afterwards.
		 */
		public PubImageGalleryFragment create(){
			PubImageGalleryFragment fragment = PubImageGalleryFragment_.builder().mUrlList(this.urlList).mItemIndex(this.itemIndex).build();
			fragment.setOnCallBack(onCallBack);
			return fragment;
		}

		@Override
		public String getPageTag() {
			// Uses the base class's simple name, not that of PubImageGalleryFragment_.
			return PubImageGalleryFragment.class.getSimpleName();
		}


	}
}
