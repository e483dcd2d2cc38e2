/*
 * Feeds a ViewPager with one GuidanceImageFragment per entry in the static image resource array,
 * so the page count is that array's length, five here.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.page.GuidanceImageFragment;

public class ImageViewPageGuidanceAdapter extends FragmentPagerAdapter {
    /**
     * Public, static and non-final; the order here sets the page order, and getCount reads the
     * array on every call.
     */
    public static int[] mImgResIds = {
            R.mipmap.page1,
            R.mipmap.page2,
            R.mipmap.page3,
            R.mipmap.page4,
            R.mipmap.page5
    };

    public ImageViewPageGuidanceAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new GuidanceImageFragment();
        if (getCount() > 0) {
            Bundle bundle = new Bundle();
            // Each fragment gets its index and its drawable id under these keys; for position 2
            // the id is page3.
            bundle.putInt("fragment.image_position", position);
            bundle.putInt("fragment.image_url", mImgResIds[position]);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mImgResIds.length;
    }

}
