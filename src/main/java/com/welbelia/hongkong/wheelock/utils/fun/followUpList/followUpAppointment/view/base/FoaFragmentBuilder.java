/*
 * Base builder for Foa fragments, which puts every built fragment into the container view id given
 * by FoaContainerView.mContainerResID. Subclasses supply create and getPageTag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 功能：Foa 页面所用 FragmentBuilder 的基类
 */
public abstract class FoaFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public FoaFragmentBuilder(Context context){
        super(context);
    }

    protected FoaFragmentBuilder(){}

    @Override
    protected int getContainerResID() {
        return FoaContainerView.mContainerResID;
    }


}
