/*
 * Hosts the contact-us fragment in a single container with a shared toolbar manager. onCreate
 * injects routed extras, binds the toolbar, and displays ContactUsFragment unless the container
 * already holds a fragment. Back presses finish the activity once the back stack is down to
 * exactly one entry.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.contactUs.view.page.ContactUsFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.PubToolBarManager;

public class ContactUsActivity extends AppBaseActivity{


    public static int BACKSTACKENTRYCOUNT = 1;

    Toolbar mToolbar;

    public String mRouter_PageName;

    public static int mContainerResID = R.id.container_fragment;
    private PubToolBarManager mToolBarManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        // A context that is not an Activity must start the activity in a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mRouter_PageName from the intent before any UI is built.
        ARouter.getInstance().inject(this);
        // 把页面丢人容器
        setContentView(R.layout.pub_activity_base);
        ButterKnife.bind(this);
        initArgs();
        initUi();
    }
    private void initUi() {
        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager.init();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the fragment manager restores the previous fragment, so
        // ContactUsFragment is displayed only when the container is empty, which avoids a second
        // copy.
        if (getSupportFragmentManager().findFragmentById(mContainerResID) == null) {
            goToFragment();
        }
    }
    private void goToFragment() {
        new ContactUsFragment.Builder(this).display();
    }

    @Override
    public void onBackPressed()
    {
        // Exactly one entry finishes the activity; two entries pop down to one, and with zero
        // entries the base class handles the press.
        if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public PubToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    private void initArgs() {

    }

}
