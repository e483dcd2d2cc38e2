package com.welbelia.fun.inboxMsg.view.base;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder of the inbox message pages; they are put into the container of the hosting activity,
 * which sets {@link #mContainerResID} before it shows the first page. Builders are Parcelable, so
 * the first page can be handed to the activity in its intent.
 */
public abstract class InboxMsgFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> implements Parcelable {

    /**
     * The container of the activity that implements InboxMsgContainerView.
     */
    public static int mContainerResID;

    public InboxMsgFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Leaves the context unset; it is given later through setContext (for builders restored from
     * a Parcel).
     */
    protected InboxMsgFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // The field is static, so all builders share one value; until the activity sets it, the
        // value is 0.
        return mContainerResID;
    }
}
