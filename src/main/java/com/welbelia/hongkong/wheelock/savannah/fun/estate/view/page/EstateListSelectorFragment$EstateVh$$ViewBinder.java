/*
 * Binds the one title TextView of an estate list row into the holder's mTitleTv, looking it up by
 * id inside the row view passed as source, and nulls it on unbind.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.view.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class EstateListSelectorFragment$EstateVh$$ViewBinder<T extends EstateListSelectorFragment.EstateVh> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout without this id makes findRequiredView fail as soon as the holder is
    // constructed.
    view = finder.findRequiredView(source, R.id.title_tv_estate_item_list, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv_estate_item_list, "field 'mTitleTv'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleTv = null;
  }
}
