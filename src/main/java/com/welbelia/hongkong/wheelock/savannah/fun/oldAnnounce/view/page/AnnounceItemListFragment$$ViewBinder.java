/*
 * Looks up the four views of the announcement list fragment in the bound layout, stores them in
 * the fragment's fields, and clears them again on unbind. Each findRequiredView resolves an id in
 * the source view and castView converts it to the field's type; the quoted field name is what
 * ButterKnife puts in the error if a view is absent or of the wrong type. The fragment calls
 * ButterKnife.bind in onCreateView, so these fields exist only from then on.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class AnnounceItemListFragment$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page.AnnounceItemListFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout_announce_fragment_item_list, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.SwipeRefreshLayout_announce_fragment_item_list, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.announce_list_rv_announce_fragment_item_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.announce_list_rv_announce_fragment_item_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mViewAnimator_announce_fragment_item_list, "field 'mViewAnimator'");
    target.mViewAnimator = (ViewAnimator) finder.castView(view, R.id.mViewAnimator_announce_fragment_item_list, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.empty_ll_announce_fragment_item_list, "field 'mEmptyLinearLayout'");
    target.mEmptyLinearLayout = (LinearLayout) finder.castView(view, R.id.empty_ll_announce_fragment_item_list, "field 'mEmptyLinearLayout'");
  }

  @Override 
  public void unbind(T target) {
    // Nulling every field lets the fragment let go of views from a destroyed layout, and any later
    // use of them fails fast.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mViewAnimator = null;
    target.mEmptyLinearLayout = null;
  }
}
