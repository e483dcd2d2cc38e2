/*
 * ButterKnife binder for ContactUsFragment: bind finds the required list view and casts it into
 * mContactRv, and unbind sets that field back to null.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when this id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.lv_contact_us_fragment_main, "field 'mContactRv'");
    target.mContactRv = finder.castView(view, R.id.lv_contact_us_fragment_main, "field 'mContactRv'");
  }

  @Override public void unbind(T target) {
    target.mContactRv = null;
  }
}
