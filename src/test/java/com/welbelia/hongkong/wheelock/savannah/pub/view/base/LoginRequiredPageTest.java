/*
 * Drives MainActivity and the pages it opens through the AppDriver helpers (startApp,
 * startAppLoggedIn, next, logIn, string, waitFor). It edits accounts in the server store to steer
 * what the server reports. logInForResult finishes a login page that was started for a result and
 * hands that result back to the waiting activity. resetPasswordDialog finds the first-login dialog
 * by its message text. The tests cover a guest login, a user refresh before the follow-up list, a
 * replaced login, logging out and back in, and an app-page link inside a web page.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.base;

import static com.welbelia.hongkong.wheelock.savannah.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.hongkong.wheelock.savannah.AppDriver;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.DefectActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.page.ResetPasswordFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Pages that need a login (AppBaseActivity.showUserLoginUiAction and update4UserInfo1): a guest
 * gets the login page and the page goes on once the login succeeds; the first login of a user
 * shows the reset-password dialog instead; a page whose login was replaced elsewhere (1004) logs out
 * and opens the login page.
 */
public class LoginRequiredPageTest extends StandInAppTest {

    /** The login page the activity opened for its answer: logs in there and hands the answer back. */
    private static void logInForResult(Activity main, String userName, String password) {
        // Requires that the activity opened the login page for a result; a plain start fails the
        // first assertion.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no login page", forResult);
        assertEquals(LoginActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // A start for a result is also queued as an ordinary started activity, so it is removed
        // here; otherwise later next or getNextStartedActivity calls would see the login page.
        shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forResult.intent).setup().get();
        ShadowLooper.idleMainLooper();
        logIn(login, userName, password);
        // Delivers the login page's result code and intent to the waiting activity's
        // onActivityResult, then idles so its follow-up steps run.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The first-login dialog, if one is showing. */
    private static AlertDialog resetPasswordDialog() {
        // Returns null unless the latest dialog is a showing AlertDialog whose message equals
        // login_tips_first_login_tip, so other dialogs such as the logout confirmation are not
        // matched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        if (message == null || !string(R.string.login_tips_first_login_tip).equals(message.getText().toString())) {
            return null;
        }
        return (AlertDialog) dialog;
    }

    private static void tapFollowUpList(MainActivity main) {
        main.findViewById(R.id.FollowUpListCv_main_fragment_left_menu).performClick();
    }

    @Test
    public void guestGetsTheLoginPageAndAFirstLoginShowsTheResetPasswordDialog() {
        MainActivity main = startApp();
        // As a guest, the avatar shows the login-first toast and opens the login page for a
        // result.
        main.findViewById(R.id.userAvatarIv_main_fragment_left_menu).performClick();
        assertEquals(string(R.string.util_text_login_first), ShadowToast.getTextOfLatestToast());

        logInForResult(main, "resident01", "Savannah#2024");
        AlertDialog dialog = resetPasswordDialog();
        assertNotNull("no reset-password dialog", dialog);
        // While the first-login dialog shows, the avatar's page has not been started.
        assertNull("the page went on past the first-login dialog", shadowOf(main).getNextStartedActivity());

        // The positive button opens PersonalCenterActivity with ResetPasswordFragment in its
        // container.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        PersonalCenterActivity reset = next(main, PersonalCenterActivity.class);
        assertTrue(reset.getSupportFragmentManager().findFragmentById(R.id.container_fl_personal_center_activity_main)
                instanceof ResetPasswordFragment);
    }

    @Test
    public void followUpEntryRefreshesTheUserAndGoesOn() throws Exception {
        // the follow-up list is not open for the user when they log in
        server().getStore().find("accounts", "UserId", "10001").addProperty("ReportProjectStatus", 0);
        MainActivity main = startAppLoggedIn("resident01", "Savannah#2024");
        tapFollowUpList(main);
        // waitFor polls until the tap, which may run server work first, leads to the first-login
        // dialog.
        assertTrue("no reset-password dialog", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                return resetPasswordDialog() != null;
            }
        }));
        resetPasswordDialog().dismiss();
        // Dismissing the dialog opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the server now has the follow-up list open for the user; the stored user does not know it yet
        JsonObject account = server().getStore().find("accounts", "UserId", "10001");
        // The store changes after login, and the stored bean still reports 0 until it is
        // refreshed.
        account.addProperty("ReportProjectStatus", 2);
        assertEquals(0, AppConfiguration.getInstance().getUserLoginBean().getReportProjectStatus());

        final MainActivity home = main;
        // The second tap must fetch the user again: DefectActivity opens only with the server's
        // status 2, which is then also stored. peekNextStartedActivity leaves the intent queued.
        tapFollowUpList(home);
        assertTrue("the follow-up list did not open", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                Intent started = shadowOf(home).peekNextStartedActivity();
                return started != null && DefectActivity.class.getName().equals(started.getComponent().getClassName());
            }
        }));
        assertEquals(2, AppConfiguration.getInstance().getUserLoginBean().getReportProjectStatus());
    }

    @Test
    public void pageOfALoginReplacedElsewhereClosesAndOpensTheLoginPage() {
        MainActivity main = startAppLoggedIn("resident01", "Savannah#2024");
        // The avatar starts PersonalCenterActivity, and the token is replaced before next builds
        // that page.
        main.findViewById(R.id.userAvatarIv_main_fragment_left_menu).performClick();
        // the account logs in on another device: the page's token is no longer valid (1004)
        server().getStore().issueToken("10001");
        // The page's request carries the old token, so the server answers 1004.
        final PersonalCenterActivity centre = next(main, PersonalCenterActivity.class);
        assertTrue("the page did not close", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                return centre.isFinishing();
            }
        }));
        // The client is logged out, and the closing page starts LoginActivity.
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        next(centre, LoginActivity.class);
    }

    @Test
    public void afterTheLoginThePageGoesOn() {
        // the user's first login is behind them
        MainActivity main = startAppLoggedIn("resident02", "Tenant#2024");
        tapFollowUpList(main);
        assertTrue(AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                return resetPasswordDialog() != null;
            }
        }));
        // The dialog shown by the follow-up tap is dismissed before logging out.
        resetPasswordDialog().dismiss();
        // logged out through the left menu
        main.findViewById(R.id.logoutLl_main_fragment_left_menu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the logout dialog, then idling, restarts MainActivity as a guest home.
        ShadowLooper.idleMainLooper();
        MainActivity guestHome = next(main, MainActivity.class);

        guestHome.findViewById(R.id.userAvatarIv_main_fragment_left_menu).performClick();
        logInForResult(guestHome, "resident02", "Tenant#2024");
        // This login shows no first-login dialog, so the avatar's PersonalCenterActivity is
        // started.
        assertNull(resetPasswordDialog());
        next(guestHome, PersonalCenterActivity.class);

        // the clubhouse, opened at once, asks with the new login's token
        guestHome.findViewById(R.id.clubhouseBookingCv_main_fragment_home).performClick();
        // Two facilities appear only if the clubhouse request succeeds with the token from the new
        // login.
        final ClubHouseBookingActivity club = next(guestHome, ClubHouseBookingActivity.class);
        assertTrue("no facilities", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                RecyclerView rv = (RecyclerView) club.findViewById(R.id.rv_chb_fragment_facility_list);
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2;
            }
        }));
        assertTrue(AppConfiguration.getInstance().ifIsLogin());
    }

    @Test
    public void guestsNoticeLinkOnAWebPageOpensTheLoginPageThenTheClasses() {
        // Marks 10001 so that the login below goes on to the notices instead of stopping at the
        // first-login dialog.
        AppConfiguration.getInstance().saveNoFirstLogin("10001");
        MainActivity main = startApp();
        // An http address is opened in WebViewActivity.
        assertTrue(main.getAppPageStarterPresenter().startAppPage("http://pages.example/estate/easy-living.html"));
        WebViewActivity web = next(main, WebViewActivity.class);
        WebView webView = ((AppPageWebview) web.findViewById(R.id.webview_pub_activity_webview)).getWebView();
        // The web view's client claims the app-page link and starts AnnounceActivity from the web
        // page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "welbelia://appPage/announce/announceList"));
        // Built as a guest, the notices page shows the login-first toast and opens the login page
        // for a result.
        final ActivityController<AnnounceActivity> notices = Robolectric.buildActivity(AnnounceActivity.class,
                shadowOf(web).getNextStartedActivity()).setup();
        assertEquals(string(R.string.util_text_login_first), ShadowToast.getTextOfLatestToast());
        logInForResult(notices.get(), "resident01", "Savannah#2024");
        // After the login, the guest notices page finishes and starts a fresh AnnounceActivity.
        assertTrue(notices.get().isFinishing());
        final AnnounceActivity again = next(notices.get(), AnnounceActivity.class);
        assertTrue("no classes", AppDriver.waitFor(new Condition() {
            @Override
            public boolean holds() {
                RecyclerView rv = (RecyclerView) again.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
                // Three classes in the list show that the restarted page loaded with the new
                // login.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3;
            }
        }));
        assertTrue(AppConfiguration.getInstance().ifIsLogin());
        // A single back press must finish the restarted page.
        again.onBackPressed();
        assertTrue("one back closes the notices", again.isFinishing());
    }
}
