/*
 * Drives the malfunction screens' toolbar. It finds the title, save, menu and clear views inside
 * the given Toolbar and exposes chainable setters for their text, visibility and click listeners.
 * Call init once after construction. renew restores the default state, a back arrow with save,
 * menu and clear hidden, and can be called again when a screen changes. The menu icon also anchors
 * a query-type popup that is created once and reused.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.QueryTypePopupWindow;

public class MalfunctionTitleBarManager implements MalfunctionTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private TextView mSave;
    private ImageView mMenuIv;
    private QueryTypePopupWindow mQueryTypePopupWindow;
    private TextView mClear;

    /**
     * Every view is looked up inside the toolbar, so its layout must hold all four ids. A missing
     * one leaves its field null, and the matching setter then throws NullPointerException.
     */
    public MalfunctionTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_malfunction_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.saveTv_malfunction_title_bar);
        mMenuIv = (ImageView) mToolbar.findViewById(R.id.MenuTv_malfunction_title_bar);
        mQueryTypePopupWindow = new QueryTypePopupWindow(mContext);
        mClear = (TextView) mToolbar.findViewById(R.id.clearTv_malfunction_title_bar);
    }

    @Override
    public MalfunctionTitleBarManager init() {
        // Resolves android.R.color.white through resources and applies it to the Toolbar's own
        // title; the custom title TextView is not affected.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.back_arrow_bg);
        showSave(false);
        showMenu(false);
        showClear(false);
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
    public MalfunctionTitleBarManager setTitle(int resID) {
        // Resolves the resource to a string and reuses the String overload, so an unknown id
        // throws Resources.NotFoundException.
        return setTitle(mContext.getString(resID));
    }

    @Override
    public MalfunctionTitleBarManager setTitle(String title) {
        // null hides the title view entirely; any non-null value makes it visible again after an
        // earlier null.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager showSave(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden button frees its space in the toolbar.
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    public MalfunctionTitleBarManager showMenu(boolean isShow) {
        mMenuIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public MalfunctionTitleBarManager clickMenu(View.OnClickListener listener) {
        mMenuIv.setOnClickListener(listener);
        return this;
    }

    public void showQueryTypePopupWindow(QueryTypePopupWindow.Listener listener, PopupWindow.OnDismissListener onDismissListener) {
        // Each call shows the same popup below the menu icon and replaces its item and dismiss
        // listeners with the ones given.
        mQueryTypePopupWindow.showAsDropDown(mMenuIv);
        mQueryTypePopupWindow.setListener(listener);
        mQueryTypePopupWindow.setOnDismissListener(onDismissListener);
    }

    public MalfunctionTitleBarManager showClear(boolean isShow) {
        mClear.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public MalfunctionTitleBarManager clickClear(View.OnClickListener listener) {
        mClear.setOnClickListener(listener);
        return this;
    }
}
