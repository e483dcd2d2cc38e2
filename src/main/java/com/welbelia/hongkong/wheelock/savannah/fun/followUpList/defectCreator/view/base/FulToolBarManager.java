/*
 * Wraps a Toolbar and the title, submit, confirm, save, guidance and floor-plan views inside it,
 * so pages have one place to show, hide, enable and wire them. The constructor looks each child up
 * once by id, so the toolbar must already hold that layout. init sets the white title color and
 * calls renew, which puts every optional control back to hidden and the submit and confirm
 * controls to disabled. Pages then turn on only what they need through setters that return this
 * for chaining.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTitleBarView;

public class FulToolBarManager implements FulTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;

    /**
     * Looked up once in the constructor and never replaced; renew both hides and disables these
     * two.
     */
    private final TextView mSubmit;
    private final TextView mConfirmTv;

    private TextView mSave;
    private ImageView mGuidancePage;
    private ImageView mFloorPlan;

    public FulToolBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.app_title);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit_ful_title_bar);
        mConfirmTv = (TextView) mToolbar.findViewById(R.id.Confirm_ful_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.save);
        mGuidancePage = (ImageView) mToolbar.findViewById(R.id.GuidancePage_ful_title_bar);
        mFloorPlan = (ImageView) mToolbar.findViewById(R.id.FloorPlan_ful_title_bar);
    }

    @Override
    public FulToolBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // Shares the reset with renew, so a fresh toolbar and a reused one start from the same
        // state.
        renew();

        return this;
    }

    /**
     * Resets the bar to its base state: the back arrow as navigation icon and all optional
     * controls GONE, so they take no space. Submit and confirm stay disabled even if later shown,
     * until setSubmitEnable or setConfirmEnable turns them on.
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        showSubmitTv(false);
        setSubmitEnable(false);
        showSave(false);
        showConfirmTv(false);
        setConfirmEnable(false);
        showGuidancePage(false);
        showFloorPlan(false);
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
    public FulToolBarManager setTitle(int resId) {
        // Resolves the resource to text and goes through setTitle(String), so the title is shown.
        return setTitle(mContext.getString(resId));
    }

    @Override
    public FulToolBarManager setTitle(String title) {
        // A null title hides the title view entirely instead of showing empty text; any non-null
        // string, including an empty one, makes it visible.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public FulTitleBarView clickTitle(View.OnClickListener listener) {
        return null;
    }

    /**
     * Attaches the listener to the title text view itself and returns this, like the other click
     * setters.
     */
    public FulToolBarManager clickTitleTx(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public FulToolBarManager showSubmitTv(boolean show) {
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only changes the enabled state. Visibility is set separately by showSubmitTv, so the control
     * can be shown yet disabled.
     */
    @Override
    public FulToolBarManager setSubmitEnable(boolean enable) {
        mSubmit.setEnabled(enable);
        return this;
    }

    @Override
    public FulToolBarManager clickSubmitTv(View.OnClickListener listener) {
        mSubmit.setOnClickListener(listener);
        return this;
    }

    @Override
    public FulTitleBarView showGuidancePage(boolean isShow) {
        mGuidancePage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulTitleBarView clickGuidancePage(View.OnClickListener onClickBack) {
        mGuidancePage.setOnClickListener(onClickBack);
        return this;
    }

    @Override
    public FulTitleBarView showFloorPlan(boolean isShow) {
        mFloorPlan.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulTitleBarView clickFloorPlan(View.OnClickListener onClickBack) {
        mFloorPlan.setOnClickListener(onClickBack);
        return this;
    }

    @Override
    public FulToolBarManager showSave(boolean visible) {
        mSave.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulToolBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    @Override
    public FulToolBarManager showConfirmTv(boolean show) {
        mConfirmTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulToolBarManager setConfirmEnable(boolean enable) {
        mConfirmTv.setEnabled(enable);
        return this;
    }

    @Override
    public FulToolBarManager clickConfirmTv(View.OnClickListener listener) {
        mConfirmTv.setOnClickListener(listener);
        return this;
    }

}
