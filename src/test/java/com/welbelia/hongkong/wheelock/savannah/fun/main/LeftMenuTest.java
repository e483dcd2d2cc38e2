/*
 * Walks the home screen's drawer menu through one session. It opens and closes the menu, then
 * sends a guest to the login page and logs in through that page. After login it checks that the
 * avatar opens the personal center and that the account entry logs out. Drawer moves are run to
 * completion by settle, which steps the slide frame by frame on the main looper. Started
 * activities are read in order with nextStarted, so each start the code triggers must be popped
 * before the next check.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The side menu of the home screen opens and closes, shows its entries' words, and its entries follow the login state. */
public class LeftMenuTest extends StandInAppTest {

    @Test
    public void menuOpensAndClosesAndFollowsTheLogin() throws Exception {
        MainActivity main = launchHome().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout_main_activity_main);
        View menu = main.findViewById(R.id.leftMenuFl_main_activity_main);
        // The same entry acts for both states: a guest is sent to the login page, while a
        // logged-in user is asked to log out.
        View account = menu.findViewById(R.id.logoutLl_main_fragment_left_menu);
        assertFalse(drawer.isDrawerOpen(menu));

        // open: each entry shows its word; then back closes it
        openMenu(drawer, menu);
        // For each entry, the loop checks that the entry is visible with a real height and that
        // its first child is a TextView with non-empty text.
        int[] entries = {R.id.shoppingCartRl_main_fragment_left_menu, R.id.orderCenterRl_main_fragment_left_menu,
                R.id.MyIntegralRl_main_fragment_left_menu, R.id.voucherRl_main_fragment_left_menu,
                R.id.booking_record_main_fragment_left_menu, R.id.contact_us_main_fragment_left_menu,
                R.id.settingsLl_main_fragment_left_menu, R.id.logoutLl_main_fragment_left_menu};
        View avatar = menu.findViewById(R.id.userAvatarIv_main_fragment_left_menu);
        assertTrue("the avatar shown", avatar.isShown() && avatar.getHeight() > 0);
        for (int id : entries) {
            ViewGroup entry = (ViewGroup) menu.findViewById(id);
            String name = main.getResources().getResourceEntryName(id);
            assertTrue(name + " shown", entry.isShown() && entry.getHeight() > 0);
            assertTrue(name + " has a word", ((TextView) entry.getChildAt(0)).getText().length() > 0);
        }
        // Back with the drawer open only closes the drawer; isFinishing stays false, so the
        // activity is not left.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(menu));
        assertFalse(main.isFinishing());

        // a guest is sent to the login page, and the menu closes
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        openMenu(drawer, menu);
        // As a guest, the account entry starts LoginActivity and closes the drawer, which settle
        // then runs to its end.
        account.performClick();
        settle(drawer);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(menu));

        // the app's own login with a stand-in account
        ActivityController<LoginActivity> loginPage = Robolectric.buildActivity(LoginActivity.class, login).setup();
        ((TextView) loginPage.get().findViewById(R.id.username)).setText("resident01");
        ((TextView) loginPage.get().findViewById(R.id.password)).setText("Savannah#2024");
        TextView loginButton = (TextView) loginPage.get().findViewById(R.id.logoutTv_main_fragment_left_menu);
        assertTrue("the login button has a word", loginButton.getText().length() > 0);
        // The login request runs off the main thread. waitFor polls ifIsLogin, idling the main
        // looper, until it turns true or 30 s pass.
        loginButton.performClick();
        waitFor("the login", () -> AppConfiguration.getInstance().ifIsLogin());
        assertEquals("resident01", AppConfiguration.getInstance().getUserLoginBean().getUserName());
        assertTrue(loginPage.get().isFinishing());
        // The login page ends with RESULT_OK, so the screen that opened it can tell a completed
        // login.
        assertEquals(Activity.RESULT_OK, shadowOf(loginPage.get()).getResultCode());
        // Popping this start leaves the queue empty, so the later nextStarted reads the personal
        // center start, not a leftover from login.
        nextStarted(); // whatever the login page started

        // logged in: the avatar opens the personal center
        openMenu(drawer, menu);
        menu.findViewById(R.id.userAvatarIv_main_fragment_left_menu).performClick();
        settle(drawer);
        assertEquals(PersonalCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(menu));

        // logged in: the account entry asks to log out; confirming logs out and restarts the home
        openMenu(drawer, menu);
        account.performClick();
        // Idling shows the confirm dialog the click posts, so ShadowDialog can return it as the
        // latest dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button confirms. The login state is cleared, a new MainActivity is started,
        // and the current one finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * Opens from the start edge and settles the slide; it fails at once if the drawer did not end
     * up open.
     */
    private static void openMenu(DrawerLayout drawer, View menu) {
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(menu));
    }

    /** Runs the drawer's slide frame by frame, as drawing does on a device. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames give about a second of looper time. computeScroll advances the
        // drawer's drag helper each frame, which on a device the drawing pass does. Without it,
        // the slide would not finish and isDrawerOpen would keep its old value.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        // A last idle runs whatever the end of the slide posts, such as drawer listeners.
        ShadowLooper.idleMainLooper();
    }
}
