package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.malfunctionToDoBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulEntryTest;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.DefectActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity.WheelockFollowUpList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.Store;

/**
 * The repair to-do book of a logged-in owner (resident01 has 12 booked visits in the stand-in's
 * data, latest 7001 on 2024-06-12 ... earliest 7012 on 2024-06-01), opened through the app-page
 * route of the follow-up module.
 */
public class MalfunctionToDoBookActivityTest extends StandInAppTest {

    @Before
    public void ownerIsLoggedIn() throws Exception {
        // Copies the default to-do book records into the server's store for this owner.
        server().getStore().getRoot().add("malfunctionToDoBooks", Store.loadDefault().list("malfunctionToDoBooks"));
        residentLoggedIn();
        // a returning user: the first-login prompt to reset the password was shown before
        AppConfiguration.getInstance().saveNoFirstLogin("10001");
    }

    @Test
    public void recordListShowsTheOwnersVisitsPageByPage() throws Exception {
        MalfunctionToDoBookActivity book = openRecordList();
        final RecyclerView rv = (RecyclerView) book.findViewById(R.id.list_rv_malfunction_to_do_book_fragment_list);
        assertEquals(book.getString(R.string.malfunction_to_do_book_record_fragment_title_client),
                ((TextView) book.findViewById(R.id.titleTv_malfunction_to_do_book_title_bar)).getText().toString());

        // latest visit first; each row shows its day, its time and its state
        assertRow(rv, 0, "2024/06/12", "09:30", book.getString(R.string.malfunction_multi_fragment_list_noShow));
        // Row 0 expects the noShow string and rows 3 and 11 expect no_show; these are two
        // different resources.
        assertRow(rv, 1, "2024/06/11", "10:30", book.getString(R.string.malfunction_multi_fragment_list_arrive));
        assertRow(rv, 2, "2024/06/10", "11:30", book.getString(R.string.malfunction_state_list_fragment_cancel));
        assertRow(rv, 3, "2024/06/09", "09:30", book.getString(R.string.malfunction_multi_fragment_list_no_show));

        // at its end the list loads page 2: the owner's last two visits (no one else's)
        rv.scrollBy(0, 100000);
        // Ten rows on the first page plus the owner's last two visits gives 12.
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 12);
        assertRow(rv, 11, "2024/06/01", "11:30", book.getString(R.string.malfunction_multi_fragment_list_no_show));

        // page 3 is empty: the list stays as it is
        rv.scrollBy(0, 100000);
        // Advances the looper by 500 ms, sleeps 300 ms of real time for background work, then runs
        // whatever was posted, so a late page 3 would show up.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(12, rv.getAdapter().getItemCount());
        // The animator stays on its first child after the empty page.
        assertEquals(0, ((ViewAnimator) book.findViewById(R.id.viewAnimator_malfunction_to_do_book_fragment)).getDisplayedChild());
    }

    @Test
    public void homeFollowUpEntryReachesTheRecordListFromTheDefectListsBookingIcon() throws Exception {
        // the defect list offers the booking records while one of the owner's lists is to be
        // assessed (SubmitKey 1)
        server().getStore().find("defects", "MalfunctionId", "D1001").addProperty("SubmitKey", 1);
        MainActivity main = launchHome().get();
        nextStarted();
        main.findViewById(R.id.FollowUpListCv_main_fragment_left_menu).performClick();
        Intent started = FulEntryTest.waitStarted("the defect page");
        assertEquals(DefectActivity.class.getName(), started.getComponent().getClassName());
        DefectActivity defect = Robolectric.buildActivity(DefectActivity.class, started).setup().get();
        final RecyclerView defects = (RecyclerView) defect.findViewById(R.id.list_rv_repair_fragment_list);
        // the list's count comes from its page cache, which is filled before the answer reaches the page
        final View bookingRecords = defect.findViewById(R.id.right_iv_repair_title_bar);
        waitFor("the owner's defect lists and the booking icon", () -> defects.getAdapter() != null
                && defects.getAdapter().getItemCount() == 1 && bookingRecords.getVisibility() == View.VISIBLE);
        bookingRecords.performClick();
        MalfunctionToDoBookActivity book = showRecordList(FulEntryTest.waitStarted("the to-do book page"));
        RecyclerView rv = (RecyclerView) book.findViewById(R.id.list_rv_malfunction_to_do_book_fragment_list);
        assertRow(rv, 0, "2024/06/12", "09:30", book.getString(R.string.malfunction_multi_fragment_list_noShow));
    }

    /** The home screen's app-page route of the follow-up module's to-do book record list. */
    private MalfunctionToDoBookActivity openRecordList() throws Exception {
        MainActivity main = launchHome().get();
        Uri uri = main.getAppPageStarterPresenter().getAppUriBuilder()
                .appendPath(WheelockFollowUpList.MODULE_NAME)
                .appendPath(WheelockFollowUpList.MalfunctionToDoBookRecordList.PAGE_NAME)
                .build();
        assertTrue(main.getAppPageStarterPresenter().startAppPage(uri, "appLocal"));
        final Intent[] started = new Intent[1];
        waitFor("the to-do book page", () -> {
            Intent next = nextStarted();
            if (next != null && MalfunctionToDoBookActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return showRecordList(started[0]);
    }

    /** The to-do book page the intent starts, once its first page of records is listed. */
    private MalfunctionToDoBookActivity showRecordList(Intent intent) throws Exception {
        assertEquals(MalfunctionToDoBookActivity.class.getName(), intent.getComponent().getClassName());
        final MalfunctionToDoBookActivity book = Robolectric.buildActivity(MalfunctionToDoBookActivity.class, intent).setup().get();
        waitFor("the first page", () -> {
            RecyclerView rv = (RecyclerView) book.findViewById(R.id.list_rv_malfunction_to_do_book_fragment_list);
            // The first page holds ten records.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10;
        });
        return book;
    }

    private static void assertRow(RecyclerView rv, int position, String date, String time, String state) throws Exception {
        // Scrolls first, since a row that is off screen has no view holder.
        rv.scrollToPosition(position);
        // the row is laid out once the list's answer has reached the adapter
        RecyclerView.ViewHolder holder = await(() -> rv.findViewHolderForAdapterPosition(position));
        assertEquals(date, text(holder, R.id.dateTv_malfunction_to_do_book_record_list));
        assertEquals(time, text(holder, R.id.timeTv_malfunction_item_list));
        assertEquals(state, text(holder, R.id.stateTv_malfunction_item_list));
    }

    /**
     * Reads a text view from a row that has been laid out.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
