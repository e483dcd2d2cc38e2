/*
 * Copies the estate list fragment's five views out of its inflated layout into its package-private
 * fields, and clears them again on unbind. bind looks up each view by resource id with
 * findRequiredView, then casts it to the field's declared type with castView. The quoted field
 * name goes into the error message, so a missing view or a view of the wrong type fails at bind
 * time and names the field. unbind only nulls the references, so the fragment must not use them
 * until bind runs again.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.view.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class EstateListSelectorFragment$$ViewBinder<T extends EstateListSelectorFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout_estate_fragment_list, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.SwipeRefreshLayout_estate_fragment_list, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_rv_estate_fragment_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_rv_estate_fragment_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.viewAnimator_estate_fragment_list, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_estate_fragment_list, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.emptyTv_estate_fragment_list, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv_estate_fragment_list, "field 'mEmptyTv'");
    view = finder.findRequiredView(source, R.id.failTv_estate_fragment_list, "field 'mFailTv'");
    target.mFailTv = finder.castView(view, R.id.failTv_estate_fragment_list, "field 'mFailTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling only drops the fragment's references to the old view hierarchy; the layout itself is
    // left untouched.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mViewAnimator = null;
    target.mEmptyTv = null;
    target.mFailTv = null;
  }
}
