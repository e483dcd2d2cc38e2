/*
 * Binds the account-list fragment's views through ButterKnife. bind looks up each view by its
 * resource id in the source and casts it to the type of the matching fragment field. unbind sets
 * the same seven fields back to null. The two methods list the same fields, so a field added to
 * one must be added to the other.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class UserLocalAccountListFragment$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.UserLocalAccountListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception carrying the quoted field text when an id is missing from
   * the layout. Binding then stops at that view, and the later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout_user_fragment_list, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.SwipeRefreshLayout_user_fragment_list, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_rv_user_fragment_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_rv_user_fragment_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.avatarTv_user_fragment_local_account_list, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatarTv_user_fragment_local_account_list, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.nameTv_user_fragment_local_account_list, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.nameTv_user_fragment_local_account_list, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.userTypeTv_user_fragment_local_account_list, "field 'mUserTypeTv'");
    target.mUserTypeTv = finder.castView(view, R.id.userTypeTv_user_fragment_local_account_list, "field 'mUserTypeTv'");
    view = finder.findRequiredView(source, R.id.userAddLl_user_fragment_local_account_list, "field 'mAddAccountLl'");
    target.mAddAccountLl = finder.castView(view, R.id.userAddLl_user_fragment_local_account_list, "field 'mAddAccountLl'");
    view = finder.findRequiredView(source, R.id.myAccountLl_user_fragment_local_account_list, "field 'mMyAccountLl'");
    target.mMyAccountLl = finder.castView(view, R.id.myAccountLl_user_fragment_local_account_list, "field 'mMyAccountLl'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView. Clearing the fields drops
   * the fragment's references to the destroyed view tree.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mUserTypeTv = null;
    target.mAddAccountLl = null;
    target.mMyAccountLl = null;
  }
}
