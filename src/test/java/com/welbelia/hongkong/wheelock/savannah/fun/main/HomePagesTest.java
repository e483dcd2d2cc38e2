/*
 * Drives the home screen that launchHome in StandInAppTest opens. The tests check the banner's
 * timed paging and its tap into the picture preview, the easy-living tile opening a web page, and
 * a router URL opening the guidance pages. Each test reads the intent the app started with
 * nextStarted, builds the next activity from that intent with Robolectric, and checks its views.
 * Only the banner test swaps the Rx computation scheduler, so resetRx undoes that after every
 * test.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.GuidancePageActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.mainland.publibs.widget.image_viewpager.ZoomPictureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The home banner, the easy-living tile and the guidance pages. */
public class HomePagesTest extends StandInAppTest {

    @After
    public void resetRx() {
        // RxJavaHooks is global state, so the TestScheduler hook set in the banner test would
        // otherwise stay for later tests and freeze their timed computation work.
        RxJavaHooks.reset();
    }

    @Test
    public void bannerCyclesAndATapOpensThePreview() {
        // The hook hands this clock to every computation-scheduler user. It is set before
        // launchHome so the home screen's timed work only runs when the test advances the clock.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        MainActivity main = launchHome().get();
        ViewPager banner = (ViewPager) main.findViewById(R.id.printVp_main_fragment_home);
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());

        // every 3 s the next image, after the last the first again
        for (int i = 1; i <= 6; i++) {
            // Each pass moves the clock one 3 s period and then idles the main looper so the page
            // change reaches the pager. With four pages, i = 4, 5, 6 give items 0, 1, 2, so the
            // pager ends on item 2, the page tapped below.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(i % 4, banner.getCurrentItem());
        }

        // a tap on the image shown opens the preview of all banner images at that image
        pageOf(banner, 2).performClick();
        // nextStarted pops the intent from the application's queue, so each start can be read only
        // once.
        Intent preview = nextStarted();
        assertEquals(ZoomPictureActivity.class.getName(), preview.getComponent().getClassName());
        List<String> pictures = preview.getStringArrayListExtra(ZoomPictureActivity.INTENT_PICTURES);
        assertEquals(4, pictures.size());
        // The extra carries the index of the tapped page; -1 is only the default used when the
        // extra is absent.
        assertEquals(2, preview.getIntExtra(ZoomPictureActivity.INTENT_CURRENT_PIC, -1));
        // The preview is built from the very intent the banner sent, so its extras decide the page
        // it opens at.
        ZoomPictureActivity zoom = Robolectric.buildActivity(ZoomPictureActivity.class, preview).setup().get();
        // The pager is taken as the first child of the content frame, which assumes it is the root
        // view of the preview's layout.
        ViewPager previewPager = (ViewPager) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, previewPager.getCurrentItem());
    }

    @Test
    public void easyLivingTileOpensTheEstatesEasyLifePage() throws Exception {
        MainActivity main = launchHome().get();
        main.findViewById(R.id.easyLivingLl_main_fragment_home).performClick();
        // The start may follow work off the main thread. So await polls nextStarted, idling the
        // looper, until it is non-null, and fails after 30 s.
        Intent page = await(() -> nextStarted());
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.example.com/easylife/savannah", page.getStringExtra(WebViewActivity.INTENT_GET_WEB_URL));
    }

    @Test
    public void guidancePagesPageThroughAndEnterTheApp() {
        MainActivity main = launchHome().get();
        // The URI is built from the module path and the page name "appGuidancePage"; the router
        // resolves it to an activity.
        String url = AppPageUrls.newAppUriBuilder().appendPath(AppPageUrls.MODULE_HONGKONG_COMMON)
                .appendPath("appGuidancePage").build().toString();
        // A true result means the presenter found a page for the URL and started it.
        assertTrue(main.getAppPageStarterPresenter().startAppPage(url));
        Intent intent = nextStarted();
        assertEquals(GuidancePageActivity.class.getName(), intent.getComponent().getClassName());

        // The router passes the page name on in the "Router_PageName" extra.
        assertEquals("appGuidancePage", intent.getStringExtra("Router_PageName"));
        GuidancePageActivity guide = Robolectric.buildActivity(GuidancePageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pagerVp_pub_layout_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        View enter = null;
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i);
            // Idling lets the pager create and attach the fragment for the new item before it is
            // looked up.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags each page fragment "android:switcher:<pager
            // id>:<position>", so a page can be fetched by its index.
            Fragment page = guide.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            ImageView image = (ImageView) page.getView().findViewById(R.id.iv_main_fragment_guidance_image);
            assertNotNull("image of page " + i, image.getDrawable());
            enter = page.getView().findViewById(R.id.btn_main_fragment_guidance_image);
            // The enter button is visible only on the last page, index 4, and hidden on pages 0 to
            // 3.
            assertEquals("enter button on page " + i, i == 4, enter.getVisibility() == View.VISIBLE);
        }
        // After the loop, enter holds page 4's button. Clicking it finishes the guidance activity
        // and starts MainActivity.
        enter.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The banner page showing image {@code position} (pages are laid out side by side). */
    private static View pageOf(ViewPager pager, int position) {
        // Pages sit side by side, each one pager width wide, so position p starts at p times the
        // width. At width 1080, page 2 starts at left 2160. Only attached children are searched,
        // so the page must be within the pager's offscreen limit.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        // If no attached child starts at that offset, the page was not created, and the test
        // fails.
        throw new AssertionError("no page at " + position);
    }
}
