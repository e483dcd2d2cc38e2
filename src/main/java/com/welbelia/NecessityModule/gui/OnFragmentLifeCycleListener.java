package com.welbelia.NecessityModule.gui;

import android.content.Context;
import android.view.View;

import com.welbelia.NecessityModule.bean.NecessityClass;

import java.util.ArrayList;

/**
 * override the method to update the UI with the loaded necessity classes
 *
 */
public interface OnFragmentLifeCycleListener {
    /**
     * Called with the loaded classes so the page can adjust its root view.
     */
    abstract void updateUI(Context context, View rootView, ArrayList<NecessityClass> necessityClasses);

    /**
     * No-op default for factories that need no extra UI update.
     */
    public static class Impl implements OnFragmentLifeCycleListener {

        @Override
        public void updateUI(Context context, View rootView, ArrayList<NecessityClass> necessityClasses) {
        }
    }

}
