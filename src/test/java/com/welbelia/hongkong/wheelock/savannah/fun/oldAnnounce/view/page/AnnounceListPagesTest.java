/*
 * Robolectric tests that follow the home page's estate information entry into AnnounceActivity,
 * then check the class list, one class's paged notice list with pull to refresh, and the opening
 * of a notice's detail page. The setup launches home, logs in through AnnounceTestApp, taps the
 * entry and builds the started activity from the captured intent, so every test starts on the
 * class list. Notices arrive asynchronously, so each check first polls with AnnounceTestApp's
 * waits before it reads rows. Row text is read through view holders, and itemTitle scrolls first
 * because only laid-out rows have one.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.AnnounceModule.model.AnnounceDataManager;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.Store;

/**
 * The estate information of the home page: its announcement classes, then a class's paged item
 * list (more pages while its end is in view, pull to refresh) and an item's detail page.
 */
public class AnnounceListPagesTest extends StandInAppTest {

    /**
     * Built again for each test, because JUnit makes a new instance of the class for every test
     * method.
     */
    private AnnounceActivity mAnnounce;

    @Before
    public void openClassListFromHome() {
        // The home page is launched and the user logged in before the entry is tapped, so the
        // announcement page opens with a logged-in user.
        ActivityController<MainActivity> main = launchHome();
        AnnounceTestApp.login();
        View entry = main.get().findViewById(R.id.estatesInfoCv_main_fragment_home);
        assertTrue(entry.performClick());
        // Under Robolectric the click only records the intent, so the test builds the started
        // activity itself from that intent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("the estate information entry opens a page", intent);
        assertEquals(AnnounceActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity to resumed, and idling the main looper runs the tasks it
        // posted so that its first fragment is attached.
        mAnnounce = Robolectric.buildActivity(AnnounceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeEntryShowsTheEstatesAnnouncementClassesWithTheirCounts() {
        assertTrue(currentPage() instanceof AnnounceClassListFragment);
        final RecyclerView classes = (RecyclerView) mAnnounce.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        // Three classes are expected; the wait also needs at least one laid-out row before any
        // view holder is looked up.
        AnnounceTestApp.waitForRows(classes, 3);
        // Once the classes are in, the animator is expected on its first child.
        assertEquals(0, ((ViewAnimator) mAnnounce.findViewById(R.id.mViewAnimator_announce_fragment_class_list)).getDisplayedChild());
        // The app asks in traditional Chinese; only the classes of the user's estate, with their published notices.
        assertEquals("屋苑通告", text(classes, 0, R.id.announceClassNameTv_favourite_item_class_list));
        // Counts are compared as shown text, so an empty class reads "0", not an empty field.
        assertEquals("12", text(classes, 0, R.id.announceCountTv_favourite_item_class_list));
        assertEquals("會所及設施", text(classes, 1, R.id.announceClassNameTv_favourite_item_class_list));
        assertEquals("2", text(classes, 1, R.id.announceCountTv_favourite_item_class_list));
        assertEquals("維修工程", text(classes, 2, R.id.announceClassNameTv_favourite_item_class_list));
        assertEquals("0", text(classes, 2, R.id.announceCountTv_favourite_item_class_list));
    }

    /**
     * The qualifier fixes the screen size, and the following comment's claim that page 2 is asked
     * for without a scroll depends on it.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void classOpensItsPagedListThatLoadsEveryPageAndRefreshesOnPull() throws Exception {
        RecyclerView classes = (RecyclerView) mAnnounce.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        AnnounceTestApp.waitForRows(classes, 3);
        // A class without notices does not open.
        classes.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Idling lets the click's handler run before the page is checked; the page must still be
        // the class list.
        ShadowLooper.idleMainLooper();
        assertTrue(currentPage() instanceof AnnounceClassListFragment);

        // Row 0 is the class with twelve notices.
        classes.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(currentPage() instanceof AnnounceItemListFragment);
        final RecyclerView items = (RecyclerView) mAnnounce.findViewById(R.id.announce_list_rv_announce_fragment_item_list);
        // On a phone's screen the first page's ten rows end above the list's bottom: the end is in
        // view, so page 2, the last two notices, is asked for without a scroll.
        AnnounceTestApp.waitForRows(items, 12);
        // The list runs newest first: row 0 holds notice 12, and row 11 holds notice 1, so 12 rows
        // are a full page of ten plus the two on page 2.
        assertEquals("收發室開放時間（第12號）", text(items, 0, R.id.tv_estateinfo_title));
        // itemTitle is used here because row 11 may lie below the laid-out rows until the list
        // scrolls to it.
        assertEquals("暫停供水（第1號）", itemTitle(items, 11));
        // then page 3, which is empty and ends the paging (a pull while it is asked for is dropped)
        AnnounceTestApp.waitFor("the end of the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The end-of-paging flag is read straight from the announce module's item list
                // cache.
                return AnnounceDataManager.getAnnounceItemListCache().isReachEnd();
            }
        });

        // A notice published meanwhile shows at the top after a pull to refresh.
        JsonObject notice = new JsonObject();
        notice.addProperty("NoticeId", 1050);
        // The later wait needs this notice to appear in the opened class, so its class id and
        // estate id must match that class's list.
        notice.addProperty("NoticeClassid", 11);
        notice.addProperty("AppEstateId", "DEFAULT_APP_ESTATE_ID");
        notice.addProperty("Title", "Lobby repainting");
        // Publishing it now makes it the newest notice, so it sorts above notice 12.
        notice.addProperty("PubDate", Store.now());
        notice.addProperty("ContentType", 2);
        notice.addProperty("MobileContent", "<p>Repainting.</p>");
        // Taking the store's monitor keeps the add from interleaving with other code that
        // synchronizes on the same store.
        synchronized (server().getStore()) {
            server().getStore().list("notices").add(notice);
        }
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) mAnnounce.findViewById(R.id.SwipeRefreshLayout_announce_fragment_item_list);
        // The listener is private and has no getter, so it is read by reflection and called
        // directly; a renamed field in the support library would throw NoSuchFieldException here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AnnounceTestApp.waitFor("the refreshed first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 13 rows is the 12 earlier notices plus the new one, and the new one must be on
                // top.
                return items.getAdapter().getItemCount() == 13 && "Lobby repainting".equals(itemTitle(items, 0));
            }
        });
        // The former first notice moves down by one, from row 0 to row 1, and the last moves from
        // row 11 to row 12.
        assertEquals("收發室開放時間（第12號）", itemTitle(items, 1));
        assertEquals("暫停供水（第1號）", itemTitle(items, 12));
    }

    @Test
    public void itemOpensItsDetailPage() {
        RecyclerView classes = (RecyclerView) mAnnounce.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        AnnounceTestApp.waitForRows(classes, 3);
        // Row 1 is the class with two notices.
        classes.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        final RecyclerView items = (RecyclerView) mAnnounce.findViewById(R.id.announce_list_rv_announce_fragment_item_list);
        AnnounceTestApp.waitForRows(items, 2);
        assertEquals("泳池規則", text(items, 1, R.id.tv_estateinfo_title));
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(mAnnounce).getNextStartedActivity();
        assertEquals(AnnounceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The notice id travels as a long extra; the default of 0 makes a missing extra fail the
        // comparison.
        assertEquals(1102L, detail.getLongExtra(AnnounceDetailActivity.EXTRA_NOTICE_ID, 0));
    }

    private Fragment currentPage() {
        // The container id is a static field on AnnounceActivity, so the lookup returns whichever
        // fragment is shown in it at the moment.
        return mAnnounce.getSupportFragmentManager().findFragmentById(AnnounceActivity.mContainerResID);
    }

    private static String itemTitle(RecyclerView list, int position) {
        // Scrolling first makes the list lay out the row, and idling lets that layout run; a row
        // that is still not laid out gives null, which then fails the caller's equality check.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_estateinfo_title)).getText().toString();
    }
}
