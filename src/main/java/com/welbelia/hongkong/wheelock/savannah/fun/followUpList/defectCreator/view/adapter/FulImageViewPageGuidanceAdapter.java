/*
 * Supplies the pages of a guidance pager. Each page is a new FulGuidanceImageFragment whose
 * arguments carry its position and one image resource id, taken from either the Chinese or the
 * English image array according to FulModule's language mode. The page count comes from the
 * Chinese array, so the two arrays are kept the same length, three entries each.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulGuidanceImageFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.utils.resource.LanguageHelper;

import java.util.Locale;

public class FulImageViewPageGuidanceAdapter extends FragmentPagerAdapter {

    /**
     * Chinese guidance images in page order; the length of this array alone sets getCount.
     */
    public static int[] mImgResIds = new int[]{
            R.mipmap.cn_1_guide_page_new_items,
            R.mipmap.cn_2_guide_page_new_items,
            R.mipmap.cn_3_guide_page_new_items};

    public static int[] mImgResIdsEn = new int[]{
            R.mipmap.en_1_guide_page_new_items,
            R.mipmap.en_2_guide_page_new_items,
            R.mipmap.en_3_guide_page_new_items};


    public FulImageViewPageGuidanceAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new FulGuidanceImageFragment();
        if (getCount() > 0) {
            // 通过 Bundle 传递图片位置与资源 id.
            Bundle args = new Bundle();
            args.putInt(FulGuidanceImageFragment.ARGS_IMAGE_POSITION, position);
            Locale mLanguageMode = FulModule.getInstance().getLanguageMode();
            // The language helper is handed the Chinese array twice and the English array twice.
            // Whichever array comes back is cast to int[] and indexed by position, so it must have
            // at least getCount() entries.
            int[] resourceIdByLanguage = (int[]) LanguageHelper.chooseContentAccordingToLanguageMode(
                    mLanguageMode, mImgResIds, mImgResIds, mImgResIdsEn, mImgResIdsEn);
            args.putInt(FulGuidanceImageFragment.ARGS_IMAGE_RES_ID, resourceIdByLanguage[position]);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mImgResIds.length;
    }
}
