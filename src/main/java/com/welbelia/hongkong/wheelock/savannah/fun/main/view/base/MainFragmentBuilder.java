/*
 * Builder base for fragments of the main screen: it gives every subclass MainActivity's shared
 * container ID as the place to put the fragment it builds.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class MainFragmentBuilder<T extends Fragment> extends FragmentBuilder<T>{
    public MainFragmentBuilder( Context context ) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return MainActivity.mContainerResID;
    }


}
