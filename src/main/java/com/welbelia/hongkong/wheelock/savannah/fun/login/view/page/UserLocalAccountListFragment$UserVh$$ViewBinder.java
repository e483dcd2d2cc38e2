/*
 * Binds one account row of the list. bind finds the swipe-menu container, the delete button, the
 * content area, the name and type texts and the avatar inside the row view, and stores them in the
 * holder. unbind nulls the same six fields.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class UserLocalAccountListFragment$UserVh$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.UserLocalAccountListFragment.UserVh> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from the UserVh constructor, so every holder has all six fields filled before the adapter
   * binds data. A row layout missing any of these ids makes findRequiredView throw while the
   * holder is being built.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.SwipeMenuLayout_user_item_list, "field 'mSwipeMenuLayout'");
    target.mSwipeMenuLayout = finder.castView(view, R.id.SwipeMenuLayout_user_item_list, "field 'mSwipeMenuLayout'");
    view = finder.findRequiredView(source, R.id.userTypeTv_user_item_list, "field 'mUserTypeTv'");
    target.mUserTypeTv = finder.castView(view, R.id.userTypeTv_user_item_list, "field 'mUserTypeTv'");
    // castView fails if the found view is not of the field's type; here the delete button must be
    // a TextView.
    view = finder.findRequiredView(source, R.id.DeleteBtn_user_item_list, "field 'mDeleteBtn'");
    target.mDeleteBtn = finder.castView(view, R.id.DeleteBtn_user_item_list, "field 'mDeleteBtn'");
    view = finder.findRequiredView(source, R.id.ContentLl_user_item_list, "field 'mContentLl'");
    target.mContentLl = finder.castView(view, R.id.ContentLl_user_item_list, "field 'mContentLl'");
    view = finder.findRequiredView(source, R.id.nameTv_user_item_list, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.nameTv_user_item_list, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.avatarIv_user_item_list, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatarIv_user_item_list, "field 'mAvatarIv'");
  }

  @Override public void unbind(T target) {
    target.mSwipeMenuLayout = null;
    target.mUserTypeTv = null;
    target.mDeleteBtn = null;
    target.mContentLl = null;
    target.mNameTv = null;
    target.mAvatarIv = null;
  }
}
