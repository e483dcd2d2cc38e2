/*
 * Follows an estate choice from the selector through to the next app start. EstateActivity is
 * started for a result from the home page, and the test waits until both estates arrive before
 * clicking the Capri row. The result intent and AppConfiguration must both carry the chosen
 * estate. Rerunning the application's onCreate then shows that the stored choice reaches
 * HkUtilsModule and the base JSON data it builds. Last, a Capri user logs in through LoginActivity
 * with AppDriver.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hongkong.wheelock.savannah.AppDriver;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.view.base.EstateActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.LoginFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The estate page lists the merchant's estates from the server; the one chosen is kept and given to the modules, and its users log in. */
public class EstateListSelectorFragmentTest extends StandInAppTest {

    @Test
    public void chosenEstateIsReturnedStoredAndGivenToTheModulesAtTheNextStart() throws Exception {
        MainActivity main = launchHome().get();

        EstateActivity.startSelector(main, LoginFragment.REQUEST_CODE_select_estate);
        // getNextStartedActivityForResult also yields the request code, so the test checks that
        // the page would answer LoginFragment's estate request.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EstateActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(LoginFragment.REQUEST_CODE_select_estate, started.requestCode);

        final EstateActivity estatePage = Robolectric.buildActivity(EstateActivity.class, started.intent).setup().get();
        final RecyclerView list = (RecyclerView) estatePage.findViewById(R.id.list_rv_estate_fragment_list);
        // Polls until the adapter holds exactly two estates, the merchant's list from the server.
        waitFor("the estates", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        // The list must be laid out before its rows exist as children.
        layOut(list);
        List<String> names = new ArrayList<>();
        View capriRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.title_tv_estate_item_list)).getText().toString();
            names.add(name);
            if ("Capri".equals(name)) {
                capriRow = row;
            }
        }
        assertEquals("[Savannah, Capri]", names.toString());
        assertNotNull(capriRow);

        capriRow.performClick();

        // The click returns at once. By then the page has finished itself, with RESULT_FIRST_USER
        // and the estate as a parcelable extra.
        assertTrue(estatePage.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(estatePage).getResultCode());
        EstateBean returned = shadowOf(estatePage).getResultIntent()
                .getParcelableExtra(EstateListSelectorFragment.EXTRA_selected_estate);
        assertEquals("CAPRI_ESTATE_ID", returned.getAppEstateId());
        assertEquals("27654321", returned.getPSPhone());
        // The choice is already saved in AppConfiguration before the page closes.
        assertEquals("CAPRI_ESTATE_ID", AppConfiguration.getInstance().getCurrentSelectedEstate().getAppEstateId());

        // The next start of the app: the application sets up its modules with the stored estate.
        RuntimeEnvironment.getApplication().onCreate();
        // Read again after onCreate, so these values come from what was stored and not from the
        // bean returned above.
        EstateBean current = AppConfiguration.getInstance().getCurrentSelectedEstate();
        assertEquals("CAPRI_ESTATE_ID", current.getAppEstateId());
        assertEquals("F4D1643CF03BFAA1", current.getAppMerchantId());
        assertEquals("CAPRI_ESTATE_ID", HkUtilsModule.getInstance().getEstate().getAppEstateId());
        // Every base JSON object the module builds carries the chosen estate's AppEstateId.
        assertEquals("CAPRI_ESTATE_ID", HkUtilsModule.getInstance().newBaseJsonData().get("AppEstateId").getAsString());

        // a user of that estate logs in there, and the login page closes
        LoginActivity.start(RuntimeEnvironment.getApplication());
        // LoginActivity.start only records an intent, so nextStarted supplies it and the page is
        // built by hand.
        AppDriver.logIn(Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get(), "capri01", "Capri#2024");
        // The login answer for capri01 is user 20001, which is now kept in AppConfiguration.
        assertEquals("20001", AppConfiguration.getInstance().getUserLoginBean().getUserId());
    }

    /**
     * Measures and lays out a view at exactly 1080 by 4000 pixels, so a RecyclerView binds as many
     * rows as fit. Both estates fit easily.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

}
