package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.StartActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.ServerUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The login page as the left menu's login entry opens it: right password, wrong password, empty field. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StandInServer.start();
        System.setProperty(ServerUtil.PROPERTY_SERVER_BASE_URL, sServer.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /** Splash, home page, then the left menu's login entry; the login page it starts. */
    private LoginActivity openLoginFromLeftMenu() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(AppConfiguration.getInstance().ifIsLogin());

        main.findViewById(R.id.logoutLl_main_fragment_left_menu).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void enter(Activity activity, String userName, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(userName);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.logoutTv_main_fragment_left_menu).performClick();
    }

    /** Idles the main looper until the condition holds or 10 s pass. */
    static boolean waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.holds();
    }

    interface Condition {
        boolean holds();
    }

    private static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void rightPasswordLogsInAndClosesTheLoginPage() throws Exception {
        final LoginActivity login = openLoginFromLeftMenu();
        enter(login, "resident01", "Savannah#2024");

        assertTrue("the login page did not close", waitFor(new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(string(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfiguration.getInstance().ifIsLogin());
        assertEquals("10001", AppConfiguration.getInstance().getUserLoginBean().getUserId());
    }

    @Test
    public void wrongPasswordShowsItsMessageAndStaysOnThePage() throws Exception {
        final LoginActivity login = openLoginFromLeftMenu();
        enter(login, "resident01", "wrong");

        assertTrue("no message", waitFor(new Condition() {
            @Override
            public boolean holds() {
                return string(R.string.login_error_password).equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertFalse(login.isFinishing());
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
    }

    @Test
    public void emptyFieldsShowTheirMessages() throws Exception {
        LoginActivity login = openLoginFromLeftMenu();
        enter(login, "", "Savannah#2024");
        ShadowLooper.idleMainLooper();
        assertEquals(string(R.string.login_user_hint_text), ShadowToast.getTextOfLatestToast());

        enter(login, "resident01", "");
        ShadowLooper.idleMainLooper();
        assertEquals(string(R.string.login_password_hint_text), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
    }
}
