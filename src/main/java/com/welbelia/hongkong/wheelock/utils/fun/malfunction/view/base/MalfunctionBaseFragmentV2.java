package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Base of the repair report fragments shown in a MalfunctionContainerView: besides the user and
 * picker forwarding of MalfunctionBaseMvpFragment, it registers itself with the host, so back
 * presses and activity results reach it, and lends the host's title bar.
 */
public abstract class MalfunctionBaseFragmentV2<V extends BaseView, P extends BasePresenter<V>>
        extends MalfunctionBaseMvpFragment<V, P> {

    /**
     * Set in onAttach when the host implements MalfunctionContainerView; null otherwise.
     */
    protected MalfunctionContainerView mContainerView;

    /**
     * The host's title bar, set in onViewCreated; null when the host has none.
     */
    protected MalfunctionTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a MalfunctionContainerView fails at attach time, so later code can
        // use mContainerView without a null check.
        if (activity instanceof MalfunctionContainerView) {
            mContainerView = (MalfunctionContainerView) activity;
            // The host must also be a FragmentActivity, or this cast throws.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException(MalfunctionContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both steps run before super.onViewCreated, so code the base class runs there already has
        // the title bar, and the host already sends back presses and results to this fragment.
        mToolBarManager = mContainerView.getSampleToolBarView();
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    public MalfunctionContainerView getContainerView() {
        return mContainerView;
    }

    public MalfunctionTitleBarView getToolBarManager() {
        return mToolBarManager;
    }
}
