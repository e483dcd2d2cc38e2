package com.welbelia.hongkong.wheelock.savannah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.StartActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.page.HomeFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.model.ServerUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.StandInServer;

/** The app starts as Android starts it: the application, then the launcher's splash, then the home page. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static StandInServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StandInServer.start();
        System.setProperty(ServerUtil.PROPERTY_SERVER_BASE_URL, sServer.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void launcherOpensTheHomePageAfterTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        Fragment home = main.get().getSupportFragmentManager().findFragmentById(MainActivity.mContainerResID);
        assertTrue(home instanceof HomeFragment);
        View entry = main.get().findViewById(R.id.estatesInfoCv_main_fragment_home);
        assertNotNull(entry);
        assertEquals(View.VISIBLE, entry.getVisibility());
    }
}
