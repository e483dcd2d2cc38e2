/*
 * Base class for the module's fragment builders. It places each fragment in the container id
 * stored in NecessityConfiguration at the time of the call, so that setConfig changes take effect.
 */
package com.welbelia.NecessityModule.Util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.NecessityModule.NecessityActivity;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class NecessityFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
	private NecessityActivity mActivity;

	public NecessityFragmentBuilder(Context context) {
		super(context);
	}

	@Override
	protected int getContainerResID() {
		return NecessityConfiguration.getInstance().getContainerResID();
	}
}
