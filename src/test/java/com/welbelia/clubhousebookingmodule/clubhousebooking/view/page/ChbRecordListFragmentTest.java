/*
 * Tests the clubhouse booking records opened from the home screen's left menu. openRecordList taps
 * that menu entry and takes the ClubHouseBookingActivity it started. It then waits until the
 * records' RecyclerView has rows and the view animator shows its child 2. The first test scrolls
 * to the end to load a second page and records the adapter's insert notification. The second test
 * adds a future booking to the server's store, cancels it through the row's button and the confirm
 * dialog, and then reads the stored record back to see it marked invalid. Both depend on the
 * twelve records the store already holds for the signed-in resident.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.Store;

/**
 * The booking records from the left menu: read ten a page, the next page when the list is scrolled
 * to its end; a booking not yet begun is cancelled from its row.
 */
public class ChbRecordListFragmentTest extends ClubhouseResidentTest {

    @Test
    public void recordsArePagedAsTheListIsScrolled() throws Exception {
        final ClubHouseBookingActivity club = openRecordList();
        final RecyclerView rv = (RecyclerView) club.findViewById(R.id.rv_chb_fragment_record_list);
        assertEquals(club.getString(R.string.hkUtils_home_title_booking_record), title(club));
        // resident01's twelve records: the ten booked last first (and the loading footer)
        assertEquals(11, rv.getAdapter().getItemCount());
        // The position column is 1-based: row 0 shows "1".
        assertEquals("1", rowText(rv, 0, R.id.positionTv_chb_item_clubhouse_booking_record));
        assertEquals("多用途活動室", rowText(rv, 0, R.id.facility_name_chb_item_clubhouse_booking_record));
        assertEquals("網球場", rowText(rv, 1, R.id.facility_name_chb_item_clubhouse_booking_record));
        // the cancelled record of 2024-05-08 (the fifth booked last)
        assertEquals(club.getString(R.string.chb_record_state_canceled),
                rowText(rv, 4, R.id.booked_state_chb_item_clubhouse_booking_record));
        // Row 0, a booking already over, shows the used state.
        assertEquals(club.getString(R.string.chb_record_state_used),
                rowText(rv, 0, R.id.booked_state_chb_item_clubhouse_booking_record));

        // scrolled to the end: the second page, the two booked first, and no more (the footer stays)
        final int[] inserted = {-1, -1};
        // Registered before the scroll, so the insert of the second page is captured; only the
        // last insert call is kept.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // A scroll far larger than the list reaches its end and starts the next page load.
        rv.scrollBy(0, 100000);
        waitFor("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 13 is all twelve records plus the footer.
                return rv.getAdapter().getItemCount() == 13;
            }
        });
        // the two rows are told as inserted where they stand, after the first ten
        assertEquals(10, inserted[0]);
        assertEquals(2, inserted[1]);
        // Row 10 is numbered "11", continuing from the first page.
        assertEquals("11", rowText(rv, 10, R.id.positionTv_chb_item_clubhouse_booking_record));
        assertEquals("多用途活動室", rowText(rv, 10, R.id.facility_name_chb_item_clubhouse_booking_record));
        assertEquals("網球場", rowText(rv, 11, R.id.facility_name_chb_item_clubhouse_booking_record));
        // A second scroll to the end finds no more records, so the count stays at 13.
        rv.scrollBy(0, 100000);
        idle();
        assertEquals(13, rv.getAdapter().getItemCount());
    }

    @Test
    public void aBookingNotYetBegunIsCancelledFromItsRow() throws Exception {
        // Five days ahead keeps the booking not yet begun on any run date, which is what makes it
        // cancellable.
        LocalDate day = LocalDate.now().plusDays(5);
        JsonObject booking = new JsonObject();
        booking.addProperty("BookId", 100100);
        booking.addProperty("UserId", "10001");
        booking.addProperty("FacilityId", 201);
        // The book code joins the facility id 201, the use day as yyyyMMdd, and a fixed suffix.
        booking.addProperty("BookCode", "201-" + day.toString("yyyyMMdd") + "-4");
        booking.addProperty("GroupId", "600100");
        booking.addProperty("UseDate", day.toString("yyyy-MM-dd") + "T00:00:00");
        booking.addProperty("UseStartTime", day.toString("yyyy-MM-dd") + "T14:00:00");
        booking.addProperty("UseEndTime", day.toString("yyyy-MM-dd") + "T15:00:00");
        booking.addProperty("BookTime", "2024-04-25T10:00:00");
        booking.addProperty("ChargeAmount", "100");
        booking.addProperty("PayCode", "PC100100");
        booking.addProperty("IsPaid", true);
        booking.addProperty("Valid", true);
        booking.addProperty("ChargeMethod", "OnlinePay");
        // The add is done while holding the store's monitor, so it does not interleave with other
        // code that locks the same store.
        synchronized (server().getStore()) {
            server().getStore().list("chbBookings").add(booking);
        }

        final ClubHouseBookingActivity club = openRecordList();
        final RecyclerView rv = (RecyclerView) club.findViewById(R.id.rv_chb_fragment_record_list);
        // The new booking shows up as row 0 in the booked state.
        assertEquals(club.getString(R.string.chb_record_state_booked),
                rowText(rv, 0, R.id.booked_state_chb_item_clubhouse_booking_record));
        View cancel = row(rv, 0).findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // a record that is over has no cancel button
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record).getVisibility());

        // The row is fetched again because binding may have replaced the view since the check
        // above.
        row(rv, 0).findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record).performClick();
        idle();
        // The cancel tap only asks for confirmation; nothing is sent until the positive button is
        // pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cancel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After confirming, row 0 switches to the canceling state text; the wait ends once
                // it does.
                return club.getString(R.string.chb_record_state_canceling).equals(
                        rowText(rv, 0, R.id.booked_state_chb_item_clubhouse_booking_record));
            }
        });
        // The record is read back from the store by its BookId, to see what the cancel request
        // changed.
        JsonObject stored = booking("BookId", "100100");
        assertFalse(Store.bool(stored, "Valid"));
        // A cancelled booking gets an abolish time stamped in the store.
        assertTrue(Store.string(stored, "AbolishTime") != null);
        // Once cancelled, row 0 hides its cancel button as well.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record).getVisibility());
    }

    /** The left menu's booking record entry, then the first page of records. */
    static ClubHouseBookingActivity openRecordList() throws Exception {
        MainActivity main = launchHome().get();
        // The left menu entry starts ClubHouseBookingActivity, which startedClubhouse then picks
        // up after idle runs the pending work.
        main.findViewById(R.id.booking_record_main_fragment_left_menu).performClick();
        idle();
        final ClubHouseBookingActivity club = startedClubhouse();
        assertTrue(page(club) instanceof ChbRecordListFragment);
        waitFor("the records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rv = (RecyclerView) club.findViewById(R.id.rv_chb_fragment_record_list);
                // The animator showing child 2 is taken as the list state; a filled adapter alone
                // would pass while another child still shows.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                        && displayed(club.findViewById(R.id.viewAnimator_chb_fragment_record_list)) == 2;
            }
        });
        idle();
        return club;
    }
}
