/*
 * Checks that the launcher activity starts the inbox and that the inbox opens on its class list.
 * The launcher is driven through its lifecycle, and the intent it started is taken from
 * Robolectric's record of started activities. That same intent is then used to build
 * InboxActivity, so any extras the launcher put on it reach the inbox. The main looper is idled
 * before the page is looked up, because the fragment may be added by a posted transaction.
 */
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
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The inbox module's own test launcher opens the inbox: its activity with the class list page. */
public class InboxTestLauncherTest extends StandInAppTest {

    @Test
    public void launcherOpensTheInboxClassList() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the intent the launcher started; it is null if the launcher started nothing, which
        // fails the next assertion.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(InboxActivity.class.getName(), next.getComponent().getClassName());

        // Builds the inbox from the launcher's own intent rather than a new one, so the inbox sees
        // what the launcher asked for.
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, next).setup().get();
        // Runs the tasks posted during setup, such as a fragment commit; without it the container
        // can still be empty.
        ShadowLooper.idleMainLooper();
        Fragment page = inbox.getSupportFragmentManager().findFragmentById(R.id.contentlayout_necessity);
        assertTrue(page instanceof InboxClassListFragment);
        ListView classes = (ListView) inbox.findViewById(R.id.contentLv);
        assertNotNull(classes);
        assertNotNull(classes.getAdapter());
    }
}
