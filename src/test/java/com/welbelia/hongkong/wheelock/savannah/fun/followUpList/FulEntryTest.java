package com.welbelia.hongkong.wheelock.savannah.fun.followUpList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.DefectActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.impl.FollowUpListActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulMatterEditionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInLogin;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The follow-up entry of the home page (resident01, an owner with a running follow-up project, has
 * one completed defect list DF-2024-0001 in the stand-in's data): the defect list page it opens,
 * the new follow-up list page (FollowUpListActivity) the list's add button opens, and the guidance
 * pages that page's toolbar opens.
 */
public class FulEntryTest extends StandInAppTest {

    @Test
    public void homeEntryOpensTheDefectListThenTheNewListPageAndItsGuidancePages() throws Exception {
        MainActivity main = launchHome().get();
        // Takes any intent already queued by the home page's start, so the next waitStarted sees
        // only the page the click opens.
        nextStarted();
        // Logged in before the click, because the entry refreshes the user first.
        login();

        // the home page's follow-up entry refreshes the user, then opens the defect list page
        main.findViewById(R.id.FollowUpListCv_main_fragment_left_menu).performClick();
        Intent started = waitStarted("the defect page");
        assertEquals(DefectActivity.class.getName(), started.getComponent().getClassName());
        DefectActivity defect = Robolectric.buildActivity(DefectActivity.class, started).setup().get();
        final RecyclerView rv = (RecyclerView) defect.findViewById(R.id.list_rv_repair_fragment_list);
        // the list's count comes from its page cache, which is filled before the answer reaches the page
        final ViewAnimator lists = (ViewAnimator) defect.findViewById(R.id.viewAnimator_repair_fragment_list);
        // Needs both the cached count of 1 and the animator on its first child, so the row is read
        // only after the page has taken the answer.
        waitFor("the owner's defect lists", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1
                && lists.getDisplayedChild() == 0);
        layout(rv);
        View row = rv.getChildAt(0);
        assertEquals("DF-2024-0001", text(row, R.id.RefNoTv_defect_item_list));
        assertEquals(defect.getString(R.string.ful_defect_state_Completion), text(row, R.id.RefStateTv_defect_item_list));
        // RefSum2 is a format string, here filled with a count of 1.
        assertEquals(String.format(defect.getString(R.string.ful_defect_RefSum2), 1), text(row, R.id.RefSumTv_defect_item_list));
        assertEquals("2024/06/01 15:30", text(row, R.id.RefFinishTimeTv_defect_item_list));

        // the last list is completed: a new one may be started
        View add = defect.findViewById(R.id.newDefectBtn_ful_defect_fragment_list);
        assertTrue(add.isShown());
        add.performClick();
        Intent editor = waitStarted("the new list page");
        assertEquals(FollowUpListActivity.class.getName(), editor.getComponent().getClassName());
        final FollowUpListActivity ful = Robolectric.buildActivity(FollowUpListActivity.class, editor).setup().get();
        // The edition fragment appears only after the user refresh.
        waitFor("the user refresh and the edition page", () ->
                ful.getSupportFragmentManager().findFragmentById(R.id.container_fl_main_ful) instanceof FulMatterEditionFragment);
        assertEquals(ful.getString(R.string.ful_pageTitle_New_Item),
                ((TextView) ful.findViewById(R.id.app_title)).getText().toString());

        // its toolbar's guidance icon opens the guidance pages
        View guide = ful.findViewById(R.id.GuidancePage_ful_title_bar);
        assertTrue(guide.isShown());
        guide.performClick();
        Intent guidance = waitStarted("the guidance pages");
        assertEquals(FulGuidancePageActivity.class.getName(), guidance.getComponent().getClassName());
        FulGuidancePageActivity pages = Robolectric.buildActivity(FulGuidancePageActivity.class, guidance).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.pagerVp_pub_layout_viewpager);
        // Three guidance pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pages.findViewById(R.id.indicator_pub_layout_viewpager).isShown());
        // the app is in traditional Chinese: the Chinese guide images, one a page
        assertEquals(R.mipmap.cn_1_guide_page_new_items, imageOf(pages, 0));
        // A ViewPager builds only the pages next to the current one by default. Position 2 has no
        // fragment until it is selected and the looper idles.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.cn_3_guide_page_new_items, imageOf(pages, 2));
        pages.findViewById(R.id.backView_ful_fragment_guidance_page).performClick();
        assertTrue(pages.isFinishing());
    }

    /**
     * Finds the page's fragment by its ARGS_IMAGE_POSITION argument, not by pager index. Gives -1
     * when no such fragment has a view, which fails the caller's assertEquals.
     */
    private static int imageOf(FulGuidancePageActivity pages, int position) {
        for (android.support.v4.app.Fragment f : pages.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null
                    && f.getArguments().getInt(com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulGuidanceImageFragment.ARGS_IMAGE_POSITION, -1) == position
                    && f.getView() != null) {
                ImageView iv = (ImageView) f.getView().findViewById(R.id.iv_ful_fragment_guidance_image);
                // The drawable's source resource id, compared with the mipmap id.
                return org.robolectric.Shadows.shadowOf(iv.getDrawable()).getCreatedFromResId();
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------ shared with the other follow-up tests

    /** resident01 logs in through the app's login page (not a first login: no reset-password prompt). */
    public static void login() throws Exception {
        StandInLogin.login("resident01", "Savannah#2024");
        // Marks 10001 as past its first login, so no reset-password prompt appears.
        AppConfiguration.getInstance().saveNoFirstLogin("10001");
    }

    public static Intent waitStarted(String what) throws Exception {
        final Intent[] started = new Intent[1];
        // nextStarted takes the intent off the queue, so the assignment inside the condition keeps
        // it for the caller.
        waitFor(what, () -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** The page FollowUpListActivity shows. */
    public static Fragment shown(FollowUpListActivity ful) {
        return ful.getSupportFragmentManager().findFragmentById(R.id.container_fl_main_ful);
    }

    /** The alert dialog shown next; the shadow's record is cleared for the one after it. */
    public static AlertDialog waitDialog(String what) throws Exception {
        // Waits for a dialog that is showing.
        waitFor(what, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cleared so the next waitDialog does not return this dialog again.
        ShadowAlertDialog.reset();
        return dialog;
    }
}
