/*
 * Base builder for this feature's fragments. It supplies FulContainerView.mContainerResID as the
 * container resource ID for every subclass.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class FulFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public FulFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * No-arg form: no Context is handed to FragmentBuilder.
     */
    protected FulFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return FulContainerView.mContainerResID;
    }

}
