/*
 * Fragment builder that places every fragment it builds into the malfunction activity's container
 * layout.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 封装了Fragment生成的相关操作
 */
public abstract class MalfunctionFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Public, static and mutable. getContainerResID reads it on each call, so reassigning it moves
     * the fragments of every builder, not just one.
     */
    public static int mContainerResID = R.id.container_fl_malfunction_activity_main;

    public MalfunctionFragmentBuilder(Context context) {
        super(context);
    }

    protected MalfunctionFragmentBuilder() {
    }

    /**
     * @return Fragment所依附的容器ID
     */
    @Override
    protected int getContainerResID() {
        return mContainerResID;
    }
}
