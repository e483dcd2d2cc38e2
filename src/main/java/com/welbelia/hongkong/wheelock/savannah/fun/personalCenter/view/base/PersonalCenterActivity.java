/*
 * Hosts the personal-centre pages in one activity. The static starters put a page tag in the
 * intent. On a fresh start, onCreate builds the shared toolbar manager and shows either the
 * reset-password page or the home page. Pages reach the toolbar and back navigation through the
 * PersonalCenterContainerView methods. The toolbar's navigation icon and pageBack both end in
 * onBackPressed, which closes the activity once the fragment back stack is down to
 * BACK_STACK_ENTRY_COUNT entries.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.inter.PersonalCenterContainerView;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.page.PersonalCenterHomeFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.page.ResetPasswordFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;

/**
 * The personal centre: the user's detail with the e-card, account and password entries, and the
 * reset-password page.
 */
public class PersonalCenterActivity extends AppBaseActivity implements PersonalCenterContainerView {
    /**
     * Key of the intent extra that start fills with the page tag; onCreate reads it back to choose
     * the first page.
     */
    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    /**
     * Threshold read by onBackPressed: with a back stack of this many entries or fewer, back
     * closes the activity instead of popping a page.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Made in onCreate and handed to every page through getPersonalCenterToolBarManager; null
     * before onCreate runs.
     */
    private PersonalCenterTitleBarManager mToolBarManager;

    public static void startPersonalCenterHome(Context context) {
        start(context, PersonalCenterHomeFragment.PAGE_TAG);
    }

    public static void startResetPassword(Context context) {
        start(context, ResetPasswordFragment.PAGE_TAG);
    }

    /**
     * Both public starters end here, so the page tag is the only thing that differs between them.
     */
    private static void start(Context context, String pageTag) {
        Intent intent = new Intent(context, PersonalCenterActivity.class).putExtra(EXTRA_PAGE_TAG, pageTag);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_personal_center_activity_main);
        TextView titleTv = (TextView) findViewById(R.id.titleTv_personal_center_activity_main);
        ImageView cardIv = (ImageView) findViewById(R.id.membershipCardIv_personal_center_activity_main);
        mToolBarManager = new PersonalCenterTitleBarManager(toolbar, titleTv, cardIv);
        // Puts the toolbar in its default state before any page sets its title.
        mToolBarManager.renew();
        // The navigation icon goes through onBackPressed, so it follows the same back-stack rule
        // as the device back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation, the fragment manager restores the pages itself; displaying one again
        // here would add a second copy.
        if (savedInstanceState == null) {
            // Either the page tag or the router's page-name extra selects reset password. Any
            // other value, including a missing extra, falls to the home page.
            String pageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG);
            // A route names its page in its own extra.
            if (ResetPasswordFragment.PAGE_TAG.equals(pageTag) || RouterManger.HongkongCommon.ResetPassword.ROUTE
                    .getPageName().equals(getIntent().getStringExtra(RouterManger.EXTRA_ROUTER_PAGE_NAME))) {
                new ResetPasswordFragment.Builder(this).display();
            } else {
                new PersonalCenterHomeFragment.Builder(this).display();
            }
        }
    }

    @Override
    public PersonalCenterTitleBarManager getPersonalCenterToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Example: with one entry (1 <= 1) the activity finishes; with two, super pops the top
        // page and the earlier one shows again.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
