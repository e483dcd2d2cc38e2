package com.welbelia.fun.goShop.disclaimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welbelia.ecommerce.function.e_commerce.view.EcServerPages;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInLogin;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home page's shop entry asks to accept the e-commerce disclaimer first: declined, nothing
 * opens; accepted, the shop's goods of the estate open; accepted with "don't remind", later taps
 * open the shop at once.
 */
public class EcommerceDisclaimerTest extends StandInAppTest {

    @Test
    public void shopEntryOpensOnlyAfterTheDisclaimerIsAccepted() throws Exception {
        StandInLogin.login("resident01", "Savannah#2024");
        MainActivity main = launchHome().get();
        View goShop = main.findViewById(R.id.goShopLl_main_fragment_home);

        // declined: the close icon dismisses it and nothing opens
        EcommerceDisclaimerDialog dialog = tapAndGetDisclaimer(goShop);
        // The dialog shows the shop's own disclaimer text.
        assertEquals(main.getString(R.string.ec_disclaimer_content_Go_Shop),
                ((TextView) dialog.findViewById(R.id.textView28)).getText().toString());
        dialog.findViewById(R.id.DismissIv_main_layout_ecommerce_disclaimer_dialog).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Nothing was started: declining opens no page.
        assertNull(nextStarted());

        // accepted: the shop of the estate opens; it asks again next time
        dialog = tapAndGetDisclaimer(goShop);
        dialog.findViewById(R.id.confirmBtn_main_layout_ecommerce_disclaimer_dialog).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Takes this acceptance's page off the queue, so later taps are checked on their own.
        String goods = EcServerPages.shownText(nextStarted());
        assertTrue(goods, goods.contains("有機米5公斤") && goods.contains("洗車券"));
        assertFalse(goods, goods.contains("Harbour view tea set")); // another estate's

        // accepted with "don't remind me": no disclaimer from then on
        dialog = tapAndGetDisclaimer(goShop);
        ((CheckBox) dialog.findViewById(R.id.remindNextTimeCb_main_layout_ecommerce_disclaimer_dialog)).setChecked(true);
        dialog.findViewById(R.id.confirmBtn_main_layout_ecommerce_disclaimer_dialog).performClick();
        ShadowLooper.idleMainLooper();
        // This page is read as well, so that the next nextStarted() belongs only to the later tap.
        EcServerPages.shownText(nextStarted());
        goShop.performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is still the one just accepted, so the later tap showed no new
        // disclaimer.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(EcServerPages.shownText(nextStarted()).contains("有機米5公斤"));
    }

    /**
     * Taps the entry and returns the disclaimer it showed. It must be a new dialog, since a
     * leftover one would otherwise pass, and no page may start before the choice.
     */
    private static EcommerceDisclaimerDialog tapAndGetDisclaimer(View entry) {
        Dialog before = ShadowDialog.getLatestDialog();
        entry.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog instanceof EcommerceDisclaimerDialog);
        assertTrue(dialog.isShowing());
        assertNull(nextStarted());
        return (EcommerceDisclaimerDialog) dialog;
    }
}
