/*
 * Binds ContactUsActivity's mToolbar to the toolbar_pub_title_bar view during bind and sets it
 * back to null in unbind.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class ContactUsActivity$$ViewBinder<T extends ContactUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the view is missing, and its message names mToolbar.
    view = finder.findRequiredView(source, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
