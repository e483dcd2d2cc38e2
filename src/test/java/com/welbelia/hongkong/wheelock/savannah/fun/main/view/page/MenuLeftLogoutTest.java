/*
 * Checks that confirming logout from the left menu clears the login and restarts the home page as
 * a guest page. The test starts logged in through AppDriver's startAppLoggedIn, confirms the
 * dialog the logout entry opens, then follows the new MainActivity with next. On that page the
 * same entry must lead to LoginActivity.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.page;

import static com.welbelia.hongkong.wheelock.savannah.AppDriver.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The left menu's logout entry. */
public class MenuLeftLogoutTest extends StandInAppTest {

    @Test
    public void confirmedLogoutReturnsToTheGuestHomePage() {
        MainActivity main = startAppLoggedIn("resident01", "Savannah#2024");
        // The test relies on a real login; without it, the entry below would open the login page
        // and not the logout dialog.
        assertTrue(AppConfiguration.getInstance().ifIsLogin());

        // The click goes straight to the entry's view without opening the drawer, so only its
        // click handling is tested.
        main.findViewById(R.id.logoutLl_main_fragment_left_menu).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Confirming runs the logout; idling then lets the restart posted after it run.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        // The old home finishes; the new one is taken from the intent it started.
        assertTrue(main.isFinishing());
        // the fresh home page treats the user as a guest: its login entry opens the login page
        MainActivity guestHome = next(main, MainActivity.class);
        // On the guest home, the same entry opens LoginActivity, which shows that the new page
        // reads the cleared login state.
        guestHome.findViewById(R.id.logoutLl_main_fragment_left_menu).performClick();
        next(guestHome, LoginActivity.class);
    }
}
