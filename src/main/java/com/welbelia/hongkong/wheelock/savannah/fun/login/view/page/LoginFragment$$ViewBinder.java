/*
 * Copies views out of an inflated layout into the package-private widget fields of a
 * LoginFragment, and clears those fields again. bind looks up each view by resource id in the
 * source through the finder and casts it to the field's declared type. unbind nulls the same eight
 * fields, so the fragment stops holding views from the old hierarchy.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup uses findRequiredView with the field name as its description, so the layout
    // must contain all eight ids or binding fails for the named field.
    target.mEditUserName = finder.castView(finder.findRequiredView(source, R.id.username, "field 'mEditUserName'"), R.id.username, "field 'mEditUserName'");
    target.mEditPassWord = finder.castView(finder.findRequiredView(source, R.id.password, "field 'mEditPassWord'"), R.id.password, "field 'mEditPassWord'");
    target.mBtnLogin = finder.castView(finder.findRequiredView(source, R.id.logoutTv_main_fragment_left_menu, "field 'mBtnLogin'"), R.id.logoutTv_main_fragment_left_menu, "field 'mBtnLogin'");
    target.mCloseIv = finder.castView(finder.findRequiredView(source, R.id.login_close_image, "field 'mCloseIv'"), R.id.login_close_image, "field 'mCloseIv'");
    target.mForgetPassword = finder.castView(finder.findRequiredView(source, R.id.forget_password, "field 'mForgetPassword'"), R.id.forget_password, "field 'mForgetPassword'");
    target.mRememberUserName = finder.castView(finder.findRequiredView(source, R.id.remember_username, "field 'mRememberUserName'"), R.id.remember_username, "field 'mRememberUserName'");
    target.mRememberPassWord = finder.castView(finder.findRequiredView(source, R.id.remember_password, "field 'mRememberPassWord'"), R.id.remember_password, "field 'mRememberPassWord'");
    target.mLoginTipsTv = finder.castView(finder.findRequiredView(source, R.id.login_tips, "field 'mLoginTipsTv'"), R.id.login_tips, "field 'mLoginTipsTv'");
  }

  @Override public void unbind(T target) {
    // Must clear exactly the fields bind assigns; a field added to bind but not here would keep
    // its old view after unbinding.
    target.mEditUserName = null;
    target.mEditPassWord = null;
    target.mBtnLogin = null;
    target.mCloseIv = null;
    target.mForgetPassword = null;
    target.mRememberUserName = null;
    target.mRememberPassWord = null;
    target.mLoginTipsTv = null;
  }
}
