package com.welbelia.hongkong.wheelock.savannah.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.StartActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.ServerUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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

    /** Launcher, splash, then the home screen the splash opens. */
    public static ActivityController<MainActivity> launchHome() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Idles the main looper until the condition holds (work of background threads included); fails after 30 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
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
        waitFor("the main thread", () -> (got[0] = value.call()) != null);
        return (T) got[0];
    }

    /** The activity the app started last, from any context. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
