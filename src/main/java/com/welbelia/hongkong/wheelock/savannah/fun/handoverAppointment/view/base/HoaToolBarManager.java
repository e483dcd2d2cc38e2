/*
 * Wraps a Toolbar so pages can control its title, submit and save text views through chained calls
 * that return this. The three child views are looked up once, in the constructor. init sets the
 * title colour to white and then calls renew. renew puts the bar back to its default state: back
 * icon shown, submit hidden and disabled, save hidden. Pages adjust the bar after that by calling
 * the setters.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTitleBarView;

/**
 * <pre>
 *     desc   : apply to the toolBar
 * </pre>
 */
public class HoaToolBarManager implements HoaTitleBarView {

    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private final TextView mSubmit;
    private TextView mSave;

    /**
     * The three ids must exist inside the given toolbar's layout, because every later call uses
     * these fields directly.
     */
    public HoaToolBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.pageTitle_hoa_title_bar);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit_hoa_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.save);
    }

    @Override
    public HoaToolBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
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
    public HoaToolBarManager setTitle(int id) {
        // Resolves the string resource and delegates, so the same rules for showing and hiding the
        // title apply.
        return setTitle(mContext.getString(id));
    }

    @Override
    public HoaToolBarManager setTitle(String title) {
        // Only null hides the title; an empty string keeps it visible with blank text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public HoaToolBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public HoaToolBarManager showSubmitTv(boolean show) {
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public HoaToolBarManager setSubmitEnable(boolean enable) {
        // Enabling is separate from visibility, so a submit button can be shown but stay disabled
        // until a page turns it on.
        mSubmit.setEnabled(enable);
        return this;
    }

    @Override
    public HoaToolBarManager clickSubmitTv(View.OnClickListener listener) {
        mSubmit.setOnClickListener(listener);
        return this;
    }

    @Override
    public HoaToolBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public HoaToolBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    @Override
    public HoaTitleBarView showReport(boolean showReport) {
        return this;
    }

    @Override
    public HoaTitleBarView clickReport(View.OnClickListener onClickListener) {
        return this;
    }
}
