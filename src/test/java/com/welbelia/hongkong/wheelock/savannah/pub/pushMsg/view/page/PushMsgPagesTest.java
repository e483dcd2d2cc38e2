/*
 * Simulates push handling by broadcasting intents that carry JSON extras and message text, then
 * idling the main looper. It checks what the app started by using nextStarted. receive asserts
 * that a broadcast started AppPushMsgActivity, builds that page from the started intent and idles
 * again so that its routing runs. Each test then checks the page the message page opened, or the
 * dialog it showed, and that the message page finishes afterwards.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInLogin;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page.AnnounceDetailActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.utils.thirdParty.jPush.JpushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A pushed message reaches the app as JPush's receiver hands it on (the JPush broadcasts) and
 * opens its page; a message without a page of its own, and a local dialog page, show a dialog
 * over the app.
 */
public class PushMsgPagesTest extends StandInAppTest {

    @Test
    public void announcementPushOpensTheAnnouncementForALoggedInUser() throws Exception {
        // Every test starts from the home page before any push arrives.
        launchHome();
        // a guest is asked to log in and nothing opens
        AppPushMsgActivity guestPage = receive(JpushManager.ACTION_NOTIFICATION_OPENED, "{\"classID\":1,\"msgID\":\"42\"}",
                "Lift maintenance on 27 May");
        // A guest gets the login_please_login toast, and the message page finishes without opening
        // anything.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_please_login), ShadowToast.getTextOfLatestToast());
        assertTrue(guestPage.isFinishing());
        assertNull(nextStarted());

        // The same class 1 push after logging in opens AnnounceDetailActivity, with msgID "42"
        // somewhere in its extras.
        StandInLogin.login("resident01", "Savannah#2024");
        AppPushMsgActivity page = receive(JpushManager.ACTION_NOTIFICATION_OPENED, "{\"classID\":1,\"msgID\":\"42\"}",
                "Lift maintenance on 27 May");
        Intent detail = nextStarted();
        assertEquals(AnnounceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getExtras().toString(), detail.getExtras().toString().contains("42"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void webAddressPushOpensTheAddressInTheWebView() {
        launchHome();
        // For class 100, msgID holds an address that reaches WebViewActivity unchanged as
        // INTENT_GET_WEB_URL.
        AppPushMsgActivity page = receive(JpushManager.ACTION_NOTIFICATION_OPENED,
                "{\"classID\":100,\"msgID\":\"http://www.example.com/events/summer-fair\"}", "Summer fair on Saturday");
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example.com/events/summer-fair", web.getStringExtra(WebViewActivity.INTENT_GET_WEB_URL));
        assertTrue(page.isFinishing());
    }

    @Test
    public void messageWithoutAPageIsShownInADialog() {
        launchHome();
        // A class 0 push on the received-message action starts nothing after the message page and
        // shows its text in an alert dialog.
        AppPushMsgActivity page = receive("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"classID\":0,\"msgID\":\"M7\"}",
                "The swimming pool reopens on Monday.");
        assertNull(nextStarted());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals("The swimming pool reopens on Monday.", message.getText().toString());
        // The positive button closes the dialog, and after idling the message page is finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());

        // a push without its class and message ids opens nothing
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra(JpushManager.EXTRA_EXTRA, "{\"other\":1}")
                .putExtra(JpushManager.EXTRA_MESSAGE, "ignored");
        // An extra without classID and msgID starts nothing after idling, not even the message
        // page.
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted());
    }

    @Test
    public void localDialogPageShowsItsDialogOverTheApp() {
        MainActivity main = launchHome().get();
        // An app URI on the common/showLocalDialog path, with the dialog's title, message and
        // button text as query parameters.
        Uri uri = AppPageUrls.newAppUriBuilder().appendPath("common").appendPath("showLocalDialog")
                .appendQueryParameter("title", "Water supply")
                .appendQueryParameter("message", "Water supply resumes at 14:00.")
                .appendQueryParameter("positiveBtnText", "Got it")
                .build();
        // startAppPage returns true for a URI it handles; here it starts LocalDialogMsgActivity.
        assertTrue(main.getAppPageStarterPresenter().startAppPage(uri.toString()));
        Intent intent = nextStarted();
        assertEquals(LocalDialogMsgActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the started intent, so it reads the query parameters and shows
        // them in its dialog.
        LocalDialogMsgActivity page = Robolectric.buildActivity(LocalDialogMsgActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Water supply resumes at 14:00.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Got it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    /** The JPush broadcast of a push, and the message page the app opens for it. */
    private static AppPushMsgActivity receive(String action, String extra, String message) {
        // The action and both extras are what the app's receiver reads from a push broadcast.
        Intent push = new Intent(action)
                .putExtra(JpushManager.EXTRA_EXTRA, extra)
                .putExtra(JpushManager.EXTRA_MESSAGE, message);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Idling runs the broadcast receiver, which is expected to start the message page.
        ShadowLooper.idleMainLooper();
        Intent intent = nextStarted();
        assertEquals(AppPushMsgActivity.class.getName(), intent.getComponent().getClassName());
        AppPushMsgActivity page = Robolectric.buildActivity(AppPushMsgActivity.class, intent).setup().get();
        // A second idle runs work the page posts during setup, such as starting its target page or
        // showing its dialog.
        ShadowLooper.idleMainLooper();
        return page;
    }
}
