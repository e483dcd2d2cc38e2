/*
 * Wraps the activity toolbar and the views inside it so pages can set the title and show or wire
 * the save, complete, submit and right-image actions, with most setters returning this for
 * chaining. The views are looked up once in the constructor, and init sets the toolbar title
 * color, then calls renew to restore the default state.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;

/**
 * 标题栏管理器
 */
public class DefectTitleBarManager implements RepairTitleBarView {

private Context mContext;
private Toolbar mToolbar;
TextView mTitleTv;

TextView mSave;

TextView mCompleteDefectSubmit;

TextView mSubmit;


ImageView mImageView;

public DefectTitleBarManager(Context context, Toolbar toolbar) {
    this.mContext = context;
    this.mToolbar = toolbar;
    // All five views are looked up inside the toolbar, so its layout must contain these ids or the
    // fields stay null and later calls on them fail.
    mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_repair_title_bar);
    mSave = (TextView) mToolbar.findViewById(R.id.saveTv_repair_title_bar);
    mCompleteDefectSubmit = (TextView) mToolbar.findViewById(R.id.CompleteDefectSubmitTv_repair_title_bar);
    mSubmit = (TextView) mToolbar.findViewById(R.id.SubmitTv_repair_title_bar);
    mImageView = (ImageView) mToolbar.findViewById(R.id.right_iv_repair_title_bar);
}

public DefectTitleBarManager init() {
        // This colors only the toolbar's own title; the separate title TextView keeps the color
        // from its layout.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        renew();
        return this;
}

/**
 * Resets to the default look: back icon shown, save and complete hidden; submit and the right
 * image keep their current visibility.
 */
public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        showSave(false);
        showCompleteDefectSubmit(false);

      }


public Toolbar getToolbar() {
        return mToolbar;
        }

public TextView getTitleView() {
        return mTitleTv;
        }

public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
        }

public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
        }

public DefectTitleBarManager setTitle(int resId) {
        // Resolves the string resource and goes through the String overload, so the same null
        // handling applies.
        return setTitle(mContext.getString(resId));
        }

public DefectTitleBarManager setTitle(String text) {
        // Null hides the title view, and any other string, empty included, shows it. Example:
        // setTitle("") from the activity leaves a visible, blank title.
        if (text == null) {
        mTitleTv.setVisibility(View.GONE);
        } else {
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(text);
        }
        return this;
        }

public DefectTitleBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
        }

public DefectTitleBarManager showSave(boolean isShow) {
        // GONE rather than INVISIBLE, so hidden actions give up their space in the toolbar.
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
        }

public DefectTitleBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
        }

/**
 * 完成
 */
@Override
public RepairTitleBarView showCompleteDefectSubmit(boolean isShow) {
        mCompleteDefectSubmit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
        }

@Override
public RepairTitleBarView clickCompleteDefectSubmit(View.OnClickListener listener) {
        mCompleteDefectSubmit.setOnClickListener(listener);
        return this;
        }

/**
 * 提交
 */
@Override
public RepairTitleBarView showSubmit(boolean isShow) {
        mSubmit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
        }

@Override
public RepairTitleBarView clickSubmit(View.OnClickListener listener) {
        mSubmit.setOnClickListener(listener);
        return this;
        }

@Override
public RepairTitleBarView clickGetMalfunctionToDoBook(View.OnClickListener listener) {
        // The right-side image view serves as the button for this action; showRightImg and
        // setRightImage change the same view.
        mImageView.setOnClickListener(listener);
        return this;
        }

@Override
public RepairTitleBarView showRightImg(boolean isShow) {
        mImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
        }

@Override
public RepairTitleBarView setRightImage(int resId) {
        mImageView.setImageResource(resId);
        return this;
        }


@Override
public RepairTitleBarView clickLocalMatters(View.OnClickListener listener) {
        return this;
        }

@Override
public RepairTitleBarView showLocalMatters(boolean isShow) {
        return this;
        }

@Override
public RepairTitleBarView showSkip(boolean isShow) {
        return this;
        }

@Override
public RepairTitleBarView clickSkip(View.OnClickListener listener) {
        return this;
        }

@Override
public RepairTitleBarView clickRemark(View.OnClickListener listener) {
        return this;
        }

@Override
public RepairTitleBarView showRemark(boolean isShow) {
        return this;
        }
}
