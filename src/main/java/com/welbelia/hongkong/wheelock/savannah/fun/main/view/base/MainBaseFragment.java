/*
 * Base for fragments hosted by MainActivity. onAttach rejects any other host, keeps a typed
 * reference to it and takes its support fragment manager. Analytics events are forwarded to that
 * host. The back-press and offline-view hooks do nothing here and are meant to be overridden.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseViewFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class MainBaseFragment extends AppBaseViewFragment implements GoogleAnalyticsView {
    protected MainActivity mActivity = null;

    public static final String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "启动该页的fragment所处的activity必须是继承fragmentActivity";

    
    @Override
    public void onAttach( Activity activity ) {
        super.onAttach(activity);

        // The check runs before the cast below, so the cast cannot fail; any other host gets a
        // RuntimeException carrying the constant message.
        if (activity instanceof MainActivity) {
        } else {
            throw new RuntimeException(WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }

        this.mActivity = (MainActivity) activity;

        // 赋值为接入父级activity（且父级activity继承fragmentActivity）的manger
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void sendTracker( String category , String action , String label , int value ) {
        // mActivity is set only in onAttach, so this works only while the fragment is attached.
        mActivity.sendTracker(category, action, label, value);
    }

    public void showUserOffLineView( String info ) {

    }

    /**
     * Returns false by default; subclasses override it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
