package com.welbelia.fun.universalAnnounce.view.base;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.welbelia.fun.universalAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder of the universal announce pages; they go into
 * {@link AnnounceContainerView#mContainerResID} of the hosting activity. Builders are
 * Parcelable, so a page can be handed to the activity in its intent.
 */
public abstract class AnnounceFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> implements Parcelable {

    /**
     * The context goes to FragmentBuilder at once.
     */
    public AnnounceFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Leaves the context unset; it is given later through setContext (for builders restored from
     * a Parcel).
     */
    protected AnnounceFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Every announce builder returns this one container id, so all pages of the module go into
        // the same view of the host.
        return AnnounceContainerView.mContainerResID;
    }
}
