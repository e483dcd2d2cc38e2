/*
 * Drives the inbox message pages of the app under Robolectric against the server store the tests
 * share. Before each test the store's inbox list is reset and a resident logs in. openList goes
 * from the home page to the list activity and waits for its first page. Each test then taps rows
 * and buttons and polls, through waitFor, both the list's rows and the server store. The row
 * helpers scroll a row into place and run the main looper before reading it, because a
 * RecyclerView has no view for a row until it is laid out.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.Store;

/**
 * The inbox messages of a logged-in resident (resident01 has 12 messages in the stand-in's data,
 * newest 5001 ... oldest 5012; the app shows them in traditional Chinese): the paged list, its
 * pull to refresh, mark read and delete, and a message's detail page.
 */
public class InboxMsgPagesTest extends StandInAppTest {

    /**
     * Gson's JsonObject.add replaces the member of the same name, so the store gets a fresh copy
     * of the data file's messages. Deletions and reads from an earlier test therefore never reach
     * the next one. The reset runs before the login, so the list the test opens reads this copy.
     */
    @Before
    public void residentIsLoggedIn() throws Exception {
        // Each test starts from the data file's messages.
        server().getStore().getRoot().add("inboxMsgs", Store.loadDefault().list("inboxMsgs"));
        residentLoggedIn();
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void listShowsTheNewestPageFirstAndLoadsTheNextPageAtItsEnd() throws Exception {
        // openList has already waited for a first page of 10, the newest messages 5001 to 5010,
        // with row 0 being 5001.
        final InboxMsgActivity list = openList();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.list_rv_inbox_msg_fragment_list);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("供水暫停通知：第一座將於6月3日10:00至14:00暫停供水。", rowText(rv, 0, R.id.ContentTv_inbox_msg_item_list));
        assertEquals("2024/06/01 09:00", rowText(rv, 0, R.id.AddTimeTv_inbox_msg_item_list));
        assertEquals(list.getString(R.string.hkUtils_home_title_estate_info), rowText(rv, 0, R.id.title_tv_inbox_msg_item_list));
        // 5002 is a system message
        assertEquals(list.getString(R.string.inbox_moduleType_System_Notice), rowText(rv, 1, R.id.title_tv_inbox_msg_item_list));

        // Scrolled to its end, the list loads page 2 (the last two messages).
        rv.scrollBy(0, 100000);
        // The next page is fetched in the background, so the test polls: 10 rows plus the 2
        // remaining messages gives 12.
        waitFor("page 2", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 12;
            }
        });
        assertEquals("歡迎使用住戶應用程式。", rowText(rv, 11, R.id.ContentTv_inbox_msg_item_list));

        // Page 3 is empty: the list ends and stays as it is.
        rv.scrollBy(0, 100000);
        // Nothing changes when the empty page 3 arrives, so there is no condition to poll for;
        // settle gives the request about half a second of looper turns and sleeps instead.
        settle();
        assertEquals(12, rv.getAdapter().getItemCount());
        // Child 0 is the child openList waits for; the empty page must not switch the animator
        // away from it.
        assertEquals(0, displayedChild(list));
    }

    @Test
    public void rowsAreMarkedReadAndDeletedOnTheServerAndPullToRefreshShowsNewMessages() throws Exception {
        final InboxMsgActivity list = openList();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.list_rv_inbox_msg_fragment_list);

        // 5001 is unread: its row offers "mark read".
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.MarkReadBtn_inbox_msg_item_list).getVisibility());
        row(rv, 0).findViewById(R.id.MarkReadBtn_inbox_msg_item_list).performClick();
        // The condition checks both the server store and the redrawn row, because the button only
        // hides after the list reloads from the server. rowOrNull keeps the poll from failing
        // while row 0 is not laid out.
        waitFor("5001 read and the list reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row0 = rowOrNull(rv, 0);
                return isRead("5001") && row0 != null
                        && row0.findViewById(R.id.MarkReadBtn_inbox_msg_item_list).getVisibility() == View.GONE;
            }
        });
        // A read row's content is drawn at half opacity.
        assertEquals(0.5f, row(rv, 0).findViewById(R.id.Content4ShowLl_inbox_msg_item_list).getAlpha(), 0.001f);

        // Deleting row 1 (5002) removes it; the reloaded list moves 5003 up.
        row(rv, 1).findViewById(R.id.DeleteBtn_inbox_msg_item_list).performClick();
        waitFor("5002 deleted and the list reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 12 messages minus one still leave a full first page of 10, so the count alone
                // cannot prove the delete. The text of row 1 is checked as well: it must now be
                // 5003.
                return message("5002") == null && rv.getAdapter().getItemCount() == 10
                        && "會所新增洗衣服務。".equals(rowText(rv, 1, R.id.ContentTv_inbox_msg_item_list));
            }
        });

        // In the edition mode rows are picked by tapping them, then deleted together.
        TextView edition = (TextView) list.findViewById(R.id.editionTv_inbox_msg_activity_main);
        assertEquals(View.VISIBLE, edition.getVisibility());
        // Tapping the edition entry shows the operation buttons; one idle of the main looper lets
        // that show.
        edition.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.findViewById(R.id.OperationBtnsLy_inbox_msg_fragment_list).getVisibility());
        // Rows 1 and 2 are now 5003 and 5004. In edition mode a tap on the content picks the row
        // instead of opening it.
        row(rv, 1).findViewById(R.id.ContentLl_inbox_msg_item_list).performClick();
        row(rv, 2).findViewById(R.id.ContentLl_inbox_msg_item_list).performClick();
        list.findViewById(R.id.DeleteBtn_inbox_msg_fragment_list).performClick();
        waitFor("5003 and 5004 deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With 5001, 5003 and 5004 gone from the top three, row 2 becomes 5006 (5001,
                // 5005, 5006).
                return message("5003") == null && message("5004") == null
                        && "5月20日15:00進行消防演習。".equals(rowText(rv, 2, R.id.ContentTv_inbox_msg_item_list));
            }
        });
        // 5005 is the row just below the picked ones; it must survive, which shows only the picked
        // rows were deleted.
        assertNotNull(message("5005"));
        list.findViewById(R.id.finishTv_inbox_msg_activity_main).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, list.findViewById(R.id.OperationBtnsLy_inbox_msg_fragment_list).getVisibility());

        // A message arrives on the server; pulling the list down shows it on top.
        JsonObject arrived = new JsonObject();
        arrived.addProperty("InboxMsgId", "5013");
        arrived.addProperty("UserId", "10001");
        arrived.addProperty("AppId", "YOUR_APP_ID");
        arrived.addProperty("MsgID", "U07");
        arrived.addProperty("ClassID", "1");
        arrived.addProperty("Content", "Car park cleaning tonight.");
        arrived.addProperty("AddTime", Store.now());
        arrived.addProperty("MsgModuleType", "universalAnnounce");
        arrived.addProperty("IsRead", false);
        // The store is locked with the same monitor that message() uses, while the new message is
        // appended.
        synchronized (server().getStore()) {
            server().getStore().list("inboxMsgs").add(arrived);
        }
        // Its AddTime is the current time, and the test expects the refreshed list to show it as
        // row 0.
        pullToRefresh((SwipeRefreshLayout) list.findViewById(R.id.SwipeRefreshLayout_inbox_msg_fragment_list));
        waitFor("the new message on top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() > 0
                        && "Car park cleaning tonight.".equals(rowText(rv, 0, R.id.ContentTv_inbox_msg_item_list));
            }
        });
    }

    @Test
    public void tappingAMessageOpensItsDetailWhichMarksItRead() throws Exception {
        InboxMsgActivity list = openList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.list_rv_inbox_msg_fragment_list);
        // Row 3 of the fresh first page is 5004, one of the unread messages.
        assertFalse(isRead("5004"));

        row(rv, 3).findViewById(R.id.ContentLl_inbox_msg_item_list).performClick();
        // The detail page is the same activity class, started with its own intent; Robolectric
        // records that intent instead of starting the activity.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(InboxMsgActivity.class.getName(), next.getComponent().getClassName());

        // The detail activity is built by hand from the recorded intent. The idle lets its content
        // be loaded before the texts are read.
        InboxMsgActivity detail = Robolectric.buildActivity(InboxMsgActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("第一座將於5月27日進行升降機保養。",
                ((TextView) detail.findViewById(R.id.ContentTv_inbox_msg_fragment_detail)).getText().toString());
        assertEquals("2024/05/22",
                ((TextView) detail.findViewById(R.id.AddTimeTv_inbox_msg_fragment_detail)).getText().toString());
        assertEquals(detail.getString(R.string.inbox_msg_detail_title),
                ((TextView) detail.findViewById(R.id.titleTv_inbox_msg_activity_main)).getText().toString());
        // Marking the message read on the server happens after the page shows, so the test polls
        // the store rather than asserting at once.
        waitFor("5004 read on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return isRead("5004");
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The home page opens the message list with InboxMsgActivity's own start method. */
    private InboxMsgActivity openList() throws Exception {
        // The home page is set up first so that startList has a context to start from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        InboxMsgActivity.startList(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InboxMsgActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the intent that startList produces, so the list activity is
        // built from it by hand.
        final InboxMsgActivity list = Robolectric.buildActivity(InboxMsgActivity.class, intent).setup().get();
        assertEquals(list.getString(R.string.inbox_msg_title),
                ((TextView) list.findViewById(R.id.titleTv_inbox_msg_activity_main)).getText().toString());
        // The list's RecyclerView and adapter may not exist yet when the activity is set up, so
        // the condition checks for null before it counts rows.
        waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rv = (RecyclerView) list.findViewById(R.id.list_rv_inbox_msg_fragment_list);
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10
                        && displayedChild(list) == 0;
            }
        });
        return list;
    }

    /**
     * This is the displayed child of the list fragment's ViewAnimator; the tests expect 0 whenever
     * the list has loaded.
     */
    private static int displayedChild(Activity activity) {
        return ((android.widget.ViewAnimator) activity.findViewById(R.id.viewAnimator_inbox_msg_fragment_list)).getDisplayedChild();
    }

    /**
     * Use this helper where the row must exist; the assertion names the position when it is not
     * laid out.
     */
    private static View row(RecyclerView rv, int position) {
        View row = rowOrNull(rv, position);
        assertNotNull("row " + position + " is laid out", row);
        return row;
    }

    /**
     * This helper returns null instead of failing, so it can be used inside waitFor conditions
     * that are polled while the list reloads.
     */
    private static View rowOrNull(RecyclerView rv, int position) {
        layOut(rv, position);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * This helper returns null when the row has no view holder, which makes a text comparison with
     * equals simply false during polling.
     */
    private static String rowText(RecyclerView rv, int position, int id) {
        layOut(rv, position);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Brings the row on screen and lets the next frames draw the list. */
    private static void layOut(RecyclerView rv, int position) {
        // The scroll is skipped when the position is past the current count, as can happen while a
        // reload shrinks the list. The looper still runs for 50 ms, so the frames that draw the
        // list happen either way.
        if (position < rv.getAdapter().getItemCount()) {
            rv.scrollToPosition(position);
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** What the user's pull-down gesture does once it passes the trigger distance. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The refresh listener is held in a private field of SwipeRefreshLayout. getDeclaredField
        // throws NoSuchFieldException if that field is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set to show first, as the gesture does, and then the listener the app
        // registered is called directly.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * This helper returns null once the message is gone from the store, which is how the tests
     * detect a delete.
     */
    private static JsonObject message(String id) {
        synchronized (server().getStore()) {
            return server().getStore().find("inboxMsgs", "InboxMsgId", id);
        }
    }

    /**
     * A missing message counts as not read.
     */
    private static boolean isRead(String id) {
        JsonObject message = message(id);
        return message != null && Store.bool(message, "IsRead");
    }

    /**
     * 25 turns, each an idle of the main looper and a 20 ms sleep, add up to about half a second.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

}
