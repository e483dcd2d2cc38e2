package com.welbelia.InboxModule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.InboxModule.InboxActivity;
import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.model.InboxDataManager;
import com.welbelia.InboxModule.presenter.InboxFunction;
import com.welbelia.InboxModule.test.MainActivity;
import com.welbelia.MerchantModule.fragment.MerchantDetailFragment;
import com.welbelia.hongkong.wheelock.savannah.AppDriver;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page.AnnounceDetailActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldMerchant.MerchantActivity;
import com.welbelia.utils.helper.Helper_SpV2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The inbox class list with its counts, and the notice list and merchant list a class row opens,
 * filled by the start-up refresh of a logged-in resident, whose rows open the announcement and the
 * shop.
 */
public class InboxClassListPagesTest extends StandInAppTest {

    @Test
    public void classRowsShowTheirCountsAndOpenTheirLists() throws Exception {
        // Last looked at on 1 April (shops) and 1 May (notices): of the data, Savannah Mart
        // (Shopping), Harbour Cafe (F&B) and the notices of 18 and 20 May are new since.
        Helper_SpV2.put(RuntimeEnvironment.getApplication(), InboxDataManager.MERCHANT_TIME, "2024-04-01T00:00:00.000+08:00");
        AppDriver.startAppLoggedIn("resident01", "Savannah#2024");
        // The login page tells the modules of the new user 2 s later.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Set only after the login has been handled, unlike the shop time set before the app
        // starts.
        Helper_SpV2.put(RuntimeEnvironment.getApplication(), InboxDataManager.NOTICE_TIME, "2024-05-01T00:00:00.000+08:00");
        launchHome();
        // Waits until the start-up refresh has stored the shops and exactly the two newer notices.
        waitFor("the new shops and notices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                InboxFunction inbox = new InboxFunction();
                return inbox.getFoodListCount() > 0 && inbox.getNoticeListCount(InboxDataManager.DEFAULT_ESTATE_TYPE) == 2;
            }
        });

        // The module's test launcher starts the inbox activity, as InboxTestLauncherTest checks.
        final InboxActivity inbox = AppDriver.next(Robolectric.buildActivity(MainActivity.class).setup().get(), InboxActivity.class);
        final ListView classes = (ListView) inbox.findViewById(R.id.contentLv);
        waitFor("the class rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One row for the notices and three for the shop classes.
                return classes.getAdapter().getCount() == 4;
            }
        });
        // The notices, then F&B, Shopping, Others.
        assertEquals("2", count(classes, 0));
        assertEquals("1", count(classes, 1));
        assertEquals("1", count(classes, 2));
        assertEquals("0", count(classes, 3));

        // An empty class says so and stays on the list.
        classes.performItemClick(null, 3, 3);
        assertEquals(inbox.getString(R.string.no_message_of_inbox), ShadowToast.getTextOfLatestToast());
        // An empty class must not replace the class list page.
        assertTrue(page(inbox) instanceof InboxClassListFragment);

        classes.performItemClick(null, 0, 0);
        assertEquals("健身室新器材", firstRow(inbox, InboxNoticeListFragment.class));
        // a notice's row opens the announcement
        rows(inbox).performItemClick(null, 0, 0);
        Intent notice = nextStarted();
        assertEquals(AnnounceDetailActivity.class.getName(), notice.getComponent().getClassName());
        // The default 0 is returned when the extra is absent, so a notice opened without its id
        // fails here.
        assertEquals(1101L, notice.getLongExtra(AnnounceDetailActivity.EXTRA_NOTICE_ID, 0));

        // Going back shows the class list again. Its list is looked up anew, not taken from the
        // earlier reference.
        inbox.onBackPressed();
        ((ListView) inbox.findViewById(R.id.contentLv)).performItemClick(null, 1, 1);
        assertEquals("海港咖啡", firstRow(inbox, InboxMerchantListFragment.class));
        // a shop's row opens the shop's page
        rows(inbox).performItemClick(null, 0, 0);
        Intent shop = await(() -> nextStarted());
        assertEquals(MerchantActivity.class.getName(), shop.getComponent().getClassName());
        final MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class, shop).setup().get();
        waitFor("the shop's page", () -> merchant.getSupportFragmentManager()
                .findFragmentById(MerchantActivity.MERCHANT_MODULE_CONTENT_FRAGMENT_ID) instanceof MerchantDetailFragment
                && findText(merchant.getWindow().getDecorView(), "海港咖啡") != null);
    }

    private static String count(ListView list, int position) {
        // Builds the row view from the adapter to read the count text it shows.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.neceClassCountTv)).getText().toString();
    }

    private static Fragment page(InboxActivity inbox) {
        // Runs committed fragment changes first, so findFragmentById sees the page just opened.
        inbox.getSupportFragmentManager().executePendingTransactions();
        return inbox.getSupportFragmentManager().findFragmentById(R.id.contentlayout_necessity);
    }

    private static ListView rows(InboxActivity inbox) {
        // Each page's list uses the same id, contentLv, so this searches inside the current page's
        // view only.
        return (ListView) page(inbox).getView().findViewById(R.id.contentLv);
    }

    /** Waits for the page of the given class to list something; its first row's text. */
    private static String firstRow(final InboxActivity inbox, final Class<?> pageClass) throws Exception {
        waitFor(pageClass.getSimpleName() + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment page = page(inbox);
                return pageClass.isInstance(page) && page.getView() != null
                        && ((ListView) page.getView().findViewById(R.id.contentLv)).getAdapter().getCount() > 0;
            }
        });
        // The row's text is taken to be the item's toString.
        return rows(inbox).getAdapter().getItem(0).toString();
    }
}
