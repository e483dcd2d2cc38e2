/*
 * Covers the login page's forget-password flow by e-mail. openFindPassword goes from the home
 * page's left menu to the login page, taps forget password and picks the e-mail choice in the
 * dialog that appears. It leaves the activity showing FindPassword8EmailFragment. send then fills
 * in the account and taps reset, and each test waits for the toast the server's answer produces. A
 * further check is which fragment the login container shows afterwards.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import static com.welbelia.hongkong.wheelock.savannah.AppDriver.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.welbelia.hongkong.wheelock.savannah.AppDriver;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login page's "forget password" entry, by e-mail. */
public class FindPassword8EmailTest extends StandInAppTest {

    /**
     * This is the fragment currently in the login activity's container, which tells which page of
     * the flow is showing.
     */
    private static Fragment current(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.container_fl_login_activity_main);
    }

    /** The login page, its "forget password" entry, then the e-mail choice of the dialog it shows. */
    private static LoginActivity openFindPassword() {
        MainActivity main = startApp();
        main.findViewById(R.id.logoutLl_main_fragment_left_menu).performClick();
        final LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.forget_password).performClick();
        final String viaEmail = string(R.string.login_lost_via_email_registered);
        // The dialog is shown asynchronously, so the test polls for the latest dialog to be
        // showing and to contain the e-mail choice's text.
        assertTrue("no choice dialog", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && findText(dialog.getWindow().getDecorView(), viaEmail) != null;
            }
        }));
        // A second idle lets the fragment switch that follows the choice take effect before it is
        // checked.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), viaEmail).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(login) instanceof FindPassword8EmailFragment);
        return login;
    }

    private static void send(LoginActivity login, String account) {
        ((EditText) login.findViewById(R.id.resetAccountEt_login_fragment_forget_password)).setText(account);
        login.findViewById(R.id.resetPasswordBtn_login_fragment_forget_password).performClick();
    }

    @Test
    public void accountWithEmailGetsThePasswordSentAndReturnsToLogin() {
        final LoginActivity login = openFindPassword();
        // resident01 is the account the test expects to have an e-mail address.
        send(login, "resident01");
        assertTrue("no message", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                return string(R.string.login_tips_password_sent_to_email).equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // After the toast, one more idle lets the page return to the login fragment. The activity
        // stays open.
        ShadowLooper.idleMainLooper();
        assertTrue(current(login) instanceof LoginFragment);
        assertFalse(login.isFinishing());
    }

    @Test
    public void accountWithoutEmailIsToldSoAndStays() {
        final LoginActivity login = openFindPassword();
        // resident02 is the account the test expects to have no e-mail address.
        send(login, "resident02");
        assertTrue("no message", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                return string(R.string.login_tips_not_provide_email).equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // The page stays on the e-mail form. The last check requires the title view to sit
        // directly inside the toolbar.
        assertTrue(current(login) instanceof FindPassword8EmailFragment);
        assertTrue("the title lies on the bar", login.findViewById(R.id.titleTv_login_activity_main).getParent()
                == login.findViewById(R.id.toolbar_login_activity_main));
    }
}
