/*
 * Controls one toolbar and the optional title, action and icon views inside it. It serves as the
 * title bar for three view interfaces, each typed on PubToolBarManager so chained calls keep the
 * concrete type. The constructor looks up every child view once; init sets the title text colour
 * and calls renew, which restores the back icon and hides the action views. Most setters change
 * only the visibility or the listener of one view and return this for chaining.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbTitleBarView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class PubToolBarManager implements ChbTitleBarView<PubToolBarManager>,AnnounceTitleBarView<PubToolBarManager>,
        com.welbelia.fun.universalAnnounce.view.inter.AnnounceTitleBarView<PubToolBarManager> {

    private Context mContext;

    private Toolbar mToolbar;
    private TextView mTitleTv;
    private final ImageView mBookingRules;
    private final ImageView mDelete;
    private final TextView mSubmit;
    private TextView mSave;
    private final CheckBox mFavouriteCb;
    private ImageView mIconImg;
    private ImageView  mCicMemberQrDesc;
    private TextView mEmail;

    /**
     * Each id must exist in the toolbar's layout. findViewById gives null for a missing one, and
     * init then throws NullPointerException, through renew, at the first of the seven views that
     * renew hides.
     */
    public PubToolBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.pageTitleTv_pub_title_bar);
        mBookingRules = (ImageView) this.mToolbar.findViewById(R.id.integer_rule);
        mDelete = (ImageView) this.mToolbar.findViewById(R.id.delete_estate);
        mSubmit = (TextView) this.mToolbar.findViewById(R.id.submit);
        mSave = (TextView) this.mToolbar.findViewById(R.id.save);
        mFavouriteCb = (CheckBox) mToolbar.findViewById(R.id.favouriteTb_pub_title_bar);
        mIconImg = (ImageView) mToolbar.findViewById(R.id.iconImgIv_pub_title_bar);
        mCicMemberQrDesc = (ImageView) mToolbar.findViewById(R.id.CicMemberQrDescIv_pub_title_bar);
        mEmail = (TextView) mToolbar.findViewById(R.id.mEmail_announce_title_bar);

    }

    @Override
    public PubToolBarManager init() {
        // This sets the Toolbar's own title colour to the white system colour; it does not change
        // mTitleTv.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * 回归为原始状态。 navigation icon 恢复为 back icon，并隐藏各操作按钮
     */
    @Override
    public void renew() {
        // Only the navigation icon and the visibility of seven action views change here; the
        // title, the icon image and all listeners stay as they were set.
        mToolbar.setNavigationIcon(R.mipmap.pub_back); // 标题栏
        showDeleteImg(false);
        showSubmitTv(false);
        showSave(false);
        showBookingRuleImg(false);
        showFavourite(false);
        showMembershipCardImg(false);
        showEmail(false);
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
        // showToolBarView, setToolBarManager and show all make the toolbar VISIBLE, but only show
        // returns this for chaining. dismissToolBarView and removeToolBarManager both use GONE, so
        // the hidden bar takes no layout space.
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public PubToolBarManager show() {
        mToolbar.setVisibility(View.VISIBLE);
        return this;
    }

    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public PubToolBarManager setTitle(int resId) {
        // Resolves the string and goes through setTitle(String), so both overloads follow the same
        // visibility rule.
        return setTitle(mContext.getString(resId));
    }

    @Override
    public PubToolBarManager setTitle(String title) {
        // A null title hides the title view instead of showing empty text; any non-null value
        // makes it visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public PubToolBarManager clickTitle(View.OnClickListener listener) {
        mTitleTv.setOnClickListener(listener);
        return this;
    }

    @Override
    public PubToolBarManager showBookingRuleImg(boolean isShow) {
        // GONE rather than INVISIBLE, here and in the other show methods, so hidden views give up
        // their space in the toolbar.
        mBookingRules.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }


    @Override
    public PubToolBarManager clickBookingRuleImg(View.OnClickListener listener) {
        mBookingRules.setOnClickListener(listener);
        return this;
    }
    public PubToolBarManager showDeleteImg(boolean isShow) {
        mDelete.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }


    public PubToolBarManager clickDeleteImg(View.OnClickListener listener) {
        mDelete.setOnClickListener(listener);
        return this;
    }
    public PubToolBarManager showSubmitTv(boolean isShow) {
        mSubmit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }
    public PubToolBarManager clickSubmitTv(View.OnClickListener listener) {
        mSubmit.setOnClickListener(listener);
        return this;
    }
    @Override
    public PubToolBarManager showSave(boolean isShow) {
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public PubToolBarManager clickSave(View.OnClickListener listener) {
        mSave.setOnClickListener(listener);
        return this;
    }

    /********************************************************************************************************************
     * Favourite
     */
    public PubToolBarManager showFavourite(boolean isShow) {
        mFavouriteCb.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * This only registers the listener. It fires on every checked-state change, including one
     * caused by setFavouriteChecked, so set the initial state before registering if that change
     * should not be reported.
     */
    public PubToolBarManager toggleFavourite(CompoundButton.OnCheckedChangeListener listener) {
        mFavouriteCb.setOnCheckedChangeListener(listener);
        return this;
    }


    public PubToolBarManager setFavouriteChecked(boolean isChecked) {
        mFavouriteCb.setChecked(isChecked);
        return this;
    }

    /********************************************************************************************************************
     * IconImg
     */
    public PubToolBarManager showIconImg(boolean isShow) {
        mIconImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Hands the URL to ImageBuilder to load into the icon view; visibility is left to showIconImg,
     * which renew never changes.
     */
    public PubToolBarManager setIconImg(String imgUrl) {
        new ImageBuilder().display(mIconImg,imgUrl);
        return this;
    }
    /********************************************************************************************************************
     * Cic Member Qr Icon
     */
    public PubToolBarManager showMembershipCardImg(boolean isShow) {
        mCicMemberQrDesc.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public PubToolBarManager clickMembershipCardImg(View.OnClickListener listener) {
        mCicMemberQrDesc.setOnClickListener(listener);
        return this;
    }

    /********************************************************************************************************************
     * Email
     */
   @Override
    public PubToolBarManager showEmail(boolean isShow){
        mEmail.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

   @Override
    public PubToolBarManager clickEmail(final View.OnClickListener clickListener){
        // Unlike the other click setters, this wraps the listener in OnDebouncedClickListener,
        // whose onDebouncedClick passes the view on. clickListener must not be null, since it is
        // called without a check.
        mEmail.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                clickListener.onClick(v);
            }
        });
        return this;
    }
}
