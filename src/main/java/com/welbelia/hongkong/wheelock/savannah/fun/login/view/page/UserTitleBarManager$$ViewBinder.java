/*
 * Copies the three title-bar TextViews out of the given view tree into the manager's
 * package-private fields, and clears them again on unbind.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class UserTitleBarManager$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.UserTitleBarManager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted string names
    // the field for that error; castView then narrows the view to the TextView field type.
    view = finder.findRequiredView(source, R.id.titleTv_user_title_bar, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.titleTv_user_title_bar, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.saveTv_user_title_bar, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.saveTv_user_title_bar, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.passTv_user_title_bar, "field 'mPass'");
    target.mPass = finder.castView(view, R.id.passTv_user_title_bar, "field 'mPass'");
  }

  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mSave = null;
    target.mPass = null;
  }
}
