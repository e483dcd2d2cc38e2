package com.welbelia.hongkong.wheelock.savannah.fun.login.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * The toolbar of LoginActivity. The login page hides it; the other pages show it with their title.
 */
public class LoginTitleBarManager {
    private final Toolbar mToolbar;
    private final TextView mTitleTv;

    public LoginTitleBarManager(Toolbar toolbar, TextView titleTv) {
        mToolbar = toolbar;
        mTitleTv = titleTv;
    }

    /**
     * Default look of a page: toolbar shown with the back icon and no title.
     */
    public LoginTitleBarManager renew() {
        // renew also shows the toolbar, which undoes a hide made by the previous page.
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        mTitleTv.setText("");
        return show();
    }

    public LoginTitleBarManager show() {
        mToolbar.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Hides the toolbar for the current page.
     */
    public void removeToolBarManager() {
        // The toolbar stays hidden until show() or renew() is called. LoginBaseFragment calls
        // renew() as each page's view is created.
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Setters return this so a page can chain them after renew().
     */
    public LoginTitleBarManager setTitle(int resId) {
        mTitleTv.setText(resId);
        return this;
    }

    public LoginTitleBarManager setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }
}
