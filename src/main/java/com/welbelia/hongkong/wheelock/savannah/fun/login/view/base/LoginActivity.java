package com.welbelia.hongkong.wheelock.savannah.fun.login.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.LoginFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;

import rx.Observable;
import rx.functions.Action1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * The login page (LoginFragment), with the "find password by e-mail" page behind it. A successful
 * login stores the user and finishes this activity with RESULT_OK.
 */
public class LoginActivity extends AppBaseActivity {

    /**
     * With this many back-stack entries or fewer, back closes the activity instead of popping.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    private LoginTitleBarManager mToolBarManager;

    /**
     * Opens the login page. Nobody waits for its result.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the login page at once, and returns its answer: resultCode() is RESULT_OK after a
     * successful login. The answer is kept, so a later subscriber still gets it. targetUI() is the
     * activity.
     */
    public static <T extends FragmentActivity> Observable<Result<T>> start(T activity) {
        // cache() lets the subscription below and the caller's share one launch. Without it, each
        // subscriber would start the activity again.
        Observable<Result<T>> result = RxActivityResult.on(activity)
                .startIntent(new Intent(activity, LoginActivity.class))
                .cache();
        // This subscription launches the page at once, even if the caller never subscribes. Errors
        // here are only printed; the caller still receives them through the cache.
        result.subscribe(new Action1<Result<T>>() {
            @Override
            public void call(Result<T> r) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_login_activity_main);
        TextView titleTv = (TextView) findViewById(R.id.titleTv_login_activity_main);
        mToolBarManager = new LoginTitleBarManager(toolbar, titleTv);
        // The toolbar's back icon follows the same rule as the device back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On re-creation the fragment manager restores the pages itself. Displaying LoginFragment
        // again would add a second copy.
        if (savedInstanceState == null) {
            new LoginFragment.Builder(this).display();
        }
    }

    public LoginTitleBarManager getLoginToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void onBackPressed() {
        // At or below BACK_STACK_ENTRY_COUNT the activity finishes, so with the default of 1 the
        // last page is never popped on its own.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
