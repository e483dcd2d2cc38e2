/*
 * Fixes the target container for every personal-centre page builder. Subclasses supply only create
 * and getPageTag, and display puts the page into the activity's frame.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Personal-centre pages go into the container of personal_center_activity_main.
 */
public abstract class PersonalCenterFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public PersonalCenterFragmentBuilder(Context context) {
        super(context);
    }

    protected PersonalCenterFragmentBuilder() {
        super();
    }

    /**
     * The frame layout id inside personal_center_activity_main.
     */
    @Override
    protected int getContainerResID() {
        return R.id.container_fl_personal_center_activity_main;
    }
}
