package com.welbelia.hongkong.wheelock.savannah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app in tests as a user does: the launcher, the pages it starts, the login page. */
public final class AppDriver {

    /**
     * Static helpers only; never instantiated.
     */
    private AppDriver() {
    }

    /**
     * Polled on the test thread by waitFor, after each idle of the main looper.
     */
    public interface Condition {
        boolean holds();
    }

    /** Idles the main looper until the condition holds or 30 s pass; whether it held. */
    public static boolean waitFor(Condition condition) {
        // 30 000 ms of wall time. The main looper is idled on every pass so posted callbacks run
        // between checks.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return true;
            }
            try {
                // The 20 ms sleep gives background threads time to progress: at most about 1500
                // passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up, reporting false without a last check.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline, so a condition that came true during the final sleep
        // still counts.
        return condition.holds();
    }

    public static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** The launcher's splash, then the home page it opens (StandInAppTest.launchHome). */
    public static MainActivity startApp() {
        return StandInAppTest.launchHome().get();
    }

    /** Starts the activity that {@code from} started last, of the class expected. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue; a second call gets the one after
        // it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " was not started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Setup runs the activity to resumed. The idle lets anything it posted run before the test
        // goes on.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Types the account and password into the login page and presses its login button. */
    public static void enter(Activity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(userName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.logoutTv_main_fragment_left_menu).performClick();
    }

    /** Logs in on the login page and waits until it closes. */
    public static void logIn(final LoginActivity login, String userName, String password) {
        enter(login, userName, password);
        // The login page finishing is taken as a successful login; waits up to 30 s.
        assertTrue("the login page did not close", waitFor(new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        }));
    }

    /** The home page, logged in through the left menu's login entry. */
    public static MainActivity startAppLoggedIn(String userName, String password) {
        MainActivity main = startApp();
        // The left menu's login entry is expected to start LoginActivity, which next() checks.
        main.findViewById(R.id.logoutLl_main_fragment_left_menu).performClick();
        logIn(next(main, LoginActivity.class), userName, password);
        return main;
    }
}
