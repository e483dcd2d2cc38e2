/*
 * Shows a titled HTML tip, such as handover documents, in a WebView. Builder puts the title and
 * HTML into the fragment's arguments. onAttach copies the HTML into a field, and onViewCreated
 * sets the toolbar title from the arguments and loads the HTML.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.SampleFragmentPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;

public class HoaTipFragment extends HoaBaseFragment {
	public static final String ARG_CONTENT = "ARG_CONTENT";
	public static final String PAGE_TAG = HoaTipFragment.class.getSimpleName();
	public static final String ARG_TITLE = "ARG_TITLE";

	/**
	 * Assigned by findViews during onViewCreated, so it is null before the view exists.
	 */
	WebView mTipWebView;


	/**
	 * Filled from the arguments in onAttach, which runs before onViewCreated loads it into the
	 * WebView.
	 */
	private String mTipContentString;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hoa_tip_fragment, container, false);
		return view;
	}

	@Override
	public SampleFragmentPresenter createPresenter() {
		return new SampleFragmentPresenter();
	}

	public void showEmptyUI() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataAction();
	}

	void dataAction() {
		initArgs();
		reqDatas();
	}

	private void initArgs() {
		// The arguments are set by Builder.create before the fragment is attached, so they exist
		// here. The value is null if no content was given.
		mTipContentString = getArguments().getString(ARG_CONTENT);
	}

	void uiAction() {
		findViews(getView());
		initUI();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		uiAction();
	}

	public void updateSpeUI1() {
	}

	private void findViews(View view) {
		mTipWebView = (WebView) view.findViewById(R.id.tip_wv_hoa_fragment_tip);
	}

	private void initUI() {
		initViews();
		setOnInteractListener();
	}

	private void initViews() {
		String title = getArguments().getString(ARG_TITLE);
		mToolBarManager.setTitle(title);
		// With a null base URL, WebView uses about:blank as the base, so relative links and
		// resources in the HTML have nothing to resolve against. The content is treated as UTF-8
		// HTML.
		mTipWebView.loadDataWithBaseURL(null, mTipContentString, "text/html","utf-8", null);
	}

	private void reqDatas() {
	}

	private void setOnInteractListener() {
	}


	/**
	 * The title and content are set only through the constructors, and create copies them into a
	 * new fragment's arguments.
	 */
	public static class Builder extends HoaFragmentBuilder<HoaTipFragment> implements Parcelable {
		private String mTipContent;
		private String mTitle;

		public Builder(Context context, String title, String tipContent) {
			super(context);
			mTitle = title;
			mTipContent = tipContent;
		}

		@Override
		public HoaTipFragment create() {
			HoaTipFragment fragment = new HoaTipFragment();

			Bundle bundle = new Bundle();
			bundle.putString(ARG_TITLE, mTitle);
			bundle.putString(ARG_CONTENT, mTipContent);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The content is written before the title. The Parcel constructor must read them in
			// the same order, or the two strings would swap.
			dest.writeString(mTipContent);
			dest.writeString(mTitle);
		}

		protected Builder(Parcel in) {
			mTipContent = in.readString();
			mTitle = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<Builder> CREATOR = new Creator<Builder>() {
			@Override
			public Builder createFromParcel(Parcel source) {
				return new Builder(source);
			}

			@Override
			public Builder[] newArray(int size) {
				return new Builder[size];
			}
		};
	}
}
