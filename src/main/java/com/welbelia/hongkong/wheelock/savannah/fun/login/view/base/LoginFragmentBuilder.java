package com.welbelia.hongkong.wheelock.savannah.fun.login.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Login pages are placed in the container of login_activity_main, so they are displayed only in
 * LoginActivity.
 */
public abstract class LoginFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public LoginFragmentBuilder(Context context) {
        super(context);
    }

    protected LoginFragmentBuilder() {
        super();
    }

    /**
     * Every login page goes into this container, so a builder used in an activity without this
     * view has nowhere to place its page.
     */
    @Override
    protected int getContainerResID() {
        return R.id.container_fl_login_activity_main;
    }
}
