/*
 * Fragment builder for user pages whose fragments always go into the
 * containerFl_user_activity_main container.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class UserFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public UserFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Context-free constructor; UserActivity supplies the context later through setContext before
     * display.
     */
    protected UserFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return R.id.containerFl_user_activity_main;
    }
}
