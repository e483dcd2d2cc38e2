package com.welbelia.utils.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welbelia.utils.resource.L;

/**
 * Builds one page (a Fragment) and shows it in the container of the activity it was given: the
 * fragment from {@link #create()} replaces whatever the container holds and the change goes on the
 * back stack under {@link #getPageTag()}, so Back returns to the previous page.
 *
 * @param <T> the fragment this builder makes
 */
public abstract class FragmentBuilder<T extends Fragment> {

    private Context mContext;
    private boolean mClearFragmentStack;
    private boolean mDebugMode;

    public FragmentBuilder(Context context) {
        mContext = context;
    }

    /**
     * For subclasses that are re-created without a context (from a Parcel); such a builder can
     * still {@link #create()} its fragment but cannot {@link #display()} it.
     */
    protected FragmentBuilder() {
    }

    /** A new fragment carrying this builder's arguments. */
    public abstract T create();

    /** The tag of the page in the fragment manager and on the back stack. */
    public abstract String getPageTag();

    /** The id of the view in the activity that holds the pages. */
    protected abstract int getContainerResID();

    public Context getContext() {
        return mContext;
    }

    /** The activity to show the page in, for a builder made without one. */
    public FragmentBuilder<T> setContext(Context context) {
        mContext = context;
        return this;
    }

    /** Logs each page this builder displays, with the back stack it lands on. */
    public FragmentBuilder<T> setDebugMode() {
        mDebugMode = true;
        return this;
    }

    /** The next {@link #display()} first empties the back stack, so the page becomes the root. */
    public FragmentBuilder<T> clearFragmentStack() {
        mClearFragmentStack = true;
        return this;
    }

    /**
     * Puts a new fragment into the container of the builder's activity and adds the change to the
     * back stack. Does nothing when the builder has no activity, or when that activity is finishing.
     */
    public void display() {
        FragmentActivity activity = findActivity(mContext);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (mClearFragmentStack) {
            mClearFragmentStack = false;
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        String tag = getPageTag();
        if (mDebugMode) {
            L.v("display " + tag + " over " + fragmentManager.getBackStackEntryCount() + " pages");
        }
        fragmentManager.beginTransaction()
                .replace(getContainerResID(), create(), tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    private static FragmentActivity findActivity(Context context) {
        while (context != null) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
