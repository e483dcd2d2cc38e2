/*
 * Wraps a page Toolbar and drives its title, submit and save views, which it finds once by id in
 * the constructor. Every setter returns this, so calls can be chained. init sets the white title
 * colour and then calls renew. renew puts the bar back in its default state: back icon shown,
 * submit hidden and disabled, save hidden. Pages call init first, then switch on only the parts
 * they need.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTitleBarView;

public class FoaToolBarManager implements FoaTitleBarView {

    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private final TextView mSubmit;
    private TextView mSave;

    public FoaToolBarManager(Context context, Toolbar mToolBar) {
        mContext = context;
        mToolbar = mToolBar;
        mTitleTv = mToolbar.findViewById(R.id.pageTitle_fua_title_bar);
        mSubmit = mToolbar.findViewById(R.id.submit_fua_title_bar);
        mSave = mToolbar.findViewById(R.id.save);
    }


    @Override
    public FoaToolBarManager init() {
        // Only init sets the title colour; renew leaves it alone, so a later reset keeps it.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        // Resets everything a page may have changed, so the next page starts from the same default
        // bar.
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        showSubmitTv(false);
        setSubmitEnable(false);
        showSave(false);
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
    public FoaToolBarManager setTitle(int res) {
        // Resolves the resource id to text and delegates, so the same null rule applies.
        return setTitle(mContext.getString(res));
    }

    @Override
    public FoaToolBarManager setTitle(String pageTitle) {

        // A null title hides the view completely. An empty string keeps it visible and blank.
        if (pageTitle == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(pageTitle);
        }
        return this;
    }

    @Override
    public FoaToolBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public FoaToolBarManager showSubmitTv(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden button gives its space back to the title.
        mSubmit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FoaToolBarManager setSubmitEnable(boolean isEnabled) {
        // Enabling is separate from visibility. A shown but disabled submit does not deliver
        // clicks to its listener.
        mSubmit.setEnabled(isEnabled);
        return this;
    }

    @Override
    public FoaToolBarManager clickSubmitTv(View.OnClickListener onClickListener) {
        mSubmit.setOnClickListener(onClickListener);
        return this;
    }


    @Override
    public FoaToolBarManager showSave(boolean isShow) {
        // Uses the same GONE/VISIBLE rule as the submit button.
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FoaToolBarManager clickSave(View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }


    @Override
    public FoaTitleBarView clickReport(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public FoaTitleBarView showReport(boolean isEnable) {
        return this;
    }
}
