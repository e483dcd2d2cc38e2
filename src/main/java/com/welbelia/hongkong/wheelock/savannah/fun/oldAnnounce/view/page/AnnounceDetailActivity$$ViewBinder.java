/*
 * Binds the four views that the notice detail screen uses from the inflated layout into the
 * activity's package-visible fields, and clears them again. bind looks up each id with
 * findRequiredView, so a layout that lacks any of them fails when bind runs instead of later. It
 * then casts each view to its field's type. unbind sets every field back to null so the activity
 * stops holding the views.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.utils.view.CaBaseWebview;
import com.github.barteksc.pdfviewer.PDFView;

public class AnnounceDetailActivity$$ViewBinder<T extends AnnounceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error raised when an id is missing or its view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_pub_title_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.viewAnimator_announce_fragment_detail, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_announce_fragment_detail, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.PDFView_announce_fragment_detail, "field 'mPDFView'");
    target.mPDFView = finder.castView(view, R.id.PDFView_announce_fragment_detail, "field 'mPDFView'");
    view = finder.findRequiredView(source, R.id.webview_announce_fragment_detail, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview_announce_fragment_detail, "field 'mWebview'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mViewAnimator = null;
    target.mPDFView = null;
    target.mWebview = null;
  }
}
