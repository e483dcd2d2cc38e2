/*
 * Wraps a Toolbar and the three TextViews inside it (title, save and pass) behind the
 * UserTitleBarView interface. The constructor binds those views from the toolbar, so they are
 * usable at once. init then whitens the title text and calls renew, which restores the back icon
 * and hides both action labels. Setters return this so calls chain, for example setTitle, then
 * showSave(true), then clickSave.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserTitleBarView;

@SuppressWarnings("ALL")
public class UserTitleBarManager implements UserTitleBarView {

    @Bind(R.id.titleTv_user_title_bar)
    TextView mTitleTv;
    @Bind(R.id.saveTv_user_title_bar)
    TextView mSave;
    @Bind(R.id.passTv_user_title_bar)
    TextView mPass;

    private Context mContext;
    private Toolbar mToolbar;

    public UserTitleBarManager(@NonNull Context context, @NonNull Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // Binding against the toolbar rather than an activity means all three ids must be found
        // inside the toolbar's own view tree.
        ButterKnife.bind(this, mToolbar);
    }

    @Override
    public UserTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // renew can also be called alone later to reset the bar, and it leaves the title text as
        // it was.
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        showSave(false);
        showPass(false);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public UserTitleBarView setTransparentTitleBar() {
        return this;
    }

    @Override
    public UserTitleBarManager setTitle(int resId) {
        // Resolves the string resource and reuses the String overload, so the same visibility rule
        // applies.
        return setTitle(mContext.getString(resId));
    }

    @Override
    public UserTitleBarManager setTitle(String title) {
        // A null title hides the view; an empty string still leaves it VISIBLE with no text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public UserTitleBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public UserTitleBarManager showSave(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden label gives up its space in the toolbar.
        mSave.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public UserTitleBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    @Override
    public UserTitleBarManager showPass(boolean isVisible) {
        mPass.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public UserTitleBarManager clickPass(View.OnClickListener listener) {
        mPass.setOnClickListener(listener);
        return this;
    }

}
