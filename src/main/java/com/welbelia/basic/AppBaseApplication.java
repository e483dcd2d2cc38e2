package com.welbelia.basic;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base of the app's Application: sets the build type the server options are chosen by, and keeps
 * the list of open activities (oldest first) so that pages can be closed several at a time.
 */
public abstract class AppBaseApplication extends Application implements GoogleAnalyticsView {

    /**
     * The open activities, oldest first. Activities add themselves when created and remove
     * themselves when destroyed.
     */
    protected static final ActivityWeakReferenceList sActivityWeakReferenceList = new ActivityWeakReferenceList();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any server option is built.
        ServerOptionConstants.setGlobalBuildType(getGlobalBuildType());
    }

    /**
     * @return one of ServerOptionConstants.BUILD_TYPE_*: which servers the app talks to
     */
    protected abstract int getGlobalBuildType();

    /**
     * @return whether the skins built into the app are loaded with the "ca" name prefix
     */
    protected abstract boolean isAddCaSkinPrefixBuildInLoader2SkinCompatManager();

    /**
     * @return whether this is a release build
     */
    public abstract boolean isRelease();

    public static void addActivity2List(AppCompatActivity activity) {
        sActivityWeakReferenceList.add(activity);
    }

    public static void removeActivity4List(AppCompatActivity activity) {
        sActivityWeakReferenceList.remove(activity);
    }

    /**
     * Closes the given number of pages, newest first. A step larger than the number of open
     * pages closes them all.
     */
    public static void goBackPage(int step) {
        // The loop walks from the newest entry. Collected or already finishing entries are skipped
        // and not counted, so step counts pages actually closed. For example, with 4 open pages,
        // step 2 closes indexes 3 and 2.
        for (int i = sActivityWeakReferenceList.size() - 1; i >= 0 && step > 0; i--) {
            AppCompatActivity activity = sActivityWeakReferenceList.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                step--;
            }
        }
    }

    /**
     * Goes back to the page the current function was entered from: closes every page above the
     * oldest page of the current page's kind (activity class).
     */
    public static void back2Page() {
        // An empty list, or a collected top entry, leaves every page open.
        int top = sActivityWeakReferenceList.size() - 1;
        AppCompatActivity current = top >= 0 ? sActivityWeakReferenceList.get(top) : null;
        if (current == null) {
            return;
        }
        int entry = top;
        // The scan runs down to the oldest entry, so entry ends at the lowest index of the current
        // class. For example, with [A, B, A, C, A] it reaches 0, and indexes 4 to 1 are closed.
        // With no older page of that class, nothing closes.
        for (int i = top - 1; i >= 0; i--) {
            AppCompatActivity activity = sActivityWeakReferenceList.get(i);
            if (activity != null && activity.getClass() == current.getClass()) {
                entry = i;
            }
        }
        for (int i = top; i > entry; i--) {
            AppCompatActivity activity = sActivityWeakReferenceList.get(i);
            // finish() does not remove the entry; it leaves the list only when the activity calls
            // removeActivity4List as it is destroyed.
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * The open activities held weakly, so that a list entry never keeps a closed activity alive.
     */
    protected static class ActivityWeakReferenceList {
        private final ArrayList<WeakReference<AppCompatActivity>> mList = new ArrayList<>();

        synchronized void add(AppCompatActivity activity) {
            // Collected entries are pruned on every add, so the list does not grow with dead
            // references.
            removeCollected();
            mList.add(new WeakReference<>(activity));
        }

        synchronized void remove(AppCompatActivity activity) {
            for (int i = mList.size() - 1; i >= 0; i--) {
                AppCompatActivity item = mList.get(i).get();
                // Collected entries met on the way are dropped as well.
                if (item == null || item == activity) {
                    mList.remove(i);
                }
            }
        }

        public synchronized int size() {
            return mList.size();
        }

        /**
         * @return the activity at the index (0 = oldest), or null when it has been collected
         */
        public synchronized AppCompatActivity get(int index) {
            // The index must be below size().
            return mList.get(index).get();
        }

        private void removeCollected() {
            for (int i = mList.size() - 1; i >= 0; i--) {
                if (mList.get(i).get() == null) {
                    mList.remove(i);
                }
            }
        }
    }
}
