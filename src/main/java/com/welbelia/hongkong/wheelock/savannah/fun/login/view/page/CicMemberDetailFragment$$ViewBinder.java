/*
 * Looks up six views by id in the fragment layout, stores each in the matching fragment field, and
 * clears them again on unbind. CicMemberDetailFragment calls ButterKnife.bind when its view is
 * created and ButterKnife.unbind in onDestroyView, so these fields are non-null only between those
 * two calls.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class CicMemberDetailFragment$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.CicMemberDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field if the id is not in the source
   * layout, so each of these ids must exist in the inflated layout. castView then casts to the
   * field's declared type, for example TextView for mNoTv.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.NoTv_personal_center_fragment_cic_member_info, "field 'mNoTv'");
    target.mNoTv = finder.castView(view, R.id.NoTv_personal_center_fragment_cic_member_info, "field 'mNoTv'");
    view = finder.findRequiredView(source, R.id.qrCodeIv_personal_center_fragment_cic_member_info, "field 'mQrCodeIv'");
    target.mQrCodeIv = finder.castView(view, R.id.qrCodeIv_personal_center_fragment_cic_member_info, "field 'mQrCodeIv'");
    view = finder.findRequiredView(source, R.id.emptyTv_personal_center_fragment_cic_member_info, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv_personal_center_fragment_cic_member_info, "field 'mEmptyTv'");
    view = finder.findRequiredView(source, R.id.failTv_personal_center_fragment_cic_member_info, "field 'mFailTv'");
    target.mFailTv = finder.castView(view, R.id.failTv_personal_center_fragment_cic_member_info, "field 'mFailTv'");
    view = finder.findRequiredView(source, R.id.viewAnimator_personal_center_fragment_cic_member_info, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_personal_center_fragment_cic_member_info, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.eCardIv_personal_center_fragment_cic_member_info, "field 'eCardIv'");
    target.eCardIv = finder.castView(view, R.id.eCardIv_personal_center_fragment_cic_member_info, "field 'eCardIv'");
  }

  /**
   * Only the field references are cleared; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mNoTv = null;
    target.mQrCodeIv = null;
    target.mEmptyTv = null;
    target.mFailTv = null;
    target.mViewAnimator = null;
    target.eCardIv = null;
  }
}
