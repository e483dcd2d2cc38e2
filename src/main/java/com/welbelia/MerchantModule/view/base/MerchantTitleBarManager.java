/*
 * Wraps a Toolbar and the title text, save and search views inside it, so screens can set up the
 * bar through the MerchantTitleBarView interface. Callers build it, call init once to set the
 * white title color and reset the bar, then chain setters, since each setter returns this. renew
 * puts the bar back to its default look: back arrow shown, save and search hidden.
 */
package com.welbelia.MerchantModule.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.view.inter.MerchantTitleBarView;

public class MerchantTitleBarManager implements MerchantTitleBarView {

    private Context mContext;
    private Toolbar mToolbar;
    TextView mTitleTv;
    View mSave;
    View mSearch;

    /**
     * Looks up the three child views once, so the toolbar layout must contain these ids for the
     * later setters to have views to act on.
     */
    public MerchantTitleBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
        mTitleTv = toolbar.findViewById(R.id.titleTv_merchant_title_bar);
        mSave = toolbar.findViewById(R.id.saveTv_merchant_title_bar);
        mSearch = toolbar.findViewById(R.id.search_merchant_title_bar);
    }

    @Override
    public MerchantTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Called from init and callable again when the bar is reused for another screen, so a save or
     * search button from the previous screen does not stay visible.
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
        showSearch(false);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        // GONE rather than INVISIBLE, so the toolbar also gives up its layout space.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }


    @Override
    public MerchantTitleBarManager setTitle(int stringRid) {
        return setTitle(mContext.getString(stringRid));
    }


    /**
     * A null title hides the text view instead of showing empty text; any non-null string, even an
     * empty one, makes it visible again.
     */
    @Override
    public MerchantTitleBarManager setTitle(String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public MerchantTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }


    /**
     * Hidden buttons use GONE, so they take no room in the bar.
     */
    @Override
    public MerchantTitleBarManager showSave(boolean isShow) {
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MerchantTitleBarManager clickSave(View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public MerchantTitleBarManager showSearch(boolean isShow) {
        mSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MerchantTitleBarManager clickSearch(View.OnClickListener onClickListener) {
        mSearch.setOnClickListener(onClickListener);
        return this;
    }
}
