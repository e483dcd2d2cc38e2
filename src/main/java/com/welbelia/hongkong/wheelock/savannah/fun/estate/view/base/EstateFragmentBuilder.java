/*
 * Fragment builder base that always places its fragments into EstateActivity's container view; the
 * no-argument form leaves the context to be set later, as showFragmentUi does with setContext.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Estate Fragment创建基类
 */

public abstract class EstateFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public EstateFragmentBuilder(Context context) {
        super(context);
    }

    protected EstateFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return EstateActivity.mContainerResID;
    }


}
