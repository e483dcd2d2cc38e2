package com.welbelia.InboxModule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.InboxModule.InboxActivity;
import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.model.InboxDataManager;
import com.welbelia.InboxModule.model.bean.NoticeListBean;
import com.welbelia.InboxModule.model.db.InboxNoticeSql;
import com.welbelia.InboxModule.presenter.InboxFunction;
import com.welbelia.InboxModule.test.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.AppDriver;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.utils.helper.Helper_SpV2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The inbox class list with its counts, and the notice list and merchant list a class row opens.
 * The shops come from the start-up refresh; nothing in the app fetches notices, so the one notice
 * is stored as that refresh would store it.
 */
public class InboxClassListPagesTest extends StandInAppTest {

    @Test
    public void classRowsShowTheirCountsAndOpenTheirLists() throws Exception {
        Helper_SpV2.put(RuntimeEnvironment.getApplication(), InboxDataManager.MERCHANT_TIME, "2024-04-01T00:00:00.000+08:00");
        launchHome();
        waitFor("the updated shops", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new InboxFunction().getFoodListCount() > 0;
            }
        });
        new InboxNoticeSql(InboxDataManager.DEFAULT_ESTATE_TYPE, InboxMvpModule.getInstance().getLanguageType(),
                new NoticeListBean(7001, 1, 0, "Lift maintenance", false, "", false, "", "2024-05-01", false, "")).save();

        final InboxActivity inbox = AppDriver.next(Robolectric.buildActivity(MainActivity.class).setup().get(), InboxActivity.class);
        final ListView classes = (ListView) inbox.findViewById(R.id.contentLv);
        waitFor("the class rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return classes.getAdapter().getCount() == 4;
            }
        });
        // Nobody is logged in: the notice row shows no count. Then F&B, Shopping, Others.
        assertEquals("", count(classes, 0));
        assertEquals("1", count(classes, 1));
        assertEquals("1", count(classes, 2));
        assertEquals("0", count(classes, 3));

        // An empty class says so and stays on the list.
        classes.performItemClick(null, 3, 3);
        assertEquals(inbox.getString(R.string.no_message_of_inbox), ShadowToast.getTextOfLatestToast());
        assertTrue(page(inbox) instanceof InboxClassListFragment);

        classes.performItemClick(null, 1, 1);
        assertEquals("海港咖啡", firstRow(inbox, InboxMerchantListFragment.class));

        inbox.onBackPressed();
        ((ListView) inbox.findViewById(R.id.contentLv)).performItemClick(null, 0, 0);
        assertEquals("Lift maintenance", firstRow(inbox, InboxNoticeListFragment.class));
    }

    private static String count(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.neceClassCountTv)).getText().toString();
    }

    private static Fragment page(InboxActivity inbox) {
        inbox.getSupportFragmentManager().executePendingTransactions();
        return inbox.getSupportFragmentManager().findFragmentById(R.id.contentlayout_necessity);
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
        ListView rows = (ListView) page(inbox).getView().findViewById(R.id.contentLv);
        return rows.getAdapter().getItem(0).toString();
    }
}
