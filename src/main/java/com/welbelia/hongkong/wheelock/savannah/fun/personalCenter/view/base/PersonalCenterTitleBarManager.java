/*
 * Holds the three views of the activity's toolbar and changes them for the current page. renew
 * restores the defaults: back icon, visible bar, empty title, and the card button hidden with no
 * click listener. Pages call it first and then chain setTitle and the card setters on the returned
 * manager.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * The toolbar of PersonalCenterActivity: a title and, on the e-card page, the membership-card
 * button.
 */
public class PersonalCenterTitleBarManager {
    /**
     * Views owned by the activity layout; the manager only changes them.
     */
    private final Toolbar mToolbar;
    private final TextView mTitleTv;
    private final ImageView mMembershipCardIv;

    public PersonalCenterTitleBarManager(Toolbar toolbar, TextView titleTv, ImageView membershipCardIv) {
        mToolbar = toolbar;
        mTitleTv = titleTv;
        mMembershipCardIv = membershipCardIv;
    }

    /**
     * Called once by the activity and again on each page's onViewCreated, so no title or card
     * button carries over from an earlier page.
     */
    public PersonalCenterTitleBarManager renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        mToolbar.setVisibility(View.VISIBLE);
        mTitleTv.setText("");
        showMembershipCardImg(false);
        // Dropping the listener as well as hiding the button keeps an earlier page's click action
        // from firing for the new page.
        mMembershipCardIv.setOnClickListener(null);
        return this;
    }

    public PersonalCenterTitleBarManager setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public PersonalCenterTitleBarManager setTitle(int resId) {
        mTitleTv.setText(resId);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no room in the toolbar.
     */
    public PersonalCenterTitleBarManager showMembershipCardImg(boolean isShow) {
        mMembershipCardIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public PersonalCenterTitleBarManager clickMembershipCardImg(View.OnClickListener listener) {
        mMembershipCardIv.setOnClickListener(listener);
        return this;
    }
}
