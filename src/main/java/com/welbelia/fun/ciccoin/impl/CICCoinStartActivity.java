/*
 * Hosts the "my integral" pages as fragments under one toolbar. onCreate shows
 * AppUserEcIntegralFragment once, and that fragment reports itself through setCurrentFragment.
 * Back presses from the system or the toolbar arrow go first to that fragment and then to
 * pageBack, which closes the activity rather than leaving it with no page.
 */
package com.welbelia.fun.ciccoin.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralBaseFragment;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralTitleBarManager;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralContainerView;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralTitleBarView;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.page.AppUserEcIntegralFragment;
import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Entry of "my integral" (CIC coin): hosts AppUserEcIntegralFragment.
 */
public class CICCoinStartActivity extends AppBaseActivity implements EcIntegralContainerView {
    /**
     * Back stack size at or below which pageBack finishes the activity. With the value 1, a count
     * of 0 or 1 finishes and a count of 2 pops one entry.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    private EcIntegralTitleBarManager mToolBarManager;
    private WeakReference<EcIntegralBaseFragment> mCurrentFragmentWeakRef;

    public static void start(Context context) {
        Intent intent = new Intent(context, CICCoinStartActivity.class);
        // A context that is not an activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_integral_manager_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_ec_integral_manager_activity_main);
        mToolBarManager = new EcIntegralTitleBarManager(this, toolbar);
        mToolBarManager.init();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On recreation the fragment manager restores the earlier fragments, so adding the first
        // page again would stack a second copy.
        if (savedInstanceState == null) {
            new AppUserEcIntegralFragment.Builder(this).display();
        }
    }

    @Override
    public void setCurrentFragment(EcIntegralBaseFragment fragment) {
        // Held weakly so the activity does not keep a removed fragment alive; onBackPressed treats
        // a cleared reference like no fragment.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    @Override
    public EcIntegralTitleBarView getEcIntegralToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            EcIntegralBaseFragment fragment = mCurrentFragmentWeakRef.get();
            // True from the fragment means it consumed the press, so neither pageBack nor the
            // activity acts on it.
            if (fragment != null && fragment.onBackPressed()) {
                return;
            }
        }
        pageBack();
    }

    @Override
    public void exitMyIntegralModule() {
        finish();
    }

    @Override
    public void goBackPage(int fragmentId) {
        AppApplication.goBackPage(fragmentId);
    }

    @Override
    public void pageBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            // Calls the inherited back handling directly and skips this class's onBackPressed
            // override, so the fragment is not asked a second time.
            super.onBackPressed();
        }
    }
}
