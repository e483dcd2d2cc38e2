package com.welbelia.hongkong.wheelock.savannah.fun.main.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.welbelia.InboxModule.model.InboxDataManager;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.InboxModule.presenter.InboxFunction;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The splash (StartActivity) refreshes the inbox: the merchant classes' updates since the last
 * check are fetched and stored in the inbox tables, and a later start still finds them there.
 */
public class StartActivityInboxUpdateTest extends StandInAppTest {

    /**
     * The intent a launcher would use for this app's package; the test builds StartActivity with
     * it.
     */
    private static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Joins the shops as "id:name", comma-separated, in list order, e.g. "101:住戶超市,201:海港咖啡"; an
     * empty list gives "".
     */
    private static String names(ArrayList<ShopItemBean> shops) {
        StringBuilder sb = new StringBuilder();
        for (ShopItemBean shop : shops) {
            if (sb.length() > 0) sb.append(',');
            sb.append(shop.getShopId()).append(':').append(shop.getName());
        }
        return sb.toString();
    }

    @Test
    public void startStoresTheUpdatedShopsAndAnotherStartStillHasThem() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // The app last looked at the merchant updates on 1 April 2024: of the data, Savannah Mart
        // (Shopping, 2 May) and Harbour Cafe (F&B, 10 May) changed since; Corner Florist
        // (Shopping, 15 March) and Quick Laundry (Others, 20 January) did not.
        final String lastCheck = "2024-04-01T00:00:00.000+08:00";
        // Stored before the start, so the fetch asks only for updates after this time.
        Helper_SpV2.put(app, InboxDataManager.MERCHANT_TIME, lastCheck);

        Robolectric.buildActivity(StartActivity.class, launchIntent()).setup();
        // The check's time is stored once every class is fetched.
        waitFor("the updated shops in the inbox tables", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                InboxFunction inbox = new InboxFunction();
                // Others is not waited on because it stays empty; the changed time shows that the
                // whole check has finished.
                return inbox.getShoppingListCount() > 0 && inbox.getFoodListCount() > 0
                        && !lastCheck.equals(Helper_SpV2.get(app, InboxDataManager.MERCHANT_TIME, ""));
            }
        });

        // The app's language is traditional Chinese, so the names are stored in it.
        InboxFunction inbox = new InboxFunction();
        assertEquals("101:住戶超市", names(inbox.getMerchantList("Shopping")));
        assertEquals("201:海港咖啡", names(inbox.getMerchantList("F&B")));
        // Quick Laundry last changed before lastCheck, so nothing was stored for Others.
        assertEquals(0, inbox.getOtherListCount());
        // The time of this check is kept for the next start.
        final Object checkedAt = Helper_SpV2.get(app, InboxDataManager.MERCHANT_TIME, "");
        assertNotEquals(lastCheck, checkedAt);

        // A new start: nothing changed on the server since the last check, and the shops found
        // before are read back from the database, once each.
        Robolectric.buildActivity(StartActivity.class, launchIntent()).setup();
        // The second check is over once the stored time moves past checkedAt.
        waitFor("the second start's check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !checkedAt.equals(Helper_SpV2.get(app, InboxDataManager.MERCHANT_TIME, ""));
            }
        });
        // Runs whatever the second start posted to the main looper before the tables are read.
        ShadowLooper.idleMainLooper();
        InboxFunction afterRestart = new InboxFunction();
        // Exactly one entry each: a shop stored again by the restart would show as a repeated
        // "id:name".
        assertEquals("101:住戶超市", names(afterRestart.getMerchantList("Shopping")));
        assertEquals("201:海港咖啡", names(afterRestart.getMerchantList("F&B")));
        assertTrue(afterRestart.getOtherList().isEmpty());
    }
}
