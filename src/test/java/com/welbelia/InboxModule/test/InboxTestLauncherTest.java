package com.welbelia.InboxModule.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.welbelia.InboxModule.InboxActivity;
import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.fragment.InboxClassListFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.model.ServerUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The inbox module's own test launcher opens the inbox: its activity with the class list page. */
@RunWith(RobolectricTestRunner.class)
public class InboxTestLauncherTest {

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
    public void launcherOpensTheInboxClassList() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(InboxActivity.class.getName(), next.getComponent().getClassName());

        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment page = inbox.getSupportFragmentManager().findFragmentById(R.id.contentlayout_necessity);
        assertTrue(page instanceof InboxClassListFragment);
        ListView classes = (ListView) inbox.findViewById(R.id.contentLv);
        assertNotNull(classes);
        assertNotNull(classes.getAdapter());
    }
}
