/*
 * Base for estate MVP fragments. On attach to an EstateActivity, it registers itself as the
 * activity's current fragment so that back presses and activity results are routed to it, and it
 * shares the activity's toolbar manager.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * baseFragment封装
 */

public abstract class EstateBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> {

    protected EstateActivity mActivity;

    protected EstateTitleBarManager mToolBarManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EstateActivity) {
            this.mActivity = (EstateActivity) activity;

            this.mActivity.setCurrentFragment(this);
            this.mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Relies on onAttach having stored an EstateActivity in mActivity.
        mToolBarManager = mActivity.getToolBarManager();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mToolBarManager != null) {
            // Puts the shared toolbar back to its default back icon with the save button hidden,
            // so the next fragment starts from that state.
            mToolBarManager.renew();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Default: not handled, so EstateActivity goes on to close the page.
        return false;
    }

}
