/*
 * One test walks the my-integral page from the side menu. It logs in, taps the entry, checks that
 * the started intent targets CICCoinStartActivity and builds that page with Robolectric. It then
 * waits until the points text and both animators are filled, checks the voucher count, and checks
 * that the scale list folds between five and seven rows. Finally it follows three links, reading
 * each link's intent with nextStarted and opening it through EcServerPages.shownText.
 */
package com.welbelia.fun.ciccoin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.ecommerce.function.e_commerce.view.EcServerPages;
import com.welbelia.fun.goShop.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInLogin;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * "My integral" from the side menu: the user's points, the points mall's vouchers and the integral
 * scale (folded to five rows until expanded); its links open the points mall, the conversion
 * records and a voucher's detail.
 */
public class CICCoinStartActivityTest extends StandInAppTest {

    @Test
    public void myIntegralShowsPointsVouchersAndScale() throws Exception {
        StandInLogin.login("resident01", "Savannah#2024");
        MainActivity main = launchHome().get();
        // The entry's id lives in the app module's R, which is written out in full because this
        // file imports another module's R.
        main.findViewById(com.welbelia.hongkong.wheelock.savannah.R.id.MyIntegralRl_main_fragment_left_menu).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = nextStarted();
        assertEquals(CICCoinStartActivity.class.getName(), intent.getComponent().getClassName());
        final CICCoinStartActivity page = Robolectric.buildActivity(CICCoinStartActivity.class, intent).setup().get();

        final TextView points = (TextView) page.findViewById(R.id.integral);
        final ViewAnimator vouchers = (ViewAnimator) page.findViewById(R.id.VoucherListViewAnimator_ec_fragment_appuser_integral);
        final ViewAnimator scale = (ViewAnimator) page.findViewById(R.id.integralScaleListViewAnimator_ec_fragment_appuser_integral);
        // All three must hold in the same check; child 1 of each animator is its list.
        waitFor("my integral", () -> "1280".equals(points.getText().toString())
                && vouchers.getDisplayedChild() == 1 && scale.getDisplayedChild() == 1);
        assertEquals(page.getString(R.string.my_integral_title_gc),
                ((TextView) page.findViewById(R.id.titleTv_ec_integral_title_bar)).getText().toString());

        RecyclerView voucherList = (RecyclerView) page.findViewById(R.id.voucher_rv);
        // The adapter's item count is read here, because the rows have no child views until the
        // layout further down.
        assertEquals(2, voucherList.getAdapter().getItemCount());
        RecyclerView scaleList = (RecyclerView) page.findViewById(R.id.my_integral_rv);
        TextView expand = (TextView) page.findViewById(R.id.expand);
        // seven rows, five shown until expanded
        assertEquals(5, scaleList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, expand.getVisibility());
        assertEquals(page.getString(R.string.ec_integral_expand), expand.getText().toString());
        // Each click swaps the adapter's item count and the label: from 5 to 7 with the collapse
        // text, then back to 5.
        expand.performClick();
        assertEquals(7, scaleList.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.ec_integral_collapse), expand.getText().toString());
        expand.performClick();
        assertEquals(5, scaleList.getAdapter().getItemCount());

        // the points mall
        page.findViewById(R.id.moreTv_ec_integral_fragment_app_user).performClick();
        // Idling lets the click's start request run before nextStarted reads it.
        ShadowLooper.idleMainLooper();
        String mall = EcServerPages.shownText(nextStarted());
        assertTrue(mall, mall.contains("會所咖啡室$50禮券") && mall.contains("洗衣$100禮券"));

        // the conversion records of the title bar
        page.findViewById(R.id.RecordOfConversionTv_ec_integral_title_bar).performClick();
        ShadowLooper.idleMainLooper();
        String records = EcServerPages.shownText(nextStarted());
        assertTrue(records, records.contains("ConversionTime: 2024-04-18T12:30:00") && records.contains("會所咖啡室$50禮券"));

        // a voucher opens its detail
        layout(page);
        // A RecyclerView only has child views once it is laid out, so the layout(page) call above
        // is what makes these rows exist.
        assertTrue(voucherList.getChildCount() >= 2);
        // Child 1 is the second voucher row; its detail page is expected to show voucher 7002 at
        // 900 points.
        voucherList.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        String detail = EcServerPages.shownText(nextStarted());
        assertTrue(detail, detail.contains("VoucherId: 7002") && detail.contains("Point: 900"));
    }
}
