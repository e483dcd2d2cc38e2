/*
 * Fragment builder for this module that places every built fragment in the container id declared
 * on EcIntegralContainerView; subclasses choose the fragment type.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class EcIntegralFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public EcIntegralFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * A no-argument constructor for subclasses that do not pass a context.
     */
    protected EcIntegralFragmentBuilder() {

    }

    @Override
    protected int getContainerResID() {
        return EcIntegralContainerView.mContainerResID;
    }
}
