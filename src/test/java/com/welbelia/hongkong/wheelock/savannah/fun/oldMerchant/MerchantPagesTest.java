package com.welbelia.hongkong.wheelock.savannah.fun.oldMerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.MerchantModule.fragment.MerchantItemListFragment;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The old merchant pages, opened through the app page hkOldMerchant/merchantList of the home screen. */
public class MerchantPagesTest extends StandInAppTest {

    @Test
    public void merchantListPageShowsTheShopsOfItsClass() throws Exception {
        final MerchantActivity merchant = openMerchantList();

        Fragment page = merchant.getSupportFragmentManager().findFragmentById(R.id.merchant_content_fragment);
        assertTrue(page instanceof MerchantItemListFragment);
        // the app page opens the services (type 2): the estate's shops of that class only, by id
        final ListView list = (ListView) merchant.findViewById(R.id.listView_merchant_fragment_item_list);
        waitFor("the shop list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("[Quick Laundry, Keys & Locks, Tailor Wong, Savannah Pet Care]", rowTexts(list).toString());
        // online orders are marked
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.online_buy).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.online_buy).getVisibility());
        assertEquals(merchant.getString(R.string.hkUtils_home_title_service),
                ((TextView) merchant.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());
    }

    static MerchantActivity openMerchantList() {
        MainActivity main = launchHome().get();
        String url = AppPageUrls.newAppUriBuilder().appendPath(AppPageUrls.MODULE_HK_OLD_MERCHANT)
                .appendPath("merchantList").build().toString();
        assertTrue(main.getAppPageStarterPresenter().startAppPage(url));
        Intent intent = nextStarted();
        assertEquals(MerchantActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static List<String> rowTexts(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.designview1_item_textView)).getText().toString());
        }
        return names;
    }
}
