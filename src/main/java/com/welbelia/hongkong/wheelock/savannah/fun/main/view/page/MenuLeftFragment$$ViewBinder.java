/*
 * Binds MenuLeftFragment's view fields. bind looks up each of the 13 view IDs in source as a
 * required view and casts it into the matching field of the target. unbind sets the same 13 fields
 * back to null. The fields are package-private in the fragment so this class, in the same package,
 * can assign them.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * T is bounded by MenuLeftFragment, so the binder also accepts its subclasses.
 */
public class MenuLeftFragment$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.main.view.page.MenuLeftFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup before it is cast into its field.
    View view;
    // findRequiredView fails with an error that includes the description string when the ID is not
    // found. Every menu entry must exist in the layout.
    view = finder.findRequiredView(source, R.id.userAvatarIv_main_fragment_left_menu, "field 'mUserPictureMenu'");
    // castView casts to the type of the field being assigned, which is ImageView here; a
    // mismatched view type fails with the same description.
    target.mUserPictureMenu = finder.castView(view, R.id.userAvatarIv_main_fragment_left_menu, "field 'mUserPictureMenu'");
    view = finder.findRequiredView(source, R.id.uriRl_main_fragment_left_menu, "field 'mUriRl'");
    target.mUriRl = finder.castView(view, R.id.uriRl_main_fragment_left_menu, "field 'mUriRl'");
    view = finder.findRequiredView(source, R.id.qrScanRl_main_fragment_left_menu, "field 'mQrScanRl'");
    target.mQrScanRl = finder.castView(view, R.id.qrScanRl_main_fragment_left_menu, "field 'mQrScanRl'");
    view = finder.findRequiredView(source, R.id.shoppingCartRl_main_fragment_left_menu, "field 'mShoppingCartRl'");
    target.mShoppingCartRl = finder.castView(view, R.id.shoppingCartRl_main_fragment_left_menu, "field 'mShoppingCartRl'");
    view = finder.findRequiredView(source, R.id.orderCenterRl_main_fragment_left_menu, "field 'mOrderCenterRl'");
    target.mOrderCenterRl = finder.castView(view, R.id.orderCenterRl_main_fragment_left_menu, "field 'mOrderCenterRl'");
    view = finder.findRequiredView(source, R.id.MyIntegralRl_main_fragment_left_menu, "field 'mMyIntegralRl'");
    target.mMyIntegralRl = finder.castView(view, R.id.MyIntegralRl_main_fragment_left_menu, "field 'mMyIntegralRl'");
    view = finder.findRequiredView(source, R.id.voucherRl_main_fragment_left_menu, "field 'mVoucherRl'");
    target.mVoucherRl = finder.castView(view, R.id.voucherRl_main_fragment_left_menu, "field 'mVoucherRl'");
    view = finder.findRequiredView(source, R.id.booking_record_main_fragment_left_menu, "field 'mBookingRecord'");
    target.mBookingRecord = finder.castView(view, R.id.booking_record_main_fragment_left_menu, "field 'mBookingRecord'");
    view = finder.findRequiredView(source, R.id.contact_us_main_fragment_left_menu, "field 'mContactUs'");
    target.mContactUs = finder.castView(view, R.id.contact_us_main_fragment_left_menu, "field 'mContactUs'");
    view = finder.findRequiredView(source, R.id.setting_main_fragment_left_menu, "field 'mSetting'");
    target.mSetting = finder.castView(view, R.id.setting_main_fragment_left_menu, "field 'mSetting'");
    // mLogout and mLogoutLl are two separate views: the fragment puts the logout/login click
    // handler on the container mLogoutLl.
    view = finder.findRequiredView(source, R.id.logoutTv_main_fragment_left_menu, "field 'mLogout'");
    target.mLogout = finder.castView(view, R.id.logoutTv_main_fragment_left_menu, "field 'mLogout'");
    // Likewise the settings click handler goes on this container, not on the mSetting text view.
    view = finder.findRequiredView(source, R.id.settingsLl_main_fragment_left_menu, "field 'mSettingsLl'");
    target.mSettingsLl = finder.castView(view, R.id.settingsLl_main_fragment_left_menu, "field 'mSettingsLl'");
    view = finder.findRequiredView(source, R.id.logoutLl_main_fragment_left_menu, "field 'mLogoutLl'");
    target.mLogoutLl = finder.castView(view, R.id.logoutLl_main_fragment_left_menu, "field 'mLogoutLl'");
  }

  @Override
  public void unbind(T target) {
    // Called through ButterKnife.unbind in the fragment's onDestroyView, so the fragment holds no
    // views after its view is destroyed.
    target.mUserPictureMenu = null;
    target.mUriRl = null;
    target.mQrScanRl = null;
    target.mShoppingCartRl = null;
    target.mOrderCenterRl = null;
    target.mMyIntegralRl = null;
    target.mVoucherRl = null;
    target.mBookingRecord = null;
    target.mContactUs = null;
    target.mSetting = null;
    target.mLogout = null;
    target.mSettingsLl = null;
    target.mLogoutLl = null;
  }
}
