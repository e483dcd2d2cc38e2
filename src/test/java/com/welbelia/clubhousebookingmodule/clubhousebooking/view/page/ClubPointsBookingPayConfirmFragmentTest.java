/*
 * Switches the module's payment on and follows two routes to the pay-confirm page: a new booking,
 * and the Pay button of an unpaid record. Both routes pay with Cash and check that the sessions
 * are reserved at the counter. The bookings stay unpaid and are marked OfflinePay in the shared
 * store. The first test goes on through the confirm dialog and the calendar notice, then drains
 * every started intent to find the home page and the clubhouse page tag. Dialogs are told apart by
 * whether they contain paymentSucTv, because ShadowDialog only reports the latest dialog.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import standin.Store;

/**
 * Booking with the module's payment switched on: the booking goes on to the pay-confirm page,
 * whose Cash button reserves the booked sessions at the clubhouse counter; the user then goes
 * home and to the booking records.
 */
public class ClubPointsBookingPayConfirmFragmentTest extends ClubhouseResidentTest {

    @Test
    public void bookingGoesToPayConfirmAndCashReservesAtTheCounter() throws Exception {
        // the app never turns payment on: the test sets the module's own switch
        ClubHouseMvpModule.getInstance().setOpenPayment(true);
        // The booking steps are those of ChbBookingFragmentTest; with payment on, the booking
        // leads to the pay-confirm page instead of a confirmation dialog.
        final ClubHouseBookingActivity club = ChbBookingFragmentTest.openTennisCourt();
        LocalDate day = LocalDate.now().plusDays(3);
        ChbBookingFragmentTest.pickDay(club, day);
        ListView sessions = ChbBookingFragmentTest.showSessions(club);
        ChbBookingFragmentTest.tapSession(sessions, 1);
        ChbBookingFragmentTest.tapSession(sessions, 2);
        club.findViewById(R.id.btn_book).performClick();
        waitFor("the pay-confirm page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(club) instanceof ClubPointsBookingPayConfirmFragment;
            }
        });
        // Waiting for the page is not enough, because its fields are filled by tasks it posts;
        // this idle runs them.
        idle();
        assertEquals(club.getString(R.string.Booking_Confirmation), title(club));
        assertEquals("網球場", text(club, R.id.nameTv_clubpoints_booking_fragment));
        assertEquals("10:00~11:00,11:00~12:00", text(club, R.id.bookTimeTv_clubpoints_booking_fragment));
        // Two sessions of 100 each give the $200.00 shown.
        assertEquals("$200.00", text(club, R.id.priceTv_clubpoints_booking_fragment));
        String left = text(club, R.id.paymentTimeTv_clubpoints_booking_fragment);
        // The 15-minute countdown must read 15:xx or 14:xx, so the check passes only if it runs
        // within a minute of booking; for example, 14:37 passes and 13:59 fails.
        assertTrue("the 15 minutes count down: " + left, left.matches("1[45]:[0-5][0-9]"));

        String prefix = "201-" + day.toString("yyyyMMdd") + "-";
        List<JsonObject> booked = ChbBookingFragmentTest.residentsBookings(prefix);
        // The bookings exist and are unpaid before any payment is chosen.
        assertEquals(2, booked.size());
        assertFalse(Store.bool(booked.get(0), "IsPaid"));

        // Cash: the booked sessions are reserved at the counter
        club.findViewById(R.id.Cash_clubpoints_booking_fragment).performClick();
        // The reservation dialog is known by its paymentSucTv view, which other dialogs lack.
        waitFor("the reservation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.paymentSucTv) != null;
            }
        });
        Dialog reserved = ShadowDialog.getLatestDialog();
        assertEquals("Your booking is reserved. Please pay at the clubhouse counter before your session.",
                ((TextView) reserved.findViewById(R.id.paymentSucTv)).getText().toString());
        booked = ChbBookingFragmentTest.residentsBookings(prefix);
        assertEquals(2, booked.size());
        for (JsonObject booking : booked) {
            // Cash marks every booked session as paid offline but leaves it unpaid, since payment
            // happens later at the counter.
            assertEquals("OfflinePay", Store.string(booking, "ChargeMethod"));
            assertFalse(Store.bool(booking, "IsPaid"));
        }

        // confirm: the sessions go to the calendar, then home and the booking records
        reserved.findViewById(R.id.confirmTv_clubpoints_dialog_point_pay_suc).performClick();
        // The calendar notice is the next AlertDialog without paymentSucTv, which keeps the
        // reservation dialog from matching.
        waitFor("the calendar notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing() && d.findViewById(R.id.paymentSucTv) == null;
            }
        });
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(club.getString(R.string.club_The_booking_record_is_saved_to_Calendar),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the app's home page and the booking records are started
        boolean home = false;
        String clubPage = null;
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            String name = started.getComponent().getClassName();
            home |= MainActivity.class.getName().equals(name);
            if (ClubHouseBookingActivity.class.getName().equals(name)) {
                clubPage = started.getStringExtra(ClubHouseBookingActivity.ABuilder.EXTRA_PAGE_TAG);
            }
        }
        assertTrue("the home page is started", home);
        // The clubhouse is reopened on the booking record list.
        assertEquals(ChbRecordListFragment.PAGE_TAG, clubPage);
    }

    @Test
    public void unpaidRecordsArePaidFromTheRecordListThroughPayConfirm() throws Exception {
        ClubHouseMvpModule.getInstance().setOpenPayment(true);
        // two sessions booked together just now, not paid yet
        String day = LocalDate.now().plusDays(4).toString("yyyy-MM-dd");
        for (int i = 1; i <= 2; i++) {
            JsonObject booking = new JsonObject();
            booking.addProperty("BookId", 100300 + i);
            booking.addProperty("UserId", "10001");
            booking.addProperty("FacilityId", 201);
            booking.addProperty("BookCode", "201-" + day.replace("-", "") + "-" + i);
            booking.addProperty("GroupId", "600300");
            booking.addProperty("UseDate", day + "T00:00:00");
            booking.addProperty("UseStartTime", day + (i == 1 ? "T09:00:00" : "T10:00:00"));
            booking.addProperty("UseEndTime", day + (i == 1 ? "T10:00:00" : "T11:00:00"));
            booking.addProperty("BookTime", Store.now());
            booking.addProperty("ChargeAmount", "100");
            // The pay codes become PC100301 and PC100302, which are looked up at the end of the
            // test.
            booking.addProperty("PayCode", "PC10030" + i);
            booking.addProperty("IsPaid", false);
            booking.addProperty("Valid", true);
            synchronized (server().getStore()) {
                server().getStore().list("chbBookings").add(booking);
            }
        }
        final ClubHouseBookingActivity club = ChbRecordListFragmentTest.openRecordList();
        RecyclerView rv = (RecyclerView) club.findViewById(R.id.rv_chb_fragment_record_list);
        // Row 0 is one of the new unpaid bookings.
        assertEquals(club.getString(R.string.chb_record_state_unpaid),
                rowText(rv, 0, R.id.booked_state_chb_item_clubhouse_booking_record));
        // a paid record offers no payment
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.pay_booking_btn_chb_item_clubhouse_booking_record).getVisibility());
        View pay = row(rv, 0).findViewById(R.id.pay_booking_btn_chb_item_clubhouse_booking_record);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        // Paying one record first shows a reminder that lists every session booked with it.
        waitFor("the reminder of the sessions booked together", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing();
            }
        });
        String reminder = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The reminder names both hours of the group, not only the tapped record.
        assertTrue(reminder, reminder.contains("09:00~10:00,10:00~11:00"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the reminder is confirmed, the pay-confirm page shows the whole group: both times
        // and $200.00.
        assertTrue(page(club) instanceof ClubPointsBookingPayConfirmFragment);
        assertEquals("網球場", text(club, R.id.nameTv_clubpoints_booking_fragment));
        assertEquals("09:00~10:00,10:00~11:00", text(club, R.id.bookTimeTv_clubpoints_booking_fragment));
        assertEquals("$200.00", text(club, R.id.priceTv_clubpoints_booking_fragment));

        club.findViewById(R.id.Cash_clubpoints_booking_fragment).performClick();
        waitFor("the reservation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.paymentSucTv) != null;
            }
        });
        // Both bookings of the group are marked OfflinePay by one Cash tap and stay valid.
        for (String payCode : new String[]{"PC100301", "PC100302"}) {
            JsonObject booking = booking("PayCode", payCode);
            assertEquals("OfflinePay", Store.string(booking, "ChargeMethod"));
            assertTrue(Store.bool(booking, "Valid"));
        }
    }
}
