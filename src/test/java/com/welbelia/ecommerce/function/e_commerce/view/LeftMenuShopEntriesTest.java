/*
 * Drives the home page's side menu. Each test sets the login state with StandInLogin, opens the
 * home page with launchHome, taps an entry, idles the main looper and takes the started intent
 * with nextStarted. EcServerPages then builds the page and waits until its animator leaves child
 * 0, so the assertions read the server's answer. Order is checked with pairs of indexOf calls, and
 * scoping to the user by text that must be absent. A later login either switches the user or
 * replaces the token.
 */
package com.welbelia.ecommerce.function.e_commerce.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInLogin;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The side menu's order centre, voucher and shopping cart entries list what the server holds for
 * the user; a guest is sent to the login page.
 */
public class LeftMenuShopEntriesTest extends StandInAppTest {

    @Test
    public void guestIsSentToTheLoginPage() {
        // No login is made first, so the home page opens as a guest.
        MainActivity main = launchHome().get();
        main.findViewById(R.id.orderCenterRl_main_fragment_left_menu).performClick();
        // Idling runs the click's queued work, so the started intent is in place before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.voucherRl_main_fragment_left_menu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void orderCentreAndVouchersListTheUsersRecords() throws Exception {
        StandInLogin.login("resident01", "Savannah#2024");
        MainActivity main = launchHome().get();

        main.findViewById(R.id.orderCenterRl_main_fragment_left_menu).performClick();
        ShadowLooper.idleMainLooper();
        Intent orders = nextStarted();
        assertEquals(main.getString(R.string.ec_order_center), EcServerPages.title(orders));
        // shownText fails unless the animator shows child 1, the list, so an empty or failed
        // answer stops the test here.
        String text = EcServerPages.shownText(orders);
        // the user's orders, newest first, none paid; not another user's
        assertTrue(text, text.indexOf("SO240520007") >= 0 && text.indexOf("SO240520007") < text.indexOf("SO240501001"));
        assertTrue(text, text.contains("PayStatus: Unpaid"));
        assertFalse(text, text.contains("SO240522003"));

        main.findViewById(R.id.voucherRl_main_fragment_left_menu).performClick();
        ShadowLooper.idleMainLooper();
        Intent vouchers = nextStarted();
        assertEquals(main.getString(R.string.ec_my_voucher), EcServerPages.title(vouchers));
        text = EcServerPages.shownText(vouchers);
        assertTrue(text, text.contains("會所咖啡室$50禮券"));
        assertFalse(text, text.contains("洗衣$100禮券"));
    }

    @Test
    public void shoppingCartListsTheUsersTakeoutOrders() throws Exception {
        StandInLogin.login("resident01", "Savannah#2024");
        MainActivity main = launchHome().get();
        main.findViewById(R.id.shoppingCartRl_main_fragment_left_menu).performClick();
        ShadowLooper.idleMainLooper();
        Intent cart = nextStarted();
        assertEquals(main.getString(R.string.menu_entry_shopping_cart), EcServerPages.title(cart));
        String text = EcServerPages.shownText(cart);
        // The >= 0 guard matters: if the newer id were missing, -1 would be less than any index
        // and the order check would pass; a missing older id gives -1 on the right and fails.
        assertTrue(text, text.indexOf("TO240603005") >= 0 && text.indexOf("TO240603005") < text.indexOf("TO240601002"));

        // The second account logs in while the same home page stays open, so the next cart page
        // asks for that account's orders.
        StandInLogin.login("resident02", "Tenant#2024");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the entry's tap interval
        main.findViewById(R.id.shoppingCartRl_main_fragment_left_menu).performClick();
        ShadowLooper.idleMainLooper();
        // answered accepts any child but 0; here the current view is the no-data child, and its
        // text is compared.
        TextView none = (TextView) EcServerPages.answered(nextStarted()).getCurrentView();
        assertEquals("none is shown", main.getString(R.string.util_toast_no_data), none.getText().toString());
    }

    @Test
    public void pageOfALoginSinceReplacedShowsTheFailure() throws Exception {
        StandInLogin.login("resident01", "Savannah#2024");
        MainActivity main = launchHome().get();
        main.findViewById(R.id.orderCenterRl_main_fragment_left_menu).performClick();
        ShadowLooper.idleMainLooper();
        Intent orders = nextStarted();
        // the account logs in again before the page asks: its earlier token is no longer valid
        StandInLogin.login("resident01", "Savannah#2024");
        // The intent was taken before the re-login, but the page is only built now, so its request
        // goes out after the token changed; child 3 is the failure.
        assertEquals("the failure is shown", 3, EcServerPages.answered(orders).getDisplayedChild());
    }
}
