/*
 * Builder base for handover-appointment fragments that supplies HoaContainerView.mContainerResID
 * as the container resource id, so every subclass targets the same container.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class HoaFragmentBuilder<T extends Fragment>
        extends FragmentBuilder<T> {
    
    public HoaFragmentBuilder(Context context) {
        super(context);
    }
    
    /**
     * Lets subclasses be built without a Context.
     */
    protected HoaFragmentBuilder(){}
    
    @Override
    protected int getContainerResID() {
        return HoaContainerView.mContainerResID;
    }
}
