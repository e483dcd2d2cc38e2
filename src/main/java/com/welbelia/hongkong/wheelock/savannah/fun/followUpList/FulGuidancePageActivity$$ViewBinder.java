/*
 * Binds the guidance page's back view, pager and circle indicator from the activity's content view
 * into its fields, and nulls them on unbind. The back view is stored as a plain View with no cast.
 * The pager and indicator are cast to their field types, so a layout id that points to another
 * kind of widget fails at bind time.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.viewpagerindicator.CirclePageIndicator;

public class FulGuidancePageActivity$$ViewBinder<T extends FulGuidancePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backView_ful_fragment_guidance_page, "field 'mBackView'");
    target.mBackView = view;
    view = finder.findRequiredView(source, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
    target.mPagerVp = finder.castView(view, R.id.pagerVp_pub_layout_viewpager, "field 'mPagerVp'");
    view = finder.findRequiredView(source, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = finder.castView(view, R.id.indicator_pub_layout_viewpager, "field 'mCirclePageIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.mBackView = null;
    target.mPagerVp = null;
    target.mCirclePageIndicator = null;
  }
}
