/*
 * Tests of the settings page, each opening it from the side menu of a fresh home page. Preferences
 * are reached through the framework fragment manager and tapped as rows of the page's ListView, so
 * each tap goes through the same item-click path a user's would. The disclaimer's text is read
 * from the HTML its dialog's WebView last loaded, which lets the language test compare it before
 * and after the switch.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.settings.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.settings.view.base.SettingsActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.utils.FileUtil;
import com.welbelia.utils.thirdParty.jPush.JpushManager;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The settings page, opened from the side menu: each preference does what it shows. */
public class SettingsFragmentTest extends StandInAppTest {

    @Test
    public void languageChoiceChangesTheAppLanguageAndTheDisclaimerTheServerSends() throws Exception {
        SettingsActivity settings = openSettings();
        SettingsFragment fragment = fragmentOf(settings);

        // Traditional Chinese first: the disclaimer comes in it, its links over https.
        ListPreference language = (ListPreference) fragment.findPreference(SettingsFragment.PREF_KEY_LANGUAGE);
        // The summary shows the current language, and traditional Chinese is the one at the start.
        assertEquals("繁體中文", language.getSummary().toString());
        // The disclaimer comes from the server in the current language, so its text shows which
        // language was asked for.
        String disclaimer = openDisclaimer(fragment);
        assertTrue(disclaimer, disclaimer.contains("本應用程式的資料僅供住戶參考"));
        assertTrue(disclaimer, disclaimer.contains("https://www.example.com/terms"));
        // Agreeing closes this dialog, so the next opening can be told apart as a new dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn_settings_layout_disclaimer_dialog).performClick();

        // Setting the value runs the preference's change handling; "1" must switch the app to
        // English.
        language.setValue("1");

        assertEquals(Locale.ENGLISH, AppConfiguration.getInstance().getLanguageMode());
        // The saved setting and the application's resource configuration must both be English.
        assertEquals(Locale.ENGLISH, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // MainActivity is restarted with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above it
        // in the task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Asked again after the switch, the server must send the English text.
        disclaimer = openDisclaimer(fragment);
        assertTrue(disclaimer, disclaimer.contains("The information in this app is for residents' reference only."));
    }

    @Test
    public void notificationSwitchTurnsPushOffAndOn() throws Exception {
        SettingsActivity settings = openSettings();
        SettingsFragment fragment = fragmentOf(settings);
        SwitchPreference notification = (SwitchPreference) fragment.findPreference(SettingsFragment.PREF_KEY_NOTIFICATION);
        // Notifications start switched on.
        assertTrue(notification.isChecked());

        clickPreference(fragment, SettingsFragment.PREF_KEY_NOTIFICATION);
        // Advancing the main looper by 600 ms runs tasks the tap posted with a delay up to that
        // long.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(notification.isChecked());
        assertFalse(AppConfiguration.getInstance().isOpenJpushNotification());
        // Both the saved setting and the push manager must reflect the switch.
        assertFalse(JpushManager.getInstance().isJpushEnabled());

        clickPreference(fragment, SettingsFragment.PREF_KEY_NOTIFICATION);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(AppConfiguration.getInstance().isOpenJpushNotification());
        assertTrue(JpushManager.getInstance().isJpushEnabled());
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsZero() throws Exception {
        // A 4096-byte file makes the cache size non-zero before clearing.
        final File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();

        SettingsActivity settings = openSettings();
        SettingsFragment fragment = fragmentOf(settings);
        final Preference clearCache = fragment.findPreference("clear_cache");
        // Zero is formatted with the same helper, so the summary's wording and unit need not be
        // known.
        final String zero = FileUtil.getFormatFileSize(0.0);
        assertNotEquals(zero, String.valueOf(clearCache.getSummary()));

        clickPreference(fragment, "clear_cache");
        // Clearing completes asynchronously, so the test waits for the summary to show zero before
        // checking the file.
        waitFor("the emptied cache", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return zero.equals(String.valueOf(clearCache.getSummary()));
            }
        });
        assertFalse(cached.exists());
    }

    @Test
    public void versionShowsTheInstalledVersion() throws Exception {
        SettingsFragment fragment = fragmentOf(openSettings());
        // The summary must show the installed version name.
        assertEquals("2.0.2", String.valueOf(fragment.findPreference("version").getSummary()));
    }

    // ------------------------------------------------------------------ helpers

    private static SettingsActivity openSettings() {
        MainActivity main = launchHome().get();
        // The side menu's settings entry must start SettingsActivity.
        main.findViewById(R.id.settingsLl_main_fragment_left_menu).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    private static SettingsFragment fragmentOf(SettingsActivity settings) {
        // SettingsFragment is a framework fragment, so it is looked up with getFragmentManager
        // rather than the support manager.
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** Taps the preference's row in the page's list. */
    private static void clickPreference(SettingsFragment fragment, String key) {
        // The preference rows live in the fragment's android.R.id.list ListView.
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Positions count every adapter item, so a category row before a preference moves that
        // preference down one position.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The click is sent with a null view and the adapter's own position and id, so the
                // list's item-click handling reaches the preference.
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        // A key with no row fails the test instead of passing silently.
        fail("no preference " + key);
    }

    /** Taps the disclaimer and returns the text its dialog shows. */
    private static String openDisclaimer(SettingsFragment fragment) throws Exception {
        // The dialog shown before the tap is remembered, so an earlier disclaimer dialog is not
        // taken for the new one.
        final Dialog before = ShadowDialog.getLatestDialog();
        clickPreference(fragment, "disclaim");
        waitFor("the disclaimer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                // The new dialog must be showing and hold the disclaimer's WebView before its
                // content is read.
                return latest != null && latest != before && latest.isShowing()
                        && latest.findViewById(R.id.msgWv_settings_layout_disclaimer_dialog) != null;
            }
        });
        WebView webView = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.msgWv_settings_layout_disclaimer_dialog);
        // Returns the data string last passed to loadDataWithBaseURL, which holds the disclaimer's
        // HTML.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

}
