/*
 * Hosts an image browser for a list of image URLs. The fragment keeps the URLs, a start index and
 * a display callback. initView adds a Com_ImageBrowseFragment built from these into
 * galleryFrameLayout. Builder creates the fragment through PubImageGalleryFragment_ with the URLs
 * and index as arguments, then attaches a default callback that supplies display options from
 * NecessityConfiguration. popBack pops the activity's fragment back stack, and reAttach and
 * onShare do nothing.
 */
package com.welbelia.NecessityModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.NecessityModule.Util.NecessityFragmentBuilder;
import com.welbelia.utils.commonfragment.Com_ImageBrowseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PubImageGalleryFragment extends Fragment implements OnLifeModuleShellListener{

	
	/**
	 * Image URLs passed to the browser; supplied through the builder as the mUrlList argument.
	 */
	ArrayList<String> mUrlList;

	/**
	 * Index handed to the browser as its starting position; defaults to 0 in the Builder.
	 */
	int mItemIndex;
	
	
	/**
	 * Container that initView passes to add2View, so it must be set before initView runs.
	 */
	FrameLayout galleryFrameLayout;


	/**
	 * Callback forwarded to the browser; Builder.create sets a default one.
	 */
	Com_ImageBrowseFragment.Com_ImageViewFragmentListener mOnCallBack;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Combines the URL list, start index and callback into one browser placed in
	 * galleryFrameLayout.
	 */
	protected void initView() {
		new HcImageBrowserFragmentBuilder(getActivity(), mUrlList)//
				.setItemIndex(mItemIndex)//
				.setOnImageViewFragmentCallBack(mOnCallBack)//
				.add2View(galleryFrameLayout);
	}
	
	class HcImageBrowserFragmentBuilder extends Com_ImageBrowseFragment.Builder{

		public HcImageBrowserFragmentBuilder(Context appContext,
				ArrayList<String> urlList) {
			super(appContext, urlList);
		}

		/**
		 * Reports 0 as the container resource id; initView supplies the target through add2View
		 * with galleryFrameLayout.
		 */
		@Override
		protected int getContainerResID() {
			return 0;
		}
	}

	public void setOnCallBack(Com_ImageBrowseFragment.Com_ImageViewFragmentListener onCallBack) {
		this.mOnCallBack = onCallBack;
	}
	
	public static class Builder extends NecessityFragmentBuilder<PubImageGalleryFragment> {
		private ArrayList<String> urlList;
		/**
		 * 0 selects the first URL when setItemIndex is not called.
		 */
		private int itemIndex = 0;

		public Builder(Context appContext, ArrayList<String> urlList) {
			super(appContext);
			this.urlList = urlList;
		}
		
		public Builder setItemIndex(int itemIndex){
			this.itemIndex = itemIndex;
			return this;
		}

		@Override
		public PubImageGalleryFragment create() {
			PubImageGalleryFragment build = PubImageGalleryFragment_.builder()
					//
					.mUrlList(urlList)//
					.mItemIndex(itemIndex)//
					.build();
			
			//设置默认的图片显示回调
			Com_ImageBrowseFragment.Com_ImageViewFragmentListener onCallBack = new Com_ImageBrowseFragment.Com_ImageViewFragmentListener() {

				@Override
				public DisplayImageOptions initDisplayImageOptions() {
					return NecessityConfiguration.getInstance().getDefaultDisplayImageOptions();
				}

				@Override
				public void initShellUI() {
					
				}
			};
			build.setOnCallBack(onCallBack);
			return build;
		}

		@Override
		public String getPageTag() {
			// The class's simple name serves as this page's tag.
			return PubImageGalleryFragment.class.getSimpleName();
		}
	}

	@Override
	public void popBack() {
		// Removes the top back-stack entry of the hosting activity.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void reAttach() {
		
	}
	
	@Override
	public void onShare() {
	}
}
