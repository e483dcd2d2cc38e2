/*
 * Checks the login page as it is reached from the home page's left menu. openLoginFromLeftMenu
 * starts the app, confirms no one is logged in and taps the menu's login entry. It then returns
 * the LoginActivity that entry starts. The tests enter credentials and then poll or idle for the
 * outcome, checking whether the page finishes, which toast appears and whether AppConfiguration
 * reports a login.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welbelia.hongkong.wheelock.savannah.AppDriver;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.welbelia.hongkong.wheelock.savannah.AppDriver.*;

/** The login page as the left menu's login entry opens it: right password, wrong password, empty field. */
public class LoginTest extends StandInAppTest {

    /** Splash, home page, then the left menu's login entry; the login page it starts. */
    private LoginActivity openLoginFromLeftMenu() {
        MainActivity main = startApp();
        // The tests rely on starting logged out; otherwise the login checks below would prove
        // nothing.
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        main.findViewById(R.id.logoutLl_main_fragment_left_menu).performClick();
        return next(main, LoginActivity.class);
    }

    @Test
    public void rightPasswordLogsInAndClosesTheLoginPage() throws Exception {
        final LoginActivity login = openLoginFromLeftMenu();
        enter(login, "resident01", "Savannah#2024");

        // Login goes to the server in the background, so the test polls for the page to finish.
        assertTrue("the login page did not close", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        }));
        // The page closes with RESULT_OK, and the stored user is 10001, the account just entered.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(string(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfiguration.getInstance().ifIsLogin());
        assertEquals("10001", AppConfiguration.getInstance().getUserLoginBean().getUserId());
    }

    @Test
    public void wrongPasswordShowsItsMessageAndStaysOnThePage() throws Exception {
        final LoginActivity login = openLoginFromLeftMenu();
        enter(login, "resident01", "wrong");

        // The wrong password is only detected after the server answers, so the toast is polled
        // for.
        assertTrue("no message", AppDriver.waitFor(new Condition() {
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
        // An empty field gives its message after a single idle of the main looper, with no polling
        // for a server answer.
        enter(login, "", "Savannah#2024");
        ShadowLooper.idleMainLooper();
        assertEquals(string(R.string.login_user_hint_text), ShadowToast.getTextOfLatestToast());

        // The same check runs for the password field, with the account filled in this time.
        enter(login, "resident01", "");
        ShadowLooper.idleMainLooper();
        assertEquals(string(R.string.login_password_hint_text), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
    }
}
