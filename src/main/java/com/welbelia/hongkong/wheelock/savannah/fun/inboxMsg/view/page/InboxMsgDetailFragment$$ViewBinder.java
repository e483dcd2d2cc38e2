/*
 * Connects the three @Bind fields of InboxMsgDetailFragment to views in a layout and clears them
 * again: bind looks up each required view by its resource id in the source, casts it to the
 * field's type and stores it on the target, and unbind sets the same three fields back to null.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

public class InboxMsgDetailFragment$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.page.InboxMsgDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the field description when an id is absent,
    // so the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.ContentTv_inbox_msg_fragment_detail, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.ContentTv_inbox_msg_fragment_detail, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.AddTimeTv_inbox_msg_fragment_detail, "field 'mAddTimeTv'");
    target.mAddTimeTv = finder.castView(view, R.id.AddTimeTv_inbox_msg_fragment_detail, "field 'mAddTimeTv'");
    view = finder.findRequiredView(source, R.id.checkDetailBtn_inbox_msg_fragment_detail, "field 'mCheckDetailBtn'");
    target.mCheckDetailBtn = finder.castView(view, R.id.checkDetailBtn_inbox_msg_fragment_detail, "field 'mCheckDetailBtn'");
  }

  @Override
  public void unbind(T target) {
    target.mContentTv = null;
    target.mAddTimeTv = null;
    target.mCheckDetailBtn = null;
  }
}
