package com.welbelia.MerchantModule.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.MerchantModule.R;

/**
 * The views of a shop detail page, looked up once in the page's layout (the host's layout or the
 * module's). A layout may leave any of them out; the missing ones are null.
 */
class MerchantDetailViews {

    final ViewAnimator mViewAnimator;
    final ImageView mLogoIv;
    final TextView mNameTv;
    final TextView mAddressTv;
    final TextView mCaptionTv;
    final TextView mDescTv;
    final View mMapBtn;
    final View mShareBtn;
    final View mMenuBtn;
    final View mStampBtn;
    final CompoundButton mFavouriteTb;

    /**
     * A layout that gives one of these ids to a view of another type fails the cast with
     * ClassCastException. A missing id only gives null.
     */
    MerchantDetailViews(View root) {
        // The host layout must use these same ids for its views to be filled and its buttons
        // wired.
        mViewAnimator = (ViewAnimator) root.findViewById(R.id.viewAnimator_merchant_fragment_detail);
        mLogoIv = (ImageView) root.findViewById(R.id.logoIv_merchant_fragment_detail);
        mNameTv = (TextView) root.findViewById(R.id.nameTv_merchant_fragment_detail);
        mAddressTv = (TextView) root.findViewById(R.id.addressTv_merchant_fragment_detail);
        mCaptionTv = (TextView) root.findViewById(R.id.captionTv_merchant_fragment_detail);
        mDescTv = (TextView) root.findViewById(R.id.descTv_merchant_fragment_detail);
        mMapBtn = root.findViewById(R.id.mapBtn_merchant_fragment_detail);
        mShareBtn = root.findViewById(R.id.shareBtn_merchant_fragment_detail);
        mMenuBtn = root.findViewById(R.id.menuBtn_merchant_fragment_detail);
        mStampBtn = root.findViewById(R.id.stampBtn_merchant_fragment_detail);
        mFavouriteTb = (CompoundButton) root.findViewById(R.id.favouriteTb_merchant_fragment_detail);
    }
}
