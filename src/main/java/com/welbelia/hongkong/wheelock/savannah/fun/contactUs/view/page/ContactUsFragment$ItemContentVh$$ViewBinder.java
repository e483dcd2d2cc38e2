/*
 * ButterKnife binder for the content-row view holder. bind looks up two required TextViews in the
 * row, the name label and then the content text, and casts each into its field; a missing id stops
 * binding at that view. unbind nulls both fields.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class ContactUsFragment$ItemContentVh$$ViewBinder<T extends ContactUsFragment.ItemContentVh> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv_contact_us_item_item_content, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.nameTv_contact_us_item_item_content, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.contentTv_contact_us_item_item_content, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.contentTv_contact_us_item_item_content, "field 'mContentTv'");
  }

  @Override public void unbind(T target) {
    target.mNameTv = null;
    target.mContentTv = null;
  }
}
