package com.welbelia.clubhousebookingmodule.clubhousebooking.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder of the clubhouse booking pages: each page is shown in the container of the activity
 * that hosts the module ({@link ChbContainerView#mContainerResID}).
 */
public abstract class ChbFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public ChbFragmentBuilder(Context context) {
        super(context);
    }

    /** For builders re-created from a Parcel; they get their context through setContext. */
    protected ChbFragmentBuilder() {
    }

    /**
     * Every page goes into the one container id held in ChbContainerView. The static is read on
     * each call, so it must already hold the host's container id.
     */
    @Override
    protected int getContainerResID() {
        return ChbContainerView.mContainerResID;
    }
}
