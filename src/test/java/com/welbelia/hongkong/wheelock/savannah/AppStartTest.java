/*
 * Checks start-up the way Android performs it. The launch intent is resolved from the package
 * manager, the splash is built from it and the main looper clock is advanced; the intent the
 * splash started is then used to build the home page. A second test logs in, changes the account's
 * stored mobile number on the server, starts the splash again and waits until the kept login bean
 * carries the new number. printScreen and appendTexts write a text dump of the visible views that
 * have ids to standard output.
 */
package com.welbelia.hongkong.wheelock.savannah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.StartActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.page.HomeFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


/** The app starts as Android starts it: the application, then the launcher's splash, then the home page; the splash refreshes a kept login. */
public class AppStartTest extends StandInAppTest {

    @Test
    public void launcherOpensTheHomePageAfterTheSplash() {
        // The application object must already be AppApplication before any page is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        printScreen(splash);
        // The clock moves two seconds ahead; after that the splash is expected to have started the
        // home page and to be finishing.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the started intent hands the home page whatever extras the splash put in
        // it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        printScreen(main.get());
        Fragment home = main.get().getSupportFragmentManager().findFragmentById(MainActivity.mContainerResID);
        assertTrue(home instanceof HomeFragment);
        // the home page's entries are on screen
        int[] entries = {
                R.id.estatesInfoCv_main_fragment_home, R.id.clubhouseBookingCv_main_fragment_home,
                R.id.easyLivingLl_main_fragment_home, R.id.goShopLl_main_fragment_home,
                R.id.d1ShopLl_main_fragment_home, R.id.serviceLl_main_fragment_home,
                R.id.HandoverAppointmentCv_main_fragment_left_menu, R.id.FollowUpListCv_main_fragment_left_menu};
        for (int id : entries) {
            View entry = main.get().findViewById(id);
            String name = main.get().getResources().getResourceEntryName(id);
            // isShown needs the view and all its ancestors to be visible, and a height above 0
            // means the layout gave it room; the resource entry name labels any failure.
            assertTrue(name + " shown", entry.isShown() && entry.getHeight() > 0);
        }
    }

    @Test
    public void splashRefreshesTheKeptLogin() throws Exception {
        residentLoggedIn();
        // the server has a new mobile number for the user since the login
        server().getStore().find("accounts", "UserId", "10001").addProperty("MobilePhone", "98765432");
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor("the refreshed user", () -> "98765432".equals(AppConfiguration.getInstance().getUserLoginBean().getMobilePhone()));
        // The user id stays the same, so the refresh updated the same account rather than another.
        assertEquals("10001", AppConfiguration.getInstance().getUserLoginBean().getUserId());
    }

    /** Prints the screen's class and the views it shows, with their texts, for the README's start command. */
    private static void printScreen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        appendTexts(activity.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    private static void appendTexts(View view, StringBuilder out) {
        // A hidden view's whole subtree is skipped, its children included.
        if (!view.isShown()) {
            return;
        }
        // A view without an id has View.NO_ID (-1), and getResourceEntryName needs a real
        // resource, so only views with an id and a height are printed; the children of any view
        // are still visited.
        if (view.getId() > 0 && view.getHeight() > 0) {
            out.append("  ").append(view.getResources().getResourceEntryName(view.getId()))
                    .append(" (").append(view.getClass().getSimpleName()).append(')');
            if (view instanceof TextView) {
                // Buttons and edit fields subclass TextView, so their texts are printed too.
                out.append(": ").append(((TextView) view).getText());
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
