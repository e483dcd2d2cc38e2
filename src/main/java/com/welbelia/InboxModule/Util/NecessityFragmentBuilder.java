/*
 * Base class for inbox fragment builders that place their fragment in the container id held by
 * InboxConfiguration, so that id must be set before building.
 */
package com.welbelia.InboxModule.Util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.InboxModule.InboxActivity;
import com.welbelia.InboxModule.gui.InboxConfiguration;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class NecessityFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    private InboxActivity mActivity;

    public NecessityFragmentBuilder(Context context) {
            super(context);
    }


    @Override
    protected int getContainerResID() {
        return InboxConfiguration.getInstance().getContainerResID();
    }
}
