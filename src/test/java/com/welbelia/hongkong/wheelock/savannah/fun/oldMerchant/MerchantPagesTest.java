/*
 * Tests the old merchant module's MerchantActivity. The activity is reached by building an
 * app-page URL for the merchant list or for one merchant's detail, passing it to the home screen's
 * app page starter, and building the activity from the intent that starter started. Each test
 * follows the fragment in the merchant content container from the item list to a detail, search
 * results and the map activity. It polls that fragment until its view, adapter or state child is
 * ready. Two tests rebuild the activity: one with recreate, one after clearing MerchantActivity's
 * static fields. Both check that the pages come back from saved state or from the intent alone.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldMerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.widget.ViewAnimator;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.MerchantModule.fragment.MerchantDetailFragment;
import com.welbelia.MerchantModule.fragment.MerchantItemListFragment;
import com.welbelia.MerchantModule.fragment.MerchantModuleSearchResultFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.MapActivity;
import com.welbelia.utils.thirdParty.ThirdPartyUtils;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The old merchant pages, opened through the app page hkOldMerchant/merchantList of the home screen. */
public class MerchantPagesTest extends StandInAppTest {

    @Test
    public void merchantListPageShowsTheShopsOfItsClass() throws Exception {
        final MerchantActivity merchant = openMerchantList();

        // The list page is in the container right after setup.
        Fragment page = merchant.getSupportFragmentManager().findFragmentById(R.id.merchant_content_fragment);
        assertTrue(page instanceof MerchantItemListFragment);
        // the app page opens the services (type 2): the estate's shops of that class only, by id
        final ListView list = (ListView) merchant.findViewById(R.id.listView_merchant_fragment_item_list);
        // The list is filled after its data loads, so it is polled until non-empty.
        waitFor("the shop list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Comparing the list's toString keeps the four names and their order in one assertion.
        assertEquals("[Quick Laundry, Keys & Locks, Tailor Wong, Savannah Pet Care]", rowTexts(list, R.id.designview1_item_textView).toString());
        // online orders are marked
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.online_buy).getVisibility());
        // Only the fourth shop, Savannah Pet Care, takes online orders.
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.online_buy).getVisibility());
        assertEquals(merchant.getString(R.string.hkUtils_home_title_service),
                ((TextView) merchant.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());
    }

    @Test
    public void newestShopsComeTwoAPageAndOpenTheirDetail() throws Exception {
        MerchantActivity merchant = openMerchantList();
        final ViewPager newest = (ViewPager) merchant.findViewById(R.id.newestVp_merchant_fragment_item_list);
        waitFor("the newest shops", () -> newest.getAdapter() != null && newest.getAdapter().getCount() > 0);
        // the class's four newest shops, the newest first, two a page
        assertEquals(2, newest.getAdapter().getCount());
        assertEquals(View.VISIBLE, newest.getVisibility());
        // Built through newestPage, so the test reads each pair's view without swiping.
        View first = newestPage(newest, 0);
        assertEquals("Savannah Pet Care", text(first, R.id.designview1_item_textView));
        assertEquals("Tailor Wong", text(first, R.id.designview1_item_textView2));
        View second = newestPage(newest, 1);
        assertEquals("Keys & Locks", text(second, R.id.designview1_item_textView));
        assertEquals("Quick Laundry", text(second, R.id.designview1_item_textView2));

        // a shop of the pair opens its detail
        first.findViewById(R.id.designview1_item_imageView2).performClick();
        MerchantDetailFragment detail = waitForDetail(merchant);
        assertEquals("王記洋服", text(detail.getView(), R.id.nameTv_merchant_fragment_detail));
    }

    @Test
    public void theNewestShopsStayWhenThePageIsMadeAgain() throws Exception {
        MainActivity main = launchHome().get();
        ActivityController<MerchantActivity> controller =
                Robolectric.buildActivity(MerchantActivity.class, merchantListIntent(main)).setup();
        final ViewPager first = (ViewPager) controller.get().findViewById(R.id.newestVp_merchant_fragment_item_list);
        waitFor("the newest shops", () -> first.getAdapter() != null && first.getAdapter().getCount() > 0);
        // recreate destroys and rebuilds the activity from saved state, so the pair fragments are
        // restored by the system, not by the adapter.
        controller.recreate();
        // back to the list page that was showing, made again by the system
        final MerchantActivity merchant = controller.get();
        // The page showing after recreate is not the list, so a back press returns to it.
        merchant.onBackPressed();
        // Runs the pop of the back stack now, so findFragmentById sees the list page on the next
        // line.
        merchant.getSupportFragmentManager().executePendingTransactions();
        Fragment list = merchant.getSupportFragmentManager().findFragmentById(R.id.merchant_content_fragment);
        final ViewPager newest = (ViewPager) list.getView().findViewById(R.id.newestVp_merchant_fragment_item_list);
        waitFor("the newest shops again", () -> newest.getAdapter() != null && newest.getAdapter().getCount() > 0);
        // each pair of shops there, those the system made again too, shows its shops
        int shown = 0;
        // The pair pages are child fragments of the list page; only those with a view are checked,
        // since a pager may not have built every page.
        for (Fragment pair : list.getChildFragmentManager().getFragments()) {
            if (pair.getView() != null) {
                assertTrue(!text(pair.getView(), R.id.designview1_item_textView).isEmpty());
                shown++;
            }
        }
        // At least the two pages that hold the four newest shops must show names.
        assertTrue(shown >= 2);
    }

    @Test
    public void aShopOfTheListOpensItsDetailAndItsMap() throws Exception {
        MerchantActivity merchant = openMerchantList();
        final ListView list = (ListView) merchant.findViewById(R.id.listView_merchant_fragment_item_list);
        waitFor("the shop list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 is Quick Laundry, whose detail shows its Chinese name and address.
        list.performItemClick(row(list, 0), 0, list.getAdapter().getItemId(0));
        MerchantDetailFragment detail = waitForDetail(merchant);
        View page = detail.getView();
        assertEquals("快潔洗衣", text(page, R.id.nameTv_merchant_fragment_detail));
        assertEquals("第二座地下8號舖", text(page, R.id.addressTv_merchant_fragment_detail));
        assertEquals("洗衣及乾洗", text(page, R.id.captionTv_merchant_fragment_detail));
        assertEquals("10:00前交收即日取。", text(page, R.id.descTv_merchant_fragment_detail));
        // The title bar takes the shop's name on the detail page.
        assertEquals("快潔洗衣", ((TextView) merchant.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());
        // no menu link: no menu button; a position: the map button
        assertEquals(View.GONE, page.findViewById(R.id.menuBtn_merchant_fragment_detail).getVisibility());
        View mapButton = page.findViewById(R.id.mapBtn_merchant_fragment_detail);
        assertEquals(View.VISIBLE, mapButton.getVisibility());

        // the device has Google Maps: the map page opens with a marker at the shop
        PackageInfo maps = new PackageInfo();
        maps.packageName = ThirdPartyUtils.GOOGLE_MAPS_PACKAGE;
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        maps.applicationInfo.enabled = true;
        shadowOf(merchant.getPackageManager()).installPackage(maps);
        mapButton.performClick();
        Intent intent = nextStarted();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is built into a real MapActivity to check what it shows.
        MapActivity mapPage = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        assertEquals("第二座地下8號舖", ((TextView) mapPage.findViewById(R.id.merchant_address)).getText().toString());
        assertEquals("快潔洗衣", ((TextView) mapPage.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());
        MapFragment mapFragment = (MapFragment) mapPage.getFragmentManager().findFragmentById(R.id.map);
        final List<MarkerOptions> markers = new ArrayList<>();
        // The assertions below read the list at once, so they need the callback to have run before
        // getMapAsync returns.
        mapFragment.getMapAsync(map -> markers.addAll(map.getMarkers()));
        assertEquals(1, markers.size());
        // The 1e-9 delta compares the doubles as equal.
        assertEquals(22.3072, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(114.2598, markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void aSearchOfTheClassListsItsResults() throws Exception {
        final MerchantActivity merchant = openMerchantList();
        EditText keyword = (EditText) merchant.findViewById(R.id.searchEt_merchant_fragment_item_list);
        // "o" matches Keys & Locks and Tailor Wong, while Quick Laundry and Savannah Pet Care have
        // no "o", which gives the two results checked below.
        keyword.setText("o");
        // The search runs on the IME search action, as from the keyboard's search key, not on each
        // typed letter.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final Fragment[] page = new Fragment[1];
        waitFor("the search results", () -> {
            page[0] = merchant.getSupportFragmentManager().findFragmentById(R.id.merchant_content_fragment);
            return page[0] instanceof MerchantModuleSearchResultFragment && page[0].getView() != null
                    && ((RecyclerView) page[0].getView().findViewById(R.id.rcv_merchant_list)).getAdapter() != null;
        });
        View results = page[0].getView();
        ViewAnimator states = (ViewAnimator) results.findViewById(R.id.viewAnimator_merchant_list_obj_fragment_list);
        // Child 0 of the animator is the result list; child 2 is the empty state checked at the
        // end.
        assertEquals(0, states.getDisplayedChild());
        RecyclerView list = (RecyclerView) results.findViewById(R.id.rcv_merchant_list);
        // the services whose name has the keyword, in this estate only
        assertEquals(2, list.getAdapter().getItemCount());
        // bound builds and binds a holder directly, since the RecyclerView has laid out no rows in
        // the test.
        RecyclerView.ViewHolder first = bound(list, 0);
        assertEquals("Keys & Locks", text(first.itemView, R.id.designview1_item_textView));
        assertEquals("Tailor Wong", text(bound(list, 1).itemView, R.id.designview1_item_textView));

        // a result opens its shop
        first.itemView.performClick();
        MerchantDetailFragment detail = waitForDetail(merchant);
        assertEquals("鎖匙專門店", text(detail.getView(), R.id.nameTv_merchant_fragment_detail));

        // a keyword no shop has: the empty state
        merchant.onBackPressed();
        waitFor("the results again", () -> merchant.getSupportFragmentManager()
                .findFragmentById(R.id.merchant_content_fragment) instanceof MerchantModuleSearchResultFragment);
        merchant.onBackPressed();
        waitFor("the class list again", () -> merchant.getSupportFragmentManager()
                .findFragmentById(R.id.merchant_content_fragment) instanceof MerchantItemListFragment);
        // Looked up again, because the list page's view may have been rebuilt after the back
        // presses.
        keyword = (EditText) merchant.findViewById(R.id.searchEt_merchant_fragment_item_list);
        // No shop name contains "pizza", so the results page shows its empty state.
        keyword.setText("pizza");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("no results", () -> {
            Fragment shown = merchant.getSupportFragmentManager().findFragmentById(R.id.merchant_content_fragment);
            return shown instanceof MerchantModuleSearchResultFragment && shown.getView() != null
                    && ((ViewAnimator) shown.getView().findViewById(R.id.viewAnimator_merchant_list_obj_fragment_list))
                    .getDisplayedChild() == 2;
        });
    }

    @Test
    public void aShopsDetailPageIsTheSameWhenMadeAgainAfterTheProcessEnded() throws Exception {
        MainActivity main = launchHome().get();
        // A detail URL carries merchantId 302, so the activity opens straight on that shop with no
        // list before it.
        String url = AppPageUrls.newAppUriBuilder().appendPath(AppPageUrls.MODULE_HK_OLD_MERCHANT)
                .appendPath("merchantDetail").appendQueryParameter("merchantId", "302").build().toString();
        assertTrue(main.getAppPageStarterPresenter().startAppPage(url));
        Intent intent = nextStarted();
        // a new process starts with the class's fields at their defaults
        MerchantActivity.mMerchantType = 0;
        MerchantActivity.mMerchantClass = null;
        MerchantActivity.mMerchantItem = null;
        MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
        MerchantDetailFragment detail = waitForDetail(merchant);
        assertEquals("鎖匙專門店", text(detail.getView(), R.id.nameTv_merchant_fragment_detail));
    }

    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The view type for the position is asked for first, so rows with different layouts get
        // the right holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static MerchantDetailFragment waitForDetail(final MerchantActivity merchant) throws Exception {
        waitFor("the shop's detail", () -> {
            Fragment shown = merchant.getSupportFragmentManager().findFragmentById(R.id.merchant_content_fragment);
            if (!(shown instanceof MerchantDetailFragment) || shown.getView() == null) {
                return false;
            }
            ViewAnimator states = (ViewAnimator) shown.getView().findViewById(R.id.viewAnimator_merchant_fragment_detail);
            // Child 0 of the detail's animator is the loaded content; any other child means the
            // detail is still loading or failed.
            return states.getDisplayedChild() == 0;
        });
        // Looked up again after the wait, since the lambda's local variable is not reachable here.
        return (MerchantDetailFragment) merchant.getSupportFragmentManager().findFragmentById(R.id.merchant_content_fragment);
    }

    private static View newestPage(ViewPager pager, int position) {
        // instantiateItem hands back the pair fragment for that page; its view is null until the
        // fragment has been created.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView();
    }

    static MerchantActivity openMerchantList() {
        // Each call sets up a new home screen and goes through the app page starter again.
        return Robolectric.buildActivity(MerchantActivity.class, merchantListIntent(launchHome().get())).setup().get();
    }

    private static Intent merchantListIntent(MainActivity main) {
        String url = AppPageUrls.newAppUriBuilder().appendPath(AppPageUrls.MODULE_HK_OLD_MERCHANT)
                .appendPath("merchantList").build().toString();
        // startAppPage returns false if the URL is not handled, which fails the test here.
        assertTrue(main.getAppPageStarterPresenter().startAppPage(url));
        Intent intent = nextStarted();
        // The started intent must target MerchantActivity before it is used to build one.
        assertEquals(MerchantActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
