/*
 * ButterKnife binder for the section-title view holder: bind finds the required title TextView in
 * the row view and stores it in mTv, and unbind sets it back to null so the holder drops the view.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class ContactUsFragment$ClassTitleVh$$ViewBinder<T extends ContactUsFragment.ClassTitleVh> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_contact_us_item_class_title, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.tv_contact_us_item_class_title, "field 'mTv'");
  }

  @Override public void unbind(T target) {
    target.mTv = null;
  }
}
