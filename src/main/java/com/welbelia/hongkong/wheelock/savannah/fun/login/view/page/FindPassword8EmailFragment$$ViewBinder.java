/*
 * Binds the reset-account EditText into the fragment and wires the reset-password button to the
 * fragment's onClick through a debouncing listener that ignores rapid repeated taps. unbind clears
 * only the field, so the click listener stays on the button view.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.hongkong.wheelock.savannah.R;

public class FindPassword8EmailFragment$$ViewBinder<T extends com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.FindPassword8EmailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resetAccountEt_login_fragment_forget_password, "field 'mResetAccountEt'");
    target.mResetAccountEt = finder.castView(view, R.id.resetAccountEt_login_fragment_forget_password, "field 'mResetAccountEt'");
    // The button is looked up but not stored. The fragment's onClick reads mResetAccountEt, which
    // is bound just above.
    view = finder.findRequiredView(source, R.id.resetPasswordBtn_login_fragment_forget_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mResetAccountEt = null;
  }
}
