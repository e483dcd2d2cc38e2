/*
 * Logs a user in through the real LoginActivity. It starts the page from the application and
 * builds it with Robolectric from that intent. AppDriver.enter then fills in and submits the
 * credentials, and the code waits until the configuration holds a login with a new token. Finally
 * it empties the queue of started activities.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welbelia.hongkong.wheelock.savannah.AppDriver;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs in through the app's login page with a stand-in account (see stubs/standin/data.json). */
public final class StandInLogin {

    /**
     * Only the static login method is meant to be used, so the class has no instances.
     */
    private StandInLogin() {
    }

    /** Logs in (again, when logged in already: then the server issues a new token). */
    public static void login(String userName, String password) throws Exception {
        AppConfiguration configuration = AppConfiguration.getInstance();
        // The earlier token is kept so a repeat login can be told apart from the state before. A
        // guest gives null.
        String tokenBefore = configuration.ifIsLogin() ? configuration.getUserLoginBean().getUserToken() : null;
        LoginActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        AppDriver.enter(page, userName, password);
        // A login only counts once the token differs from tokenBefore. With tokenBefore null,
        // equals is false, so any token passes; when already logged in, the old token has to be
        // replaced.
        StandInAppTest.waitFor("the login", () -> configuration.ifIsLogin()
                && !configuration.getUserLoginBean().getUserToken().equals(tokenBefore));
        // The stored user name must match the one entered, so a leftover login under another name
        // fails here.
        assertEquals(userName, AppConfiguration.getInstance().getUserLoginBean().getUserName());
        // whatever the login page started
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }
}
