package com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * The toolbar that the pages of UserActivity share.
 */
public interface UserTitleBarView {
    /**
     * init returns this, like the setters, so calls can be chained.
     */
    UserTitleBarView init();

    /**
     * Back to the default look: back icon, no save or pass button.
     */
    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    /**
     * Hides the toolbar; showToolBarView shows it again.
     */
    void dismissToolBarView();

    UserTitleBarView setTransparentTitleBar();

    UserTitleBarView setTitle(int resId);

    UserTitleBarView setTitle(String title);

    UserTitleBarView clickTitle(View.OnClickListener listener);

    UserTitleBarView showSave(boolean isVisible);

    UserTitleBarView clickSave(View.OnClickListener listener);

    UserTitleBarView showPass(boolean isVisible);

    UserTitleBarView clickPass(View.OnClickListener listener);
}
