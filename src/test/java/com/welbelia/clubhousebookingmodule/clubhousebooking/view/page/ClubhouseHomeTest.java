/*
 * Opens the clubhouse from the app's home page and checks the facility list and the booking
 * notice. openClubhouseHome clicks the home card, then takes the clubhouse activity from the
 * started intents and builds it. It then polls until the facility list has items and its animator
 * shows child 0. The rule test waits for the web view to load its HTML, then goes back to the
 * facility page.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.utils.view.CaBaseWebview;

import org.junit.Test;

import java.util.concurrent.Callable;

/**
 * The clubhouse home: the home page's entry (the app page clubBooking/cbHome) opens the list of
 * the estate's facilities; the toolbar's rule icon opens the booking notice.
 */
public class ClubhouseHomeTest extends ClubhouseResidentTest {

    @Test
    public void homeEntryListsTheEstatesFacilities() throws Exception {
        final ClubHouseBookingActivity club = openClubhouseHome();
        RecyclerView rv = (RecyclerView) club.findViewById(R.id.rv_chb_fragment_facility_list);
        // Savannah's two facilities (the Capri estate's gym is not listed), in traditional Chinese
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("網球場", rowText(rv, 0, R.id.nameTv_chb_item_facility));
        assertEquals("多用途活動室", rowText(rv, 1, R.id.nameTv_chb_item_facility));
        assertEquals(club.getString(R.string.chb_facility_list_title), title(club));
        assertTrue(page(club) instanceof ChbFacilityFragment);
    }

    @Test
    public void ruleIconShowsTheBookingNotice() throws Exception {
        final ClubHouseBookingActivity club = openClubhouseHome();
        // The toolbar's rule icon replaces the facility page with the rule page.
        club.findViewById(R.id.integer_rule).performClick();
        idle();
        assertTrue(page(club) instanceof ChbRuleFragment);
        final WebView web = ((CaBaseWebview) club.findViewById(R.id.webview_chb_fragment_rule)).getWebView();
        // The notice reaches the web view through loadDataWithBaseURL after a server call, so the
        // test waits until the shadow has recorded such a load.
        waitFor("the notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(web).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertEquals("<p>住戶可於1至7日前預訂設施。</p><p>請於預訂後15分鐘內付款。</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(club.getString(R.string.chb_booking_notice), title(club));

        // back returns to the facilities
        club.onBackPressed();
        idle();
        assertTrue(page(club) instanceof ChbFacilityFragment);
    }

    /** The home page's clubhouse entry, then the facility list it opens. */
    static ClubHouseBookingActivity openClubhouseHome() throws Exception {
        MainActivity main = launchHome().get();
        // The home card starts the clubhouse activity; the idle lets the click's work run before
        // the started intents are read.
        main.findViewById(R.id.clubhouseBookingCv_main_fragment_home).performClick();
        idle();
        // Other activities started by the click are skipped; only the clubhouse intent is built.
        final ClubHouseBookingActivity club = startedClubhouse();
        // The facilities arrive asynchronously; the list is ready once it has items and animator
        // child 0 is showing.
        waitFor("the facilities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rv = (RecyclerView) club.findViewById(R.id.rv_chb_fragment_facility_list);
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                        && displayed(club.findViewById(R.id.viewAnimator_chb_fragment_facility_list)) == 0;
            }
        });
        return club;
    }
}
