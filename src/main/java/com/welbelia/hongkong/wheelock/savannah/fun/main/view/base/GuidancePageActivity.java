/*
 * Shows a full-screen guidance pager of five images from ImageViewPageGuidanceAdapter with a
 * circle page indicator. onCreate injects router arguments, inflates the layout and binds the
 * views, and only then calls ininUI, which needs the bound fields. Each pager event is then
 * forwarded to the indicator so it follows the pages.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.adapter.ImageViewPageGuidanceAdapter;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

public class GuidancePageActivity extends AppBaseActivity {

	/**
	 * Starts the page with a plain Intent that carries no extras, so mRouter_PageName stays null
	 * on this path.
	 */
	public static void start(@NonNull Context context){
		context.startActivity(new Intent(context, GuidancePageActivity.class));
	}

	@Autowired
	public String mRouter_PageName;

	@Bind(R.id.pagerVp_pub_layout_viewpager)
	ViewPager mPagerVp;
	@Bind(R.id.indicator_pub_layout_viewpager)
	CirclePageIndicator mCirclePageIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection only reads the Intent, so it can run before any view exists.
		ARouter.getInstance().inject(this);
		setContentView(com.welbelia.hongkong.wheelock.savannah.R.layout.main_fragment_guidance_page);
		ButterKnife.bind(this);
		ininUI();

	}

	private void ininUI() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ImageViewPageGuidanceAdapter adapter = new ImageViewPageGuidanceAdapter(getSupportFragmentManager());
		mPagerVp.setAdapter(adapter);
		// Six exceeds the five pages, so all guidance fragments stay attached and none is rebuilt
		// while swiping.
		mPagerVp.setOffscreenPageLimit(6);
		// With a single page the dots carry no meaning, so the indicator is hidden and never
		// attached to the pager.
		if (adapter.getCount() > 1) {
			mCirclePageIndicator.setViewPager(mPagerVp);
		} else {
			mCirclePageIndicator.setVisibility(View.GONE);
		}

		try {
			// Reads the pager's private edge-glow fields by name; any failure, such as a missing
			// field, is printed and setup continues.
			Field mLeftEdge, mRightEdge;
			mLeftEdge = mPagerVp.getClass().getDeclaredField("mLeftEdge");
			mRightEdge = mPagerVp.getClass().getDeclaredField("mRightEdge");
			if (mLeftEdge != null && mRightEdge != null) {
				mLeftEdge.setAccessible(true);
				mRightEdge.setAccessible(true);
				EdgeEffectCompat mLeftObj = (EdgeEffectCompat) mLeftEdge.get(mPagerVp);
				EdgeEffectCompat mRightObj = (EdgeEffectCompat) mRightEdge.get(mPagerVp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each callback is passed straight to the indicator so its dots track scrolling and
		// selection.
		mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				mCirclePageIndicator.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageSelected(int position) {
				mCirclePageIndicator.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCirclePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		});
	}
}
