/*
 * Connects HomeFragment's view fields to the views found by resource id, and later clears them
 * again. bind looks up each of twenty ids under one source object, casts each result to the
 * field's declared type and assigns it directly onto the target. unbind sets the same twenty
 * fields back to null. HomeFragment reaches bind from initViews and unbind from onDestroyView, so
 * the fields hold views only between those two calls.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * T is bounded by HomeFragment so each assignment below can write the fragment's package-private
 * fields directly, which works only because the binder sits in the same package.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id isn't found, so a missing
    // view stops binding there and later fields stay unassigned. castView then converts the view
    // to the field's type, here TextView.
    view = finder.findRequiredView(source, R.id.estatesInfoChiTv_main_fragment_home, "field 'mEstatesInfoChiTv'");
    target.mEstatesInfoChiTv = finder.castView(view, R.id.estatesInfoChiTv_main_fragment_home, "field 'mEstatesInfoChiTv'");
    view = finder.findRequiredView(source, R.id.clubhouseBookingChiTv_main_fragment_home, "field 'mClubhouseBookingChiTv'");
    target.mClubhouseBookingChiTv = finder.castView(view, R.id.clubhouseBookingChiTv_main_fragment_home, "field 'mClubhouseBookingChiTv'");
    view = finder.findRequiredView(source, R.id.easyLivingLl_main_fragment_home, "field 'mEasyLivingLl'");
    target.mEasyLivingLl = finder.castView(view, R.id.easyLivingLl_main_fragment_home, "field 'mEasyLivingLl'");
    view = finder.findRequiredView(source, R.id.easyLivingChiTv_main_fragment_home, "field 'mEasyLivingChiTv'");
    target.mEasyLivingChiTv = finder.castView(view, R.id.easyLivingChiTv_main_fragment_home, "field 'mEasyLivingChiTv'");
    view = finder.findRequiredView(source, R.id.goShopLl_main_fragment_home, "field 'mGoShopLl'");
    target.mGoShopLl = finder.castView(view, R.id.goShopLl_main_fragment_home, "field 'mGoShopLl'");
    view = finder.findRequiredView(source, R.id.goShopChiTv_main_fragment_home, "field 'mGoShopChiTv'");
    target.mGoShopChiTv = finder.castView(view, R.id.goShopChiTv_main_fragment_home, "field 'mGoShopChiTv'");
    view = finder.findRequiredView(source, R.id.d1ShopLl_main_fragment_home, "field 'mD1ShopLl'");
    target.mD1ShopLl = finder.castView(view, R.id.d1ShopLl_main_fragment_home, "field 'mD1ShopLl'");
    view = finder.findRequiredView(source, R.id.d1ShopChiTv_main_fragment_home, "field 'mD1ShopChiTv'");
    target.mD1ShopChiTv = finder.castView(view, R.id.d1ShopChiTv_main_fragment_home, "field 'mD1ShopChiTv'");
    view = finder.findRequiredView(source, R.id.serviceLl_main_fragment_home, "field 'mServiceLl'");
    target.mServiceLl = finder.castView(view, R.id.serviceLl_main_fragment_home, "field 'mServiceLl'");
    view = finder.findRequiredView(source, R.id.serviceChiTv_main_fragment_home, "field 'mServiceChiTv'");
    target.mServiceChiTv = finder.castView(view, R.id.serviceChiTv_main_fragment_home, "field 'mServiceChiTv'");
    view = finder.findRequiredView(source, R.id.HandoverAppointmentTv_main_fragment_left_menu, "field 'mHandoverAppointmentTv'");
    target.mHandoverAppointmentTv = finder.castView(view, R.id.HandoverAppointmentTv_main_fragment_left_menu, "field 'mHandoverAppointmentTv'");
    view = finder.findRequiredView(source, R.id.FollowUpListTv_main_fragment_left_menu, "field 'mFollowUpListTv'");
    target.mFollowUpListTv = finder.castView(view, R.id.FollowUpListTv_main_fragment_left_menu, "field 'mFollowUpListTv'");
    view = finder.findRequiredView(source, R.id.ll_main_fragment, "field 'mMenuLayout'");
    target.mMenuLayout = finder.castView(view, R.id.ll_main_fragment, "field 'mMenuLayout'");
    view = finder.findRequiredView(source, R.id.HandoverAppointmentCv_main_fragment_left_menu, "field 'mHandoverAppointmentCv'");
    target.mHandoverAppointmentCv = finder.castView(view, R.id.HandoverAppointmentCv_main_fragment_left_menu, "field 'mHandoverAppointmentCv'");
    view = finder.findRequiredView(source, R.id.FollowUpListCv_main_fragment_left_menu, "field 'mFollowUpListCv'");
    target.mFollowUpListCv = finder.castView(view, R.id.FollowUpListCv_main_fragment_left_menu, "field 'mFollowUpListCv'");
    view = finder.findRequiredView(source, R.id.clubhouseBookingCv_main_fragment_home, "field 'mClubhouseBookingCv'");
    target.mClubhouseBookingCv = finder.castView(view, R.id.clubhouseBookingCv_main_fragment_home, "field 'mClubhouseBookingCv'");
    view = finder.findRequiredView(source, R.id.estatesInfoCv_main_fragment_home, "field 'mEstatesInfoCv'");
    target.mEstatesInfoCv = finder.castView(view, R.id.estatesInfoCv_main_fragment_home, "field 'mEstatesInfoCv'");
    // This id comes from a differently named layout than its neighbours, yet it is still looked up
    // under the same source.
    view = finder.findRequiredView(source, R.id.CarLiftIv_main_layout_home, "field 'mCarLiftIv'");
    target.mCarLiftIv = finder.castView(view, R.id.CarLiftIv_main_layout_home, "field 'mCarLiftIv'");
    view = finder.findRequiredView(source, R.id.printVp_main_fragment_home, "field 'mPrintVp'");
    target.mPrintVp = finder.castView(view, R.id.printVp_main_fragment_home, "field 'mPrintVp'");
    view = finder.findRequiredView(source, R.id.printCpi_main_fragment_home, "field 'mPrintCpi'");
    target.mPrintCpi = finder.castView(view, R.id.printCpi_main_fragment_home, "field 'mPrintCpi'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order, so the fragment keeps no view
   * references once its view is gone. Any later click or timer tick that reads these fields sees
   * null.
   */
  @Override
  public void unbind(T target) {
    target.mEstatesInfoChiTv = null;
    target.mClubhouseBookingChiTv = null;
    target.mEasyLivingLl = null;
    target.mEasyLivingChiTv = null;
    target.mGoShopLl = null;
    target.mGoShopChiTv = null;
    target.mD1ShopLl = null;
    target.mD1ShopChiTv = null;
    target.mServiceLl = null;
    target.mServiceChiTv = null;
    target.mHandoverAppointmentTv = null;
    target.mFollowUpListTv = null;
    target.mMenuLayout = null;
    target.mHandoverAppointmentCv = null;
    target.mFollowUpListCv = null;
    target.mClubhouseBookingCv = null;
    target.mEstatesInfoCv = null;
    target.mCarLiftIv = null;
    target.mPrintVp = null;
    target.mPrintCpi = null;
  }
}
