/*
 * One end-to-end test of the universal announcement pages. It logs in, starts the class list from
 * the application, opens the first class as a horizontal pager, pages forward until the next page
 * of notices loads, goes back and opens the facilities class, then opens its PDF notice. Each page
 * is a new UniversalAnnounceActivity built by next from the intent that the previous page (or, for
 * the first, the application) recorded. The pager waits need the adapter count and at least one
 * attached page.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.universalAnnounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.github.barteksc.pdfviewer.PDFView;
import com.welbelia.AnnounceModule.R;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceClassListFragment;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceDetailFragment;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceHorizontalPagerFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page.AnnounceTestApp;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The universal announcement pages as the application's AnnounceConfigurator sets them up: the
 * class list, each class's notices as a horizontal pager (tags shown, dates hidden), and a PDF
 * notice's detail without the e-mail action.
 */
public class UniversalAnnounceActivityTest extends StandInAppTest {

    @Test
    public void classListOpensThePagerOfItsNoticesAndAPdfNoticeWithoutEmail() {
        launchHome();
        AnnounceTestApp.login();

        // Started from the application context, so its intent is recorded on the application's
        // shadow, which next(null) reads.
        UniversalAnnounceActivity.startClassList(RuntimeEnvironment.getApplication());
        UniversalAnnounceActivity classList = next(null);
        assertTrue(page(classList) instanceof AnnounceClassListFragment);
        final RecyclerView classes = (RecyclerView) classList.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        AnnounceTestApp.waitFor("the classes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three classes, with at least one row laid out before a view holder is read.
                return classes.getAdapter() != null && classes.getAdapter().getItemCount() == 3 && classes.getChildCount() > 0;
            }
        });
        assertEquals("屋苑通告", ((TextView) classes.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.announceClassNameTv_favourite_item_class_list)).getText().toString());

        // The configurator asks for a horizontal pager, not a vertical list.
        classes.findViewHolderForAdapterPosition(0).itemView.performClick();
        UniversalAnnounceActivity pagerPage = next(classList);
        assertTrue(page(pagerPage) instanceof AnnounceHorizontalPagerFragment);
        final ViewPager pager = (ViewPager) pagerPage.findViewById(R.id.viewPager_announce_fragment_horizontal_pager);
        // The first page of notices holds ten.
        waitForPages(pager, 10);
        // Child 0 is the first attached page view, the newest notice.
        View first = pager.getChildAt(0);
        // Tags shown, publishing dates hidden.
        assertEquals(pagerPage.getString(R.string.AnnounceModule_tag_important) + " 收發室開放時間（第12號）",
                ((TextView) first.findViewById(R.id.tv_estateinfo_title)).getText().toString());
        // The release date view is GONE, not just empty.
        assertEquals(View.GONE, first.findViewById(R.id.tv_release_date).getVisibility());
        // Reaching the last notice loads the next page.
        pager.setCurrentItem(9);
        waitForPages(pager, 12);
        // Going back leaves the class list activity and its rows for the next tap.
        pagerPage.onBackPressed();

        // The facilities class: its PDF notice opens in the PDF view, without the e-mail action.
        classes.findViewHolderForAdapterPosition(1).itemView.performClick();
        UniversalAnnounceActivity facilities = next(classList);
        final ViewPager facilitiesPager = (ViewPager) facilities.findViewById(R.id.viewPager_announce_fragment_horizontal_pager);
        waitForPages(facilitiesPager, 2);
        // Moving to item 1 and idling makes the pager attach that page; child order need not
        // follow item order, so the page is found by its title.
        facilitiesPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View pdfNotice = null;
        for (int i = 0; i < facilitiesPager.getChildCount(); i++) {
            View child = facilitiesPager.getChildAt(i);
            // The title carries the tag text before the notice title, so its end is matched.
            if (((TextView) child.findViewById(R.id.tv_estateinfo_title)).getText().toString().endsWith("泳池規則")) {
                pdfNotice = child;
            }
        }
        // The null check comes first; performClick returns true only when the page has a click
        // listener.
        assertTrue(pdfNotice != null && pdfNotice.performClick());
        UniversalAnnounceActivity detail = next(facilities);
        assertTrue(page(detail) instanceof AnnounceDetailFragment);
        final ViewAnimator animator = (ViewAnimator) detail.findViewById(R.id.viewAnimator_announce_fragment_detail);
        final PDFView pdfView = (PDFView) detail.findViewById(R.id.PDFView_announce_fragment_detail);
        AnnounceTestApp.waitFor("the PDF attachment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The animator must be on its first child and the PDF view must report three
                // pages.
                return animator.getDisplayedChild() == 0 && pdfView.getPageCount() == 3;
            }
        });
        assertEquals("泳池規則", ((TextView) detail.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());
        // The e-mail action is GONE in the title bar.
        assertEquals(View.GONE, detail.findViewById(R.id.mEmail_announce_title_bar).getVisibility());
    }

    /** The UniversalAnnounceActivity the page (or, for null, the application) started last. */
    private static UniversalAnnounceActivity next(UniversalAnnounceActivity from) {
        // A null page means the intent was started from the application context.
        Intent intent = from == null
                ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertEquals(UniversalAnnounceActivity.class.getName(), intent.getComponent().getClassName());
        UniversalAnnounceActivity activity = Robolectric.buildActivity(UniversalAnnounceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment page(UniversalAnnounceActivity activity) {
        // The container id is a static field on AnnounceContainerView.
        return activity.getSupportFragmentManager().findFragmentById(AnnounceContainerView.mContainerResID);
    }

    private static void waitForPages(final ViewPager pager, final int count) {
        AnnounceTestApp.waitFor(count + " pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter holds exactly count notices and at least one page view
                // is attached.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == count && pager.getChildCount() > 0;
            }
        });
    }
}
