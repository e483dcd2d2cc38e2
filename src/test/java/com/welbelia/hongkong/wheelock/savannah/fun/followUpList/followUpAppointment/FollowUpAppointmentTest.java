/*
 * Books a follow-up appointment for defect list D1001 through the app-page URI route and checks
 * both the server's stored booking and what the app shows afterwards. The open helper builds the
 * module and page URI from the home activity, starts it, and builds the booking activity from the
 * intent that follows; current reads which fragment fills the container. The test picks the second
 * slot, submits the owner's form, reads the answer dialog, and finds the record in the server's
 * store. It then clears the cache and opens the same route again to see the booked record page
 * instead of the selection.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page.FoaOwnerInformationFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page.FoaResultRecordFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page.FoaSelectionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity.WheelockFollowUpList;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Store;

/**
 * A follow-up (repair) appointment of resident01's defect list D1001, through the follow-up
 * module's app-page route: the dates and slots of the stand-in (801 and 802 on 2030-07-08, the full
 * 803 on 2030-07-09), the booking (its answer tells the booked date and time), and the booked
 * defect list then opening on its record.
 */
public class FollowUpAppointmentTest extends StandInAppTest {

    @Before
    public void ownerIsLoggedIn() throws Exception {
        // Gives the server's store the default malfunctionBooks list; the booking is written into
        // this list and read back from it below.
        server().getStore().getRoot().add("malfunctionBooks", Store.loadDefault().list("malfunctionBooks"));
        // Clears the data manager's caches so the page fetches dates, slots and booking state from
        // the server instead of reusing earlier results.
        FoaDataManager.destroyAllCache();
        residentLoggedIn();
        // Marks user 10001 as having logged in before, so the first-login prompt does not cover
        // the page.
        AppConfiguration.getInstance().saveNoFirstLogin("10001");
    }

    @Test
    public void bookingRouteBooksAFreeSlotAndTheBookedListOpensOnItsRecord() throws Exception {
        FuaActivity page = open("D1001");
        waitFor("the selection", () -> current(page) instanceof FoaSelectionFragment);
        final RecyclerView dates = (RecyclerView) page.findViewById(R.id.date_rv_fua_fragment_selection);
        final RecyclerView slots = (RecyclerView) page.findViewById(R.id.slot_rv_fua_fragment_selection);
        // Two dates are expected, and two slots on the first date.
        waitFor("the dates", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 2);
        waitFor("the slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
        layout(page);
        assertEquals("2030-07-08", text(dates, 0, R.id.dateTv_fua_item_date));
        assertEquals("14:00 - 17:00", text(slots, 1, R.id.timeTv_fua_item_slot));

        // Position 1 is the 14:00 - 17:00 slot, which the store check below confirms is slot 802.
        slots.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the posted click handling before the reservation button is pressed, so the chosen
        // slot is set first.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.ReservationBtn_fua_fragment_selection).performClick();
        ShadowLooper.idleMainLooper();
        // The idle above ran the fragment transaction, so no wait is needed to see the
        // owner-information fragment.
        assertTrue(current(page) instanceof FoaOwnerInformationFragment);
        final View submit = page.findViewById(R.id.fua_owner_info_submit_btn);
        // The submit button becomes enabled only after the owner's details have loaded.
        waitFor("the owner's information", () -> submit.isEnabled());
        submit.performClick();
        waitFor("the booking's answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // it tells the booked date and time
        String answer = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The answer shows the date with slashes and the time without spaces, unlike the selection
        // list; the whole text is given as the failure message.
        assertTrue(answer, answer.contains("2030/07/08") && answer.contains("14:00-17:00"));

        JsonObject booked = null;
        // Scans every booking and keeps the last one of D1001 whose Status is "2", the value this
        // test treats as a booking in force.
        for (JsonElement element : server().getStore().list("malfunctionBooks")) {
            JsonObject record = element.getAsJsonObject();
            if ("D1001".equals(Store.string(record, "MalfunctionId")) && "2".equals(Store.string(record, "Status"))) {
                booked = record;
            }
        }
        assertNotNull("a booking in force", booked);
        // A value of 802 shows that the second slot of 2030-07-08 was the one booked.
        assertEquals("802", Store.string(booked, "MalfunctionBookDateId"));
        assertEquals("10001", Store.string(booked, "UserId"));

        // the booked defect list opens again on its record, not on the selection
        FoaDataManager.destroyAllCache();
        FuaActivity again = open("D1001");
        waitFor("the record", () -> current(again) instanceof FoaResultRecordFragment);
        assertEquals(again.getString(R.string.handover_Reservation_success),
                ((TextView) again.findViewById(R.id.State_tv_fua_fragment_result_record)).getText().toString());
        layout(again);
        View docs = again.findViewById(R.id.Handover_Docs_btn_fua_include_btns);
        // The documents button must lie inside the window after layout, and its first child must
        // carry the documents label.
        assertTrue(withinWindow(docs) && again.getString(R.string.handover_Handover_Docs).equals(((TextView) ((ViewGroup) docs).getChildAt(0)).getText().toString()));
    }

    /** The home screen's app-page route of a defect list's booking. */
    private static FuaActivity open(String malfunctionId) throws Exception {
        MainActivity main = launchHome().get();
        // The path is module name then page name, and the defect list's id goes in a query
        // parameter, so the route carries which list to book.
        Uri uri = main.getAppPageStarterPresenter().getAppUriBuilder()
                .appendPath(WheelockFollowUpList.MODULE_NAME)
                .appendPath(WheelockFollowUpList.MalfunctionBook.PAGE_NAME)
                .appendQueryParameter(WheelockFollowUpList.MalfunctionBook.PARAMETER_malfunctionId, malfunctionId)
                .build();
        // startAppPage returns true when the URI was handled locally.
        assertTrue(main.getAppPageStarterPresenter().startAppPage(uri, "appLocal"));
        // A one-element array gives the lambda a final holder it can write the found intent into.
        final Intent[] started = new Intent[1];
        // Each poll takes one started intent and drops it unless it targets the booking activity,
        // so any other intents started along the way are skipped.
        waitFor("the booking page", () -> {
            Intent next = nextStarted();
            if (next != null && FuaActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(FuaActivity.class, started[0]).setup().get();
    }

    private static Fragment current(FuaActivity page) {
        // The booking activity shows one page at a time in this container, so the fragment found
        // here is the current step.
        return page.getSupportFragmentManager().findFragmentById(R.id.container_fl_foa_activity_main);
    }
}
