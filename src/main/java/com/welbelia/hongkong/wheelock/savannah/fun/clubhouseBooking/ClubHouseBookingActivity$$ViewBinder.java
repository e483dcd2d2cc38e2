/*
 * Binds ClubHouseBookingActivity's mToolbar to the view with id toolbar_pub_title_bar in bind, and
 * sets it back to null in unbind.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.clubhouseBooking;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class ClubHouseBookingActivity$$ViewBinder<T extends ClubHouseBookingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming mToolbar when the source has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
