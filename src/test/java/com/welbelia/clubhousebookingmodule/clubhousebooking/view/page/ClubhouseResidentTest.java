package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.Store;

/**
 * The clubhouse pages of a resident (resident01, id 10001) who was logged in when the app
 * started, so the app hands the user to the clubhouse module at its start. Each test starts from
 * the data file's facilities and bookings.
 */
@Config(application = ClubhouseResidentTest.ResidentApp.class)
public abstract class ClubhouseResidentTest extends StandInAppTest {

    /** The app, started with resident01's login kept from an earlier session. */
    public static class ResidentApp extends AppApplication {
        @Override
        public void onCreate() {
            // The login is saved before super.onCreate(), so the app finds a logged-in user at
            // start; reversed, it would start as a guest.
            Store store = server().getStore();
            JsonObject user;
            // Every store access in these tests holds this same lock.
            synchronized (store) {
                // the user as the login answered it: the account without the server's own fields
                user = Store.localized(store.find("accounts", "UserId", "10001"), Store.LANGUAGE_TRADITIONAL_CHINESE,
                        "Salt", "PasswordHash", "Disabled");
                // The token comes from the store, so the server accepts this session's requests.
                user.addProperty("UserToken", store.issueToken("10001"));
            }
            new AppConfiguration.Builder().create(this).setUserLoginBeanStr(user.toString()).commitSave();
            super.onCreate();
        }
    }

    /**
     * Only these sections are reset before each test; accounts and other sections keep their
     * state.
     */
    private static final String[] SECTIONS = {"chbFacilities", "chbBookings", "chbRemarks", "chbBillOrders", "chbBillingPayments", "chbCounters"};

    @Before
    public void freshClubhouseData() throws Exception {
        Store data = Store.loadDefault();
        synchronized (server().getStore()) {
            for (String section : SECTIONS) {
                // Adding a member under an existing name replaces it, so bookings made by an
                // earlier test do not carry over.
                server().getStore().getRoot().add(section, data.list(section));
            }
        }
        // the module is one object for the process: each test starts from the app's own settings
        ClubHouseMvpModule.getInstance().setOpenPayment(false);
    }

    /** The clubhouse activity the app started last (other activities it started are skipped). */
    protected static ClubHouseBookingActivity startedClubhouse() {
        Intent intent;
        // Each call takes one started intent off the queue. Intents for other activities are used
        // up here.
        do {
            intent = nextStarted();
            // An empty queue fails here rather than with a null intent below.
            assertNotNull("the clubhouse was started", intent);
        } while (!ClubHouseBookingActivity.class.getName().equals(intent.getComponent().getClassName()));
        // setup() creates, starts and resumes the activity; idling then runs the work it posted.
        ClubHouseBookingActivity club = Robolectric.buildActivity(ClubHouseBookingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return club;
    }

    protected static String title(ClubHouseBookingActivity club) {
        return ((TextView) club.findViewById(com.welbelia.hongkong.wheelock.savannah.R.id.pageTitleTv_pub_title_bar)).getText().toString();
    }

    protected static View row(RecyclerView rv, int position) {
        // Scroll first and let layout run, or a row outside the visible area has no view holder.
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", holder);
        return holder.itemView;
    }

    protected static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    protected static JsonObject booking(String field, String value) {
        synchronized (server().getStore()) {
            return server().getStore().find("chbBookings", field, value);
        }
    }

    protected static int displayed(View animator) {
        return ((android.widget.ViewAnimator) animator).getDisplayedChild();
    }

    protected static void assertDisplayed(String what, int expected, View animator) {
        assertEquals(what, expected, displayed(animator));
    }

    /** The current page of the activity's page container. */
    protected static android.support.v4.app.Fragment page(ClubHouseBookingActivity club) {
        return club.getSupportFragmentManager().findFragmentById(
                com.welbelia.hongkong.wheelock.savannah.R.id.container_fl_chb_activity_main);
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
