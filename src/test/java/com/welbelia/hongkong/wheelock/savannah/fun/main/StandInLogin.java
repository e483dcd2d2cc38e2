package com.welbelia.hongkong.wheelock.savannah.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Logs in through the app's login page with a stand-in account (see stubs/standin/data.json). */
public final class StandInLogin {

    private StandInLogin() {
    }

    /** Logs in (again, when logged in already: then the server issues a new token). */
    public static void login(String userName, String password) throws Exception {
        AppConfiguration configuration = AppConfiguration.getInstance();
        String tokenBefore = configuration.ifIsLogin() ? configuration.getUserLoginBean().getUserToken() : null;
        LoginActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) page.findViewById(R.id.username)).setText(userName);
        ((TextView) page.findViewById(R.id.password)).setText(password);
        // the login button of the login page
        page.findViewById(R.id.logoutTv_main_fragment_left_menu).performClick();
        long end = System.currentTimeMillis() + 30000;
        while (!configuration.ifIsLogin() || configuration.getUserLoginBean().getUserToken().equals(tokenBefore)) {
            assertTrue("timed out waiting for the login", System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(userName, AppConfiguration.getInstance().getUserLoginBean().getUserName());
        // whatever the login page started
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }
}
