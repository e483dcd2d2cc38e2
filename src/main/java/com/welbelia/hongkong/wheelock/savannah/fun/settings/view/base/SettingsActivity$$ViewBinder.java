/*
 * Binds SettingsActivity's views: bind looks up the toolbar and the title TextView in source and
 * assigns them to the activity's package-visible fields, and fails if either id is missing. unbind
 * clears both fields.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.settings.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description goes into the error raised when the view is absent or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.pageTitleTv_pub_title_bar, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.pageTitleTv_pub_title_bar, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTextView = null;
  }
}
