package com.welbelia.AnnounceModule.Util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Base for this module's page builders. The target container is not fixed; it is read from
 * AnnounceConfiguration.
 */
public abstract class AnnounceFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

	public AnnounceFragmentBuilder(Context context) {
		super(context);
	}

	@Override
	protected int getContainerResID() {
		// The container is read when the fragment is shown, so the last container id stored in
		// AnnounceConfiguration decides where it goes.
		return AnnounceConfiguration.getInstance().getContainerResID();
	}
}
