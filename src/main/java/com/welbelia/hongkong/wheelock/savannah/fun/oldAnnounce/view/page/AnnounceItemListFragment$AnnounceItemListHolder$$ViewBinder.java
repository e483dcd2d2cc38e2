/*
 * Binds the title and release-date text views of one list row into an AnnounceItemListHolder and
 * clears them on unbind. The holder constructor calls ButterKnife.bind for each inflated row, so
 * both fields are set before bindTo reads them; a missing id fails at that call.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class AnnounceItemListFragment$AnnounceItemListHolder$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page.AnnounceItemListFragment.AnnounceItemListHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_estateinfo_title, "field 'mEstateTitleName'");
    target.mEstateTitleName = (TextView) finder.castView(view, R.id.tv_estateinfo_title, "field 'mEstateTitleName'");
    view = finder.findRequiredView(source, R.id.tv_release_date, "field 'mReleaseDate'");
    target.mReleaseDate = (TextView) finder.castView(view, R.id.tv_release_date, "field 'mReleaseDate'");
  }

  @Override 
  public void unbind(T target) {
    target.mEstateTitleName = null;
    target.mReleaseDate = null;
  }
}
