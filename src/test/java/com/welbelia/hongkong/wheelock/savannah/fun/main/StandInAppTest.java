package com.welbelia.hongkong.wheelock.savannah.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.StartActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.ServerUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The app against the stand-in backend, started as Android starts it: AppApplication, then the
 * manifest's launcher (the splash), which opens MainActivity after 2 s.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInAppTest {

    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StandInServer.start();
        // Set in @BeforeClass, so it is in place before the application and activities of any test
        // in the class exist.
        System.setProperty(ServerUtil.PROPERTY_SERVER_BASE_URL, sServer.getBaseUrl());
    }

    /** The running stand-in, for tests that read or change its data. */
    protected static StandInServer server() {
        return sServer;
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /** resident01 (10001) stays logged in as after an earlier login, with a token the stand-in issued. */
    protected static void residentLoggedIn() {
        String token = sServer.getStore().issueToken("10001");
        // The user is stored as JSON text with only id, name and token, so every other field, the
        // password included, is left unset.
        AppConfiguration.getInstance()
                .setUserLoginBeanStr("{\"UserId\":\"10001\",\"UserName\":\"resident01\",\"UserToken\":\"" + token + "\"}")
                .commitSave();
    }

    /** Launcher, splash, then the home screen the splash opens. */
    public static ActivityController<MainActivity> launchHome() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here if the manifest's launcher is no longer the splash.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Advances the main looper by the splash's 2 s delay, so its start of MainActivity is
        // recorded.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Runs what the home page posted during setup before a test reads it.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Idles the main looper until the condition holds (work of background threads included); fails after 30 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A deadline of 30000 ms; each round sleeps 50 ms so background threads can work, then
        // idles the main looper to run what they posted.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Idles the main looper until the value is not null, and gives it; fails after 30 s (io threads are real). */
    @SuppressWarnings("unchecked")
    public static <T> T await(final Callable<T> value) throws Exception {
        final Object[] got = new Object[1];
        // A null value keeps waiting; the last non-null value is what await returns.
        waitFor("the main thread", () -> (got[0] = value.call()) != null);
        return (T) got[0];
    }

    /** Measures and lays the view out on a 1080 x 1920 screen, then lets the main looper draw it. */
    public static void layout(View view) {
        // EXACTLY specs force 1080 x 1920 whatever the view's own layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    /** Lays the activity's whole window out (see layout(View)). */
    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** Whether the laid-out view shows with some height, its bottom within the 1920 px window. */
    public static boolean withinWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // at[1] is the top in the window: a top of 1800 with a height of 200 ends at 2000, past
        // 1920, so the view counts as outside.
        return view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= 1920;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view {@code id} in the list's row at the position (the row must be laid out). */
    public static String text(RecyclerView list, int position, int id) {
        // Null for a position without a bound view; the assertion names the missing row instead of
        // failing with a NullPointerException.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return text(holder.itemView, id);
    }

    /** The list's row at the position, as its adapter makes it. */
    public static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so this works even when the list
        // is not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the view {@code textId} in each row of the list. */
    public static List<String> rowTexts(ListView list, int textId) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(text(row(list, i), textId));
        }
        return texts;
    }

    /** The first view under {@code view} (itself included) that shows the text, or null. */
    public static View findText(View view, String text) {
        // Depth first, children in order, so the first match in that order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text. */
    public static void click(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The activity the app started last, from any context. */
    protected static Intent nextStarted() {
        // Each call takes one intent off the application's queue of started activities and gives
        // null when it is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
