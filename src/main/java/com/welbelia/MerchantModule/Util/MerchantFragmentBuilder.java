package com.welbelia.MerchantModule.Util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder of the merchant pages: each goes into the container the host gave the module
 * (MerchantHkModule#displayInFragment).
 */
public abstract class MerchantFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public MerchantFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For builders re-created from a Parcel, which have no context.
     */
    protected MerchantFragmentBuilder() {
    }

    /**
     * The container id is read from the shared configuration on each call and is not kept by the
     * builder. So the configuration must be set before a merchant page is displayed.
     */
    @Override
    protected int getContainerResID() {
        return MerchantConfiguration.getInstance().getContainerResID();
    }
}
