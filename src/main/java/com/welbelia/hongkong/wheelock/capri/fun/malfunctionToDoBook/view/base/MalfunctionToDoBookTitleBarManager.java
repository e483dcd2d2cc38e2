/*
 * Wraps a toolbar for the malfunction to-do book screens, finding its title text and right-hand
 * image once and exposing chainable setters that return this manager. init sets the toolbar's
 * title colour to white and then calls renew. renew restores the back navigation icon and hides
 * the right-hand save image, so it can be called again to reset the bar.
 */
package com.welbelia.hongkong.wheelock.capri.fun.malfunctionToDoBook.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookTitleBarView;

public class MalfunctionToDoBookTitleBarManager implements MalfunctionToDoBookTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    TextView mTitleTv;
    ImageView mRightIv;


    /**
     * The toolbar must already contain both views, since they are looked up only here.
     */
    public MalfunctionToDoBookTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_malfunction_to_do_book_title_bar);
        mRightIv = (ImageView) mToolbar.findViewById(R.id.right_iv_malfunction_to_do_book_title_bar);
    }

    @Override
    public MalfunctionToDoBookTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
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
    public MalfunctionToDoBookTitleBarManager setTitle(int resId) {
        // Resolves the string resource and passes it to the String overload, which makes the title
        // visible.
        return setTitle(mContext.getString(resId));
    }

    @Override
    public MalfunctionToDoBookTitleBarManager setTitle(String title) {
        // A null title hides the text view instead of showing empty text; any non-null string,
        // even an empty one, makes it visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }
    @Override
    public MalfunctionToDoBookTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public MalfunctionToDoBookTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so the hidden save image takes no space in the bar.
        mRightIv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionToDoBookTitleBarManager clickSave(View.OnClickListener onClickListener) {
        mRightIv.setOnClickListener(onClickListener);
        return this;
    }
    @Override
    public MalfunctionToDoBookTitleBarManager setRightImg(int img){
        mRightIv.setImageResource(img);
        return this;
    }
}
