/*
 * Books two free tennis-court sessions from the clubhouse home and checks that they are stored and
 * then shown as taken. The static helpers move through the pages in order: openTennisCourt, then
 * pickDay, then showSessions, then session and tapSession. Each step either idles the main looper
 * or polls with waitFor, because the pages load their data asynchronously.
 * ClubPointsBookingPayConfirmFragmentTest reuses these helpers. residentsBookings reads the
 * bookings straight from the shared store under its lock, so the test checks the data as well as
 * the UI.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.clubhouseBooking.ClubHouseBookingActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.Store;

/**
 * Booking from the clubhouse home: a facility, a day and free sessions are picked and booked; the
 * booked sessions are no longer free when the day's sessions are read again.
 */
public class ChbBookingFragmentTest extends ClubhouseResidentTest {

    @Test
    public void pickedSessionsAreBookedAndNoLongerFree() throws Exception {
        final ClubHouseBookingActivity club = openTennisCourt();
        // the tennis court is booked 1 to 7 days ahead: pick the third day from now
        LocalDate day = LocalDate.now().plusDays(3);
        pickDay(club, day);
        // The date label starts with the picked day in yyyy/MM/dd form; anything after the date is
        // not checked.
        assertTrue(text(club, R.id.tv_select_date_chb_fragment_booking_operation).startsWith(day.toString("yyyy/MM/dd")));
        final ListView sessions = showSessions(club);
        // The court offers five sessions on that day, and the row at position 1 is the ten o'clock
        // hour.
        assertEquals(5, sessions.getAdapter().getCount());
        assertEquals("10:00~11:00", session(sessions, 1).getText().toString());

        // two sessions next to each other
        tapSession(sessions, 1);
        tapSession(sessions, 2);
        // The time label joins the picked sessions with commas, in the order they were tapped.
        assertEquals("10:00~11:00,11:00~12:00", text(club, R.id.tv_select_time_chb_fragment_booking_operation));
        assertTrue(session(sessions, 1).isChecked());

        club.findViewById(R.id.btn_book).performClick();
        // The booking is confirmed by an AlertDialog only after the server answers, so the test
        // waits until it is showing.
        waitFor("the booking", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your booking is made. Please pay within 15 minutes.", message.getText().toString());
        // Book codes are the facility 201, the day as yyyyMMdd and a session number, the same
        // scheme the stored bookings use.
        String prefix = "201-" + day.toString("yyyyMMdd") + "-";
        List<JsonObject> booked = residentsBookings(prefix);
        assertEquals(2, booked.size());
        // List positions 1 and 2 become session numbers 2 and 3, one more than the position.
        assertEquals(prefix + "2", Store.string(booked.get(0), "BookCode"));
        assertEquals(prefix + "3", Store.string(booked.get(1), "BookCode"));
        assertFalse(Store.bool(booked.get(0), "IsPaid"));
        // Dismissing the dialog keeps it from being taken for a later dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // the day read again: the booked sessions are taken, a tap on one is refused
        pickDay(club, day);
        final ListView again = showSessions(club);
        // Booked sessions use the week text colour and free sessions the normal blue; position 3
        // was not booked.
        assertEquals(club.getResources().getColor(R.color.chb_week_text_color), session(again, 1).getCurrentTextColor());
        assertEquals(club.getResources().getColor(R.color.chb_normal_blue_color), session(again, 3).getCurrentTextColor());
        tapSession(again, 1);
        // A tap on a booked session is refused with a toast and leaves the box unchecked.
        assertEquals(club.getString(R.string.bookclub_toast_booked), ShadowToast.getTextOfLatestToast());
        assertFalse(session(again, 1).isChecked());
    }

    // ------------------------------------------------------------------ helpers

    /** The clubhouse home, then its first facility (the tennis court) and its calendar. */
    static ClubHouseBookingActivity openTennisCourt() throws Exception {
        final ClubHouseBookingActivity club = ClubhouseHomeTest.openClubhouseHome();
        RecyclerView facilities = (RecyclerView) club.findViewById(R.id.rv_chb_fragment_facility_list);
        // Row 0 is the first facility in the list, which the assertions below expect to be the
        // tennis court.
        row(facilities, 0).performClick();
        idle();
        assertTrue(page(club) instanceof ChbBookingFragment);
        // The facility title is set and the detail animator shows child 0 only after the facility
        // has loaded.
        waitFor("the facility", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "網球場".equals(title(club))
                        && displayed(club.findViewById(R.id.detailViewAnimator_chb_fragment_booking_operation)) == 0;
            }
        });
        assertDisplayed("the calendar", 0, club.findViewById(R.id.ViewAnimator_chb_fragment_booking_operation));
        return club;
    }

    /** The user's choice of a day in the calendar. */
    static void pickDay(ClubHouseBookingActivity club, LocalDate day) {
        // The date row opens the date picker, and the idle lets it appear before the picker is
        // looked up.
        club.findViewById(R.id.rly_date_selection).performClick();
        idle();
        ((DatePicker) club.findViewById(R.id.date_picker)).updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        idle();
    }

    /** The time selector, then the day's sessions it loads. */
    static ListView showSessions(final ClubHouseBookingActivity club) throws Exception {
        // The time row loads the day's sessions; the list is found right away, but it fills later.
        club.findViewById(R.id.rly_time_selection).performClick();
        final ListView list = (ListView) club.findViewById(R.id.timebucker_list);
        waitFor("the sessions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Animator child 1 is the session list; the test waits for adapter items and
                // laid-out rows, because session() reads child views.
                return displayed(club.findViewById(R.id.ViewAnimator_chb_fragment_booking_operation)) == 1
                        && list.getAdapter().getCount() > 0 && list.getChildCount() > 0;
            }
        });
        return list;
    }

    static CheckBox session(ListView list, int position) {
        // A short idle lets the list lay out its rows before a child is read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Children are indexed from the first visible row; for example, position 3 with first
        // visible position 1 is child 2. A row off screen gives null, and the assertion fails.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("session row " + position + " is laid out", row);
        return (CheckBox) row.findViewById(R.id.timebucketTv_chb_item_time_bucket);
    }

    static void tapSession(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick calls the list's item-click listener with the row, its position and the
        // adapter's id, as a tap on the row would.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** resident01's valid bookings whose book code starts with the prefix, in book code order. */
    static List<JsonObject> residentsBookings(String bookCodePrefix) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (server().getStore()) {
            for (JsonElement element : server().getStore().list("chbBookings")) {
                JsonObject booking = element.getAsJsonObject();
                String code = Store.string(booking, "BookCode");
                // Only resident01's bookings that are still valid and whose book code has the
                // given prefix are kept; bookings with no code are skipped.
                if ("10001".equals(Store.string(booking, "UserId")) && code != null && code.startsWith(bookCodePrefix)
                        && Store.bool(booking, "Valid")) {
                    found.add(booking);
                }
            }
        }
        // Codes are compared as strings, so a suffix of 10 would sort before 2; the single-digit
        // suffixes used in these tests sort in number order.
        java.util.Collections.sort(found, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.string(a, "BookCode").compareTo(Store.string(b, "BookCode"));
            }
        });
        return found;
    }
}
