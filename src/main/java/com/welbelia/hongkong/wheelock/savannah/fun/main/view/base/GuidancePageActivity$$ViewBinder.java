/*
 * Looks up the guidance activity's ViewPager and CirclePageIndicator by id and stores them in its
 * fields; unbind nulls both so the activity stops holding the views.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.viewpagerindicator.CirclePageIndicator;

public class GuidancePageActivity$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.GuidancePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
    // The explicit type argument makes castView check the found view against ViewPager, failing
    // with the field name if the layout holds another type.
    target.mPagerVp = finder.<ViewPager>castView(view, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
    view = finder.findRequiredView(source, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = finder.<CirclePageIndicator>castView(view, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
  }

  @Override public void unbind(T target) {
    target.mPagerVp = null;
    target.mCirclePageIndicator = null;
  }
}
