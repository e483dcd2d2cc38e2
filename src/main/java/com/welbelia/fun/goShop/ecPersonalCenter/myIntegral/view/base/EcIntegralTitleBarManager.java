/*
 * Wraps a Toolbar together with the title, conversion-record and save views found inside it, and
 * offers chainable setters. init sets a white title color and then calls renew. renew restores the
 * back icon and hides the conversion-record view; fragments also call it when their view is
 * destroyed, so the next screen starts clean. The title, conversion-record and save views can each
 * be shown or hidden and given click listeners, and every such call returns this.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralTitleBarView;
import com.welbelia.utils.resource.SysRes;

public class EcIntegralTitleBarManager implements EcIntegralTitleBarView {
    private Context mContext;

    private Toolbar mToolbar;

    private TextView mTitleTv;
    private final TextView mRecordOfConversion;
    private TextView mSave;

    public EcIntegralTitleBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;

        // The ids must exist in the toolbar's layout; otherwise findViewById returns null and
        // later calls on these fields throw.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_ec_integral_title_bar);
        mRecordOfConversion = (TextView) mToolbar.findViewById(R.id.RecordOfConversionTv_ec_integral_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.save);
    }

    @Override
    public EcIntegralTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources()
                                           .getColor(android.R.color.white));

        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);

        showRecordOfConversion(false);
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
    public EcIntegralTitleBarManager setTitle(int resStringID) {
        // Resolves the string resource and delegates, so the null-hiding rule below applies here
        // too.
        return setTitle(mContext.getString(resStringID));
    }

    @Override
    public EcIntegralTitleBarManager setTitle(String title) {
        // A null title hides the view; an empty string leaves it visible but blank.
        if(title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }

        return this;
    }

    @Override
    public EcIntegralTitleBarView clickTitle(View.OnClickListener onClickLister) {
        mTitleTv.setOnClickListener(onClickLister);
        return this;
    }

    @Override
    public EcIntegralTitleBarManager showRecordOfConversion(boolean isShow) {
        mRecordOfConversion.setVisibility(isShow? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Not part of EcIntegralTitleBarView, so callers need the concrete EcIntegralTitleBarManager
     * type to reach it.
     */
    public EcIntegralTitleBarManager clickRecordOfConversion(View.OnClickListener onClickLister) {
        mRecordOfConversion.setOnClickListener(onClickLister);
        return this;
    }

    @Override
    public EcIntegralTitleBarView showSave(boolean isShow) {
        // Shows the save view when isShow is true and otherwise sets it to gone, through the
        // SysRes helper.
        SysRes.setVisibleOrGone(mSave, isShow);
        return this;
    }

    @Override
    public EcIntegralTitleBarView clickSave(View.OnClickListener onClickLister) {
        mSave.setOnClickListener(onClickLister);
        return this;
    }
}
