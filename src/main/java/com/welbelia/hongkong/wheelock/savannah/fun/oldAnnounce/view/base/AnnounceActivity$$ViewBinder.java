/*
 * ButterKnife binder for AnnounceActivity. bind finds the toolbar_pub_title_bar view in the
 * source, fails if the layout lacks it, casts it to Toolbar and stores it in mToolbar. unbind
 * clears that field again.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class AnnounceActivity$$ViewBinder<T extends AnnounceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
  }
}
