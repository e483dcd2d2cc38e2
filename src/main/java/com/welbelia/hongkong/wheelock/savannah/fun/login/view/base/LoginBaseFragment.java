package com.welbelia.hongkong.wheelock.savannah.fun.login.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Base of the pages hosted in LoginActivity: it hands them the activity's toolbar, renewed to the
 * default look each time a page's view is created.
 */
public abstract class LoginBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> {

    protected LoginTitleBarManager mToolBarManager;
    protected LoginActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Pages use the activity as a LoginActivity for the toolbar, so any other host fails here
        // at attach rather than later.
        if (!(activity instanceof LoginActivity)) {
            throw new RuntimeException("该fragment所在的activity必须是LoginActivity");
        }
        mActivity = (LoginActivity) activity;
        mFragmentManager = mActivity.getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mToolBarManager = mActivity.getLoginToolBarManager();
        // Every page starts from the default look. Toolbar settings a page makes after this call
        // are kept.
        mToolBarManager.renew();
        super.onViewCreated(view, savedInstanceState);
    }
}
