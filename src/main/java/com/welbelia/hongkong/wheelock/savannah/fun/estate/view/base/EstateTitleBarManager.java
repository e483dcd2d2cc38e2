/*
 * Wraps the estate toolbar: the constructor binds the title and save views through ButterKnife,
 * init sets white title text and resets the defaults, and chained setters then change the title,
 * its click handler and the save button. renew restores the back icon and hides save, and
 * fragments call it when their view is destroyed.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * Estate界面标题栏
 */

public class EstateTitleBarManager {
    TextView mTitleTv;

    TextView mSave;

    private Context mContext;
    private Toolbar mToolbar;

    public EstateTitleBarManager(Context context, Toolbar titleBar) {
        this.mContext = context;
        this.mToolbar = titleBar;
        // Must run before init or any setter, since they use mTitleTv and mSave, which are filled
        // in here.
        ButterKnife.bind(this, titleBar);
    }

    public EstateTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        showSave(false);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public TextView getTitleView() {
        return mTitleTv;
    }

    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void removeToolBarManager() {
        // GONE rather than INVISIBLE, so the toolbar takes no layout space.
        mToolbar.setVisibility(View.GONE);
    }

    public EstateTitleBarManager setTitle(int titleResId) {
        String title = mContext.getString(titleResId);
        return setTitle(title);
    }

    public EstateTitleBarManager setTitle(String title) {
        // A null title hides the text view, while a non-null one, even an empty one, shows it.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    public EstateTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        this.mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    public EstateTitleBarManager showSave(boolean isShow) {
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public EstateTitleBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }
}
