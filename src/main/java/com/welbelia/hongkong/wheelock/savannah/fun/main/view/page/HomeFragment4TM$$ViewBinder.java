/*
 * Binds and clears the six view fields of HomeFragment4TM. bind looks up each required view by its
 * layout ID in source and casts it to the field's type. unbind sets every one of those fields back
 * to null.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.page;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.welbelia.fun.weather.view.page.WeatherWrapperCv;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeFragment4TM$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.main.view.page.HomeFragment4TM> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is absent under source, and the quoted field name goes
    // into its message. castView then casts to the field's declared type, so a layout view of the
    // wrong type fails here.
    view = finder.findRequiredView(source, R.id.pagerVp_main_fragment_home_4_the_icon, "field 'mPagerVp'");
    target.mPagerVp = finder.castView(view, R.id.pagerVp_main_fragment_home_4_the_icon, "field 'mPagerVp'");
    view = finder.findRequiredView(source, R.id.indicator_main_fragment_home_4_the_icon, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = finder.castView(view, R.id.indicator_main_fragment_home_4_the_icon, "field 'mCirclePageIndicator'");
    view = finder.findRequiredView(source, R.id.printVp_main_fragment_home, "field 'mPrintVp'");
    target.mPrintVp = finder.castView(view, R.id.printVp_main_fragment_home, "field 'mPrintVp'");
    view = finder.findRequiredView(source, R.id.printCpi_main_fragment_home, "field 'mPrintCpi'");
    target.mPrintCpi = finder.castView(view, R.id.printCpi_main_fragment_home, "field 'mPrintCpi'");
    view = finder.findRequiredView(source, R.id.WeatherWrapperCv_main_fragment_home_4_the_icon, "field 'mWeatherWrapperCv'");
    target.mWeatherWrapperCv = finder.castView(view, R.id.WeatherWrapperCv_main_fragment_home_4_the_icon, "field 'mWeatherWrapperCv'");
    view = finder.findRequiredView(source, R.id.VpRL_main_fragment_home, "field 'VpRL'");
    target.VpRL = finder.castView(view, R.id.VpRL_main_fragment_home, "field 'VpRL'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in HomeFragment4TM.onDestroyView. It clears the same
    // fields that bind filled.
    target.mPagerVp = null;
    target.mCirclePageIndicator = null;
    target.mPrintVp = null;
    target.mPrintCpi = null;
    target.mWeatherWrapperCv = null;
    target.VpRL = null;
  }
}
