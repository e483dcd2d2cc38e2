/*
 * Covers the handover appointment flow of user 10001, started from the home menu, against data
 * held in the test server's store. Before each test the default handover records are loaded, the
 * data manager's caches are cleared and the resident is logged in. The openFromHome helper clicks
 * the home entry, accepts the notice and builds the activity, and current reports which step
 * fragment is shown. One test books the second slot and checks the stored record and the result
 * page, one checks that a full slot is shown as taken and cannot replace a free choice, and one
 * checks that a typed owner form survives going back and is sent with the booking.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page.HoaOwnerInformationFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page.HoaResultRecordFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page.HoaSelectionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Store;

/**
 * Handover appointments of resident01 (an owner) against the stand-in: the home page's entry, the
 * notice, the date and slot choice, the booking, and the home entry then opening on the booked
 * record (slots 701 and 702 on 2030-06-03, 703 and the full 704 on 2030-06-04).
 */
public class HandoverAppointmentTest extends StandInAppTest {

    @Before
    public void ownerIsLoggedIn() throws Exception {
        // Loads the defaults once and copies their handoverRecords into the server's store; the
        // booking tests find their new record in this list.
        Store defaults = Store.loadDefault();
        server().getStore().getRoot().add("handoverRecords", defaults.list("handoverRecords"));
        // Clears cached handover data so each opening asks the server for the current dates, slots
        // and booking state.
        HoaDataManager.destroyAllCache();
        residentLoggedIn();
        // a returning user: the first-login prompt to reset the password was seen before
        AppConfiguration.getInstance().saveNoFirstLogin("10001");
    }

    @Test
    public void homeEntryBooksAFreeSlotAndTheSlotIsThenTaken() throws Exception {
        HandoverAppointmentActivity page = openFromHome();

        // dates, then the first date's slots, all from the stand-in
        final RecyclerView dates = (RecyclerView) page.findViewById(R.id.date_rv_hoa_fragment_selection);
        final RecyclerView slots = (RecyclerView) page.findViewById(R.id.slot_rv_hoa_fragment_selection);
        // The first date is 2030-06-03, with slots 701 and 702.
        waitFor("the dates", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 2);
        waitFor("the slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
        layout(page);
        assertEquals("2030-06-03", text(dates, 0, R.id.dateTv_hoa_item_date));
        assertEquals("10:00 - 11:00", text(slots, 0, R.id.timeTv_hoa_item_slot));
        assertEquals("11:00 - 12:00", text(slots, 1, R.id.timeTv_hoa_item_slot));
        // The second slot on the first date is still free, so it shows the available label.
        assertEquals(page.getString(R.string.hoa_select_hoa_date_time_slot_available), text(slots, 1, R.id.SurplusPlacesTv_hoa_item_slot));

        // the second slot, then the owner's information, then the booking
        slots.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idles so the click handling runs before the reservation button is pressed.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.ReservationBtn_hoa_fragment_selection).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(page) instanceof HoaOwnerInformationFragment);
        final View submit = page.findViewById(R.id.hoa_owner_info_submit_btn);
        waitFor("the owner's information", () -> submit.isEnabled());
        // The first telephone field is filled in already; the test never types it.
        assertEquals("91234567", ((TextView) page.findViewById(R.id.Tel_et_hoa_fragment_owner_information)).getText().toString());
        submit.performClick();
        waitFor("the booking's answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        JsonObject booked = null;
        for (JsonElement element : server().getStore().list("handoverRecords")) {
            JsonObject record = element.getAsJsonObject();
            // Keeps the last record of user 10001 with Status "2", the value this test treats as a
            // booking in force; with none the assertion below fails.
            if ("10001".equals(Store.string(record, "UserId")) && "2".equals(Store.string(record, "Status"))) {
                booked = record;
            }
        }
        assertNotNull("a booking in force", booked);
        assertEquals("702", Store.string(booked, "HandoverHouseId"));
        assertEquals("91234567", Store.string(booked, "ContactTel1"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(page) instanceof HoaResultRecordFragment);
        // the booked record's page: its state, date, time and the owner's contact
        assertEquals(page.getString(R.string.handover_Reservation_success),
                ((TextView) page.findViewById(R.id.State_tv_hoa_fragment_result_record)).getText().toString());
        // The record page shows the date with dashes and the time without spaces around the dash.
        assertEquals("2030-06-03", ((TextView) page.findViewById(R.id.Handover_date_tv_hoa_fragment_result_record)).getText().toString());
        assertEquals("11:00-12:00", ((TextView) page.findViewById(R.id.Handover_Time_tv_hoa_fragment_result_record)).getText().toString());
        assertEquals("91234567", ((TextView) page.findViewById(R.id.Tel_tv_hoa_fragment_result_record)).getText().toString());
        layout(page);
        View docs = page.findViewById(R.id.Handover_Docs_btn_hoa_include_btns);
        assertTrue(withinWindow(docs) && page.getString(R.string.handover_Handover_Docs).equals(((TextView) ((ViewGroup) docs).getChildAt(0)).getText().toString()));

        // the home entry again: the booking in force opens on its record, not on the selection
        HoaDataManager.destroyAllCache();
        // A copy of the first intent rebuilds the activity as a new launch; with the caches
        // cleared, it must learn of the booking from the server.
        final HandoverAppointmentActivity again = Robolectric.buildActivity(HandoverAppointmentActivity.class,
                new Intent(page.getIntent())).setup().get();
        // A booking in force makes the page open on its record rather than on the selection.
        waitFor("the booked record", () -> current(again) instanceof HoaResultRecordFragment);
        assertEquals(again.getString(R.string.handover_Reservation_success),
                ((TextView) again.findViewById(R.id.State_tv_hoa_fragment_result_record)).getText().toString());
    }

    @Test
    public void aFullSlotIsOfferedAsTakenAndCannotBeChosen() throws Exception {
        HandoverAppointmentActivity page = openFromHome();
        final RecyclerView dates = (RecyclerView) page.findViewById(R.id.date_rv_hoa_fragment_selection);
        final RecyclerView slots = (RecyclerView) page.findViewById(R.id.slot_rv_hoa_fragment_selection);
        waitFor("the dates", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 2);
        layout(page);
        // 2030-06-04: 703 free, 704 booked by another owner
        dates.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Slots arrive asynchronously and rows exist only after layout, so each poll lays the page
        // out and waits for row 1 to read 14:00 - 15:00, which only the second date has.
        waitFor("the second date's slots", () -> {
            layout(page);
            RecyclerView.ViewHolder row = slots.findViewHolderForAdapterPosition(1);
            return row != null && "14:00 - 15:00".equals(((TextView) row.itemView.findViewById(R.id.timeTv_hoa_item_slot)).getText().toString());
        });
        // Row 1 is the full slot 704 and shows the unavailable label, while row 0, slot 703, shows
        // the available one.
        assertEquals(page.getString(R.string.hoa_select_hoa_date_time_slot_unavailable), text(slots, 1, R.id.SurplusPlacesTv_hoa_item_slot));
        assertEquals(page.getString(R.string.hoa_select_hoa_date_time_slot_available), text(slots, 0, R.id.SurplusPlacesTv_hoa_item_slot));
        // choosing it keeps the free slot chosen: the booking goes to 703
        slots.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.ReservationBtn_hoa_fragment_selection).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(page) instanceof HoaOwnerInformationFragment);
        assertEquals("2030/06/04", ((TextView) page.findViewById(R.id.hoaDateTv_hoa_fragment_owner_information)).getText().toString());
        assertEquals("10:00 - 11:00", ((TextView) page.findViewById(R.id.hoaTimeTv_hoa_fragment_owner_information)).getText().toString());
    }

    @Test
    public void ownerInformationIsKeptOnTheDeviceAndBooked() throws Exception {
        HandoverAppointmentActivity page = openFromHome();
        final RecyclerView slots = (RecyclerView) page.findViewById(R.id.slot_rv_hoa_fragment_selection);
        // The slots of the first date are enough here; the test does not need to wait for the
        // dates list.
        waitFor("the slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
        layout(page);
        slots.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.ReservationBtn_hoa_fragment_selection).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(page) instanceof HoaOwnerInformationFragment);
        final View submit = page.findViewById(R.id.hoa_owner_info_submit_btn);
        waitFor("the owner's information", () -> submit.isEnabled());

        // the owner types the form, leaves the page and comes back: the typed form is still there
        ((TextView) page.findViewById(R.id.Owner_Name_et_hoa_fragment_owner_information)).setText("Chan Tai Man Peter");
        ((TextView) page.findViewById(R.id.Tel2_et_hoa_fragment_owner_information)).setText("98765432");
        ((TextView) page.findViewById(R.id.Email2_et_hoa_fragment_owner_information)).setText("tai.man@example.com");
        // Going back returns to the selection, so the information fragment is left and later shown
        // again.
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(current(page) instanceof HoaSelectionFragment);
        page.findViewById(R.id.ReservationBtn_hoa_fragment_selection).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(page) instanceof HoaOwnerInformationFragment);
        final View submitAgain = page.findViewById(R.id.hoa_owner_info_submit_btn);
        waitFor("the owner's information again", () -> submitAgain.isEnabled());
        // The three typed fields come back as they were typed, and the telephone filled in earlier
        // is still there.
        assertEquals("Chan Tai Man Peter", ((TextView) page.findViewById(R.id.Owner_Name_et_hoa_fragment_owner_information)).getText().toString());
        assertEquals("98765432", ((TextView) page.findViewById(R.id.Tel2_et_hoa_fragment_owner_information)).getText().toString());
        assertEquals("tai.man@example.com", ((TextView) page.findViewById(R.id.Email2_et_hoa_fragment_owner_information)).getText().toString());
        assertEquals("91234567", ((TextView) page.findViewById(R.id.Tel_et_hoa_fragment_owner_information)).getText().toString());

        // the booking sends the kept form
        submitAgain.performClick();
        waitFor("the booking's answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        JsonObject booked = null;
        for (JsonElement element : server().getStore().list("handoverRecords")) {
            JsonObject record = element.getAsJsonObject();
            if ("10001".equals(Store.string(record, "UserId")) && "2".equals(Store.string(record, "Status"))) {
                booked = record;
            }
        }
        assertNotNull("a booking in force", booked);
        // Each typed field reaches the stored record under its own key.
        assertEquals("Chan Tai Man Peter", Store.string(booked, "NameOfOwner"));
        assertEquals("98765432", Store.string(booked, "ContactTel2"));
        assertEquals("tai.man@example.com", Store.string(booked, "ContactEmail2"));
    }

    // ------------------------------------------------------------------ helpers

    /** Home page entry; the app refreshes the user, shows the notice once, and opens the selection. */
    static HandoverAppointmentActivity openFromHome() throws Exception {
        MainActivity main = launchHome().get();
        // Clicks the home menu's handover entry; the notice dialog it leads to must be accepted
        // before the activity starts.
        main.findViewById(R.id.HandoverAppointmentCv_main_fragment_left_menu).performClick();
        waitFor("the notice", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The first intent started after the notice is expected to open the handover activity;
        // anything else fails the assertion below.
        Intent intent = nextStarted();
        assertEquals(HandoverAppointmentActivity.class.getName(), intent.getComponent().getClassName());
        final HandoverAppointmentActivity page = Robolectric.buildActivity(HandoverAppointmentActivity.class, intent).setup().get();
        // The selection loads asynchronously, so the helper returns only once that fragment is
        // shown.
        waitFor("the selection", () -> current(page) instanceof HoaSelectionFragment);
        return page;
    }

    static Fragment current(HandoverAppointmentActivity page) {
        // The handover activity shows each step in this container, so the fragment found here is
        // the current step.
        return page.getSupportFragmentManager().findFragmentById(R.id.container_fl_hoa_activity_main);
    }
}
