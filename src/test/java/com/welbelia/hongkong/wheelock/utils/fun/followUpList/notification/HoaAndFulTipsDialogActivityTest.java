/*
 * Puts the default inbox messages into the server's store and logs a resident in. The test adds a
 * new handover message and a booked handover record, then walks from the home activity through the
 * inbox list to that message's detail. Its check detail button starts two activities, the handover
 * record page and the tip dialog activity. The dialog activity is built from its intent to check
 * its dialog: it cannot be cancelled, shows the message text, and closes together with its page
 * from its button. The record page is built last to check it shows the booking as a successful
 * reservation. Changes to the store, which the server also uses, are made under the store's
 * monitor.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.HandoverAppointmentActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page.HoaResultRecordFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.Store;

/**
 * The tip dialog page a handover result message of the inbox opens: the message's detail, its
 * "check detail" button, then the handover record page with the tip dialog over it.
 */
public class HoaAndFulTipsDialogActivityTest extends StandInAppTest {

    /**
     * Runs before each test. The default inbox messages are copied into the store's root before
     * login, so the inbox list has rows to page through.
     */
    @Before
    public void residentIsLoggedIn() throws Exception {
        server().getStore().getRoot().add("inboxMsgs", Store.loadDefault().list("inboxMsgs"));
        residentLoggedIn();
    }

    @Test
    public void handoverResultMessageOpensTheRecordAndTheTipDialog() throws Exception {
        // A new unread message tied to the handover appointment module. Its Content is the text
        // that both the detail page and the tip dialog must show.
        JsonObject arrived = new JsonObject();
        arrived.addProperty("InboxMsgId", "5013");
        arrived.addProperty("UserId", "10001");
        arrived.addProperty("AppId", "YOUR_APP_ID");
        arrived.addProperty("MsgID", "H07");
        arrived.addProperty("ClassID", "6");
        arrived.addProperty("Content", "Your handover on 3 June is confirmed.");
        // Stamped with the current time so it is the newest message, the one the test then reads
        // at position 0.
        arrived.addProperty("AddTime", Store.now());
        arrived.addProperty("MsgModuleType", "wheelockHandoverAppointment");
        arrived.addProperty("IsRead", false);
        // A booked handover record for the same user id as the message (Status 2, HandoverStatus
        // 1). The record page reads it back as booked.
        JsonObject booked = new JsonObject();
        booked.addProperty("HandoverHouseRecordId", "9002");
        booked.addProperty("UserId", "10001");
        booked.addProperty("HandoverHouseId", "701");
        booked.addProperty("Status", 2);
        booked.addProperty("HandoverStatus", 1);
        booked.addProperty("BookType", 1);
        booked.addProperty("BookTime", Store.now());
        booked.addProperty("NameOfOwner", "Chan Tai Man");
        booked.addProperty("ContactTel1", "91234567");
        // Both additions happen in one block under the store's monitor, so code that also locks
        // the store sees both lists changed or neither.
        synchronized (server().getStore()) {
            server().getStore().list("inboxMsgs").add(arrived);
            server().getStore().list("handoverRecords").add(booked);
        }

        // the inbox from the home page, the new message on top, its detail
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the home activity posted during setup before the inbox is started from it.
        ShadowLooper.idleMainLooper();
        InboxMsgActivity.startList(main);
        final InboxMsgActivity list = Robolectric.buildActivity(InboxMsgActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.list_rv_inbox_msg_fragment_list);
        // The list loads in the background, so the test polls until the adapter holds a first page
        // of 10 rows.
        waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10;
            }
        });
        // Scrolling to the top and idling for 50 ms lays out the row at adapter position 0.
        // Without a laid-out row, findViewHolderForAdapterPosition can return null.
        rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder top = rv.findViewHolderForAdapterPosition(0);
        assertNotNull(top);
        // Clicking the row's content area starts the detail, which is read next as the list's next
        // started activity.
        top.itemView.findViewById(R.id.ContentLl_inbox_msg_item_list).performClick();
        InboxMsgActivity detail = Robolectric.buildActivity(InboxMsgActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Your handover on 3 June is confirmed.",
                ((TextView) detail.findViewById(R.id.ContentTv_inbox_msg_fragment_detail)).getText().toString());

        // check detail: the handover record page, then the tip dialog page on top of it
        detail.findViewById(R.id.checkDetailBtn_inbox_msg_fragment_detail).performClick();
        // Runs what the click posted so that both starts are recorded before their intents are
        // read.
        ShadowLooper.idleMainLooper();
        // (the shadow gives the started activities last first)
        Intent tip = shadowOf(detail).getNextStartedActivity();
        assertEquals(HoaAndFulTipsDialogActivity.class.getName(), tip.getComponent().getClassName());
        // The second intent read is the record page. Its page tag extra selects the result record
        // fragment.
        Intent record = shadowOf(detail).getNextStartedActivity();
        assertEquals(HandoverAppointmentActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(HoaResultRecordFragment.PAGE_TAG, record.getStringExtra(HandoverAppointmentActivity.ABuilder.EXTRA_PAGE_TAG));

        HoaAndFulTipsDialogActivity page = Robolectric.buildActivity(HoaAndFulTipsDialogActivity.class, tip).setup().get();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the one the tip page showed during setup and the idle after it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your handover on 3 June is confirmed.",
                ((TextView) dialog.findViewById(R.id.tv_hoa_dialog_tip)).getText().toString());
        // not cancelable: back leaves it open; its button closes it and the page
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(page.isFinishing());
        // The button dismisses the dialog and finishes the activity. Idling first runs any posted
        // work so both states are final when checked.
        dialog.findViewById(R.id.btn_hoa_dialog_tip).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(page.isFinishing());

        // the record page under it, opened with nothing booked in this run of the app: it loads
        // the owner's booking setting and shows the booking in force as booked
        final HandoverAppointmentActivity recordPage = Robolectric.buildActivity(HandoverAppointmentActivity.class, record).setup().get();
        // The record page adds its fragment only after later work completes, so the test polls for
        // the fragment before reading its state text.
        waitFor("the record page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recordPage.getSupportFragmentManager().findFragmentById(R.id.container_fl_hoa_activity_main) instanceof HoaResultRecordFragment;
            }
        });
        // The state text must equal the app's reservation-success string, read from resources
        // rather than written out.
        assertEquals(recordPage.getString(R.string.handover_Reservation_success),
                ((TextView) recordPage.findViewById(R.id.State_tv_hoa_fragment_result_record)).getText().toString());
    }

}
