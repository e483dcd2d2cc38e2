/*
 * Opens defect-list details through the app, as a user would, and checks each kind of list.
 * openDetail logs resident01 in and follows the home page's follow-up entry to the defect list. It
 * then waits for all five rows, clicks the row with the given reference number and waits for the
 * detail to load. Before any test runs, addDefects puts four more lists into the server's store.
 * Each test opens one of them and checks the detail's texts, its matter rows, and the page or
 * dialog its buttons lead to.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonParser;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulEntryTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A defect's detail page, opened from its row of the defect list the home page's follow-up entry
 * shows (resident01, app in traditional Chinese). Besides the completed list of the shared data,
 * resident01 gets here two lists still to be submitted (two matters each), a submitted one whose
 * key goes to the key box, and one that came as a PDF report.
 */
public class DefectDetailTest extends StandInAppTest {

    /**
     * Runs once for the class. The store is changed while holding its lock, so anything else
     * synchronizing on the store never sees it half filled.
     */
    @BeforeClass
    public static void addDefects() {
        synchronized (server().getStore()) {
            // This list lands at index 1, after the shared completed list, which is why get(1)
            // below copies it. Status 0 with phase 1 makes it a list still to be submitted: two
            // classes with one and two matters, three in all.
            server().getStore().list("defects").add(new JsonParser().parse("{MalfunctionId:'D2001', UserId:'10001',"
                    + " MalfunctionNo:'DF-2024-0002', Status:0, MalfunctionPhase:1, FromType:1, DaysRemaining:5,"
                    + " AddTime:'2024-07-01T09:00:00', EstimatedDoneTime:'2024-07-30T00:00:00', MalfunctionClass:["
                    + " {MatterId:'M2001', Name:{en:'Living room', tc:'客廳', sc:'客厅'}, MalfunctionClassId:'P1', MatterList:["
                    + "  {MatterId:'I2001', ItemType:2, Content:'Scratch on the floor', AddTime:'2024-07-01T09:00:00'}]},"
                    + " {MatterId:'M2002', Name:{en:'Kitchen', tc:'廚房', sc:'厨房'}, MalfunctionClassId:'P3', MatterList:["
                    + "  {MatterId:'I2002', ItemType:2, Content:'Loose tile', AddTime:'2024-07-01T09:05:00'},"
                    + "  {MatterId:'I2003', ItemType:2, Content:'Tap drips', AddTime:'2024-07-01T09:06:00'}]}]}"));
            // the same again for the deletion, so the other tests see their data unchanged
            server().getStore().list("defects").add(new JsonParser().parse(
                    server().getStore().list("defects").get(1).toString().replace("D2001", "D2003").replace("0002", "0004")
                            .replace("M2001", "M2003").replace("M2002", "M2004")));
            // Submitted (Status 1) with SubmitKey 2 and no classes. This is the list the key-box
            // test opens.
            server().getStore().list("defects").add(new JsonParser().parse("{MalfunctionId:'D2004', UserId:'10001',"
                    + " MalfunctionNo:'DF-2024-0005', Status:1, MalfunctionPhase:2, FromType:1, SubmitKey:2,"
                    + " AddTime:'2024-05-20T09:00:00', EstimatedDoneTime:'2024-08-01T00:00:00', MalfunctionClass:[]}"));
            // FromType 2 with PdfPages 2 is the list that came as a two-page PDF report. Status 4
            // shows as waiting to be processed.
            server().getStore().list("defects").add(new JsonParser().parse("{MalfunctionId:'D2002', UserId:'10001',"
                    + " MalfunctionNo:'DF-2024-0003', Status:4, MalfunctionPhase:2, FromType:2, SubmitKey:2, PdfPages:2,"
                    + " AddTime:'2024-06-15T09:00:00', EstimatedDoneTime:'2024-08-01T00:00:00', MalfunctionClass:["
                    + " {MatterId:'M2005', Name:{en:'Master bedroom', tc:'主人房', sc:'主人房'}, MalfunctionClassId:'P2', MatterList:["
                    + "  {MatterId:'I2005', ItemType:2, Content:'Window frame warped', AddTime:'2024-06-15T09:00:00'}]}]}"));
        }
    }

    @Test
    public void rowOpensTheDetailWithItsStateAndMatters() throws Exception {
        DefectActivity detail = openDetail("DF-2024-0002");
        View page = detail.findViewById(R.id.NormalLl_defect_fragment_detail);
        assertEquals(detail.getString(R.string.ful_defect_state_toBeSubmit), text(page, R.id.RefStateTv_defect_fragment_detail));
        // DaysRemaining 5 from the store fills the days text. The sum counts matters, not classes:
        // 1 + 2 = 3.
        assertEquals(String.format(detail.getString(R.string.ful_defect_RemainingSubmitDays2), 5),
                text(page, R.id.RemainingSubmitDaysTv_defect_fragment_detail));
        assertEquals(String.format(detail.getString(R.string.ful_defect_RefSum2), 3), text(page, R.id.RefSumTv_defect_fragment_detail));
        // still to be submitted: matters may be added, and the list submitted
        assertTrue(detail.findViewById(R.id.Add_New_matters_btn_defect_fragment_detail).isShown());
        assertTrue(detail.findViewById(R.id.CompleteDefectSubmitTv_repair_title_bar).isShown());
        RecyclerView matters = matters(detail);
        // One row per class, Living room then Kitchen. The second row's total is its two matters.
        assertEquals(2, matters.getAdapter().getItemCount());
        layout(matters);
        // Class names show their tc entry because the app runs in traditional Chinese.
        assertEquals("客廳", text(matters.getChildAt(0), R.id.contentTv_ful_item_detail_matter));
        assertEquals(String.format(detail.getString(R.string.ful_Total_N), 2),
                text(matters.getChildAt(1), R.id.MatterSumTv_ful_item_detail_matter));
        // a phone photo in a row leaves its place, time and count within the window
        ((android.widget.ImageView) matters.getChildAt(0).findViewById(R.id.Iv_ful_item_detail_matter)).setImageBitmap(android.graphics.Bitmap.createBitmap(1080, 2400, android.graphics.Bitmap.Config.ALPHA_8));
        // After a tall 1080 by 2400 image is set in the first row, the row is laid out again and
        // its count view must still lie inside the window.
        layout(matters);
        assertTrue(withinWindow(matters.getChildAt(0).findViewById(R.id.MatterSumTv_ful_item_detail_matter)));
    }

    @Test
    public void aMatterOfAListToBeSubmittedIsDeletedFromTheDetail() throws Exception {
        // DF-2024-0004 is the copy made in addDefects.
        DefectActivity detail = openDetail("DF-2024-0004");
        final RecyclerView matters = matters(detail);
        layout(matters);
        // The delete icon of the second row, the Kitchen class with two matters.
        View kitchen = matters.getChildAt(1).findViewById(R.id.deleteIv_ful_item_detail_matter);
        assertTrue(kitchen.isShown());
        kitchen.performClick();
        // Runs the posted main-thread work so the confirmation dialog exists before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.ful_detail_confirm_delete), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the deletion the page reloads from the server, leaving only Living room.
        waitFor("the detail reloaded", () -> matters.getAdapter().getItemCount() == 1);
        layout(matters);
        assertEquals("客廳", text(matters.getChildAt(0), R.id.contentTv_ful_item_detail_matter));
        // The store itself lost the class: one of the two classes remains in D2003.
        assertEquals(1, server().getStore().find("defects", "MalfunctionId", "D2003").getAsJsonArray("MalfunctionClass").size());
    }

    @Test
    public void aListThatCameAsAPdfShowsItsReportAndListsItsMatters() throws Exception {
        DefectActivity detail = openDetail("DF-2024-0003");
        final ViewAnimator pdfStates = (ViewAnimator) detail.findViewById(R.id.pdfViewAnimator_defect_fragment_detail);
        final PDFView pdf = (PDFView) detail.findViewById(R.id.PDFView_ful_defect_layout_detail_info);
        // Child 0 of the type switcher is the PDF form of the page, used for this FromType 2 list.
        assertEquals(0, ((ViewAnimator) detail.findViewById(R.id.DefectTypeViewAnimator_defect_fragment_detail)).getDisplayedChild());
        View page = detail.findViewById(R.id.PdfLl_defect_fragment_detail);
        assertEquals(detail.getString(R.string.ful_defect_state_ProcessWaiting), text(page, R.id.RefStateTv_defect_fragment_detail));
        assertEquals("DF-2024-0003", text(page, R.id.RefNoTv_defect_fragment_detail));
        // Child 0 of the PDF switcher is the viewer. The report must load with both of its
        // PdfPages.
        waitFor("the PDF report", () -> pdfStates.getDisplayedChild() == 0 && pdf.getPageCount() == 2);
        // The PDF document's title is the list's reference number.
        assertEquals("DF-2024-0003", pdf.getDocumentMeta().getTitle());

        // the toolbar's list icon opens the list of its matters
        View listIcon = detail.findViewById(R.id.right_iv_repair_title_bar);
        assertTrue(listIcon.isShown());
        listIcon.performClick();
        // The matter list is another DefectActivity, built from the intent the icon started.
        Intent started = FulEntryTest.waitStarted("the matter list page");
        DefectActivity list = Robolectric.buildActivity(DefectActivity.class, started).setup().get();
        final ViewAnimator states = (ViewAnimator) list.findViewById(R.id.viewAnimator_defect_fragment_detail_ui);
        // Child 0 is the loaded list; another child shows until the matters arrive.
        waitFor("the matters", () -> states.getDisplayedChild() == 0);
        RecyclerView matters = (RecyclerView) list.findViewById(R.id.list_rv_defect_fragment_detail_ui);
        // The list has one class, Master bedroom, shown as 主人房.
        assertEquals(1, matters.getAdapter().getItemCount());
        layout(matters);
        assertEquals("主人房", text(matters.getChildAt(0), R.id.contentTv_ful_item_detail_matter));
        assertEquals("DF-2024-0003", text(list.findViewById(R.id.NormalLl_defect_fragment_detail_ui), R.id.RefNoTv_defect_fragment_detail));
    }

    @Test
    public void theKeyRowOfASubmittedListOpensTheFollowUpMethod() throws Exception {
        DefectActivity detail = openDetail("DF-2024-0005");
        View page = detail.findViewById(R.id.NormalLl_defect_fragment_detail);
        // SubmitKey 2 shows as the key-box text.
        assertEquals(detail.getString(R.string.ful_defect_detail_key_box), text(page, R.id.SubmitKeyTv_defect_fragment_detail));
        View keyRow = page.findViewById(R.id.SubmitKeyLl_defect_fragment_detail);
        assertTrue(keyRow.isShown());
        keyRow.performClick();
        Intent started = FulEntryTest.waitStarted("the follow-up method page");
        DefectActivity method = Robolectric.buildActivity(DefectActivity.class, started).setup().get();
        final android.webkit.WebView web = ((com.welbelia.utils.view.CaBaseWebview)
                method.findViewById(R.id.ContentWv_fua_fragment_submit_way_detail)).getWebView();
        // The page fills its WebView through loadDataWithBaseURL. Robolectric's shadow keeps the
        // last such call, and returns null until one is made.
        waitFor("the method's text", () -> org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("鎖匙於閣下預約的維修時段點交。", org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(method.getString(R.string.fua_Follow_up_Method), text(method.findViewById(R.id.toolbar_repair_title_bar), R.id.titleTv_repair_title_bar));
    }

    /** Logs in, opens the follow-up entry's defect list and the detail of the row showing refNo. */
    private static DefectActivity openDetail(String refNo) throws Exception {
        // Each call launches a fresh home page and logs in again.
        MainActivity main = launchHome().get();
        // Consumes the intent already pending from the launch, so the intents read below follow
        // the clicks.
        nextStarted();
        FulEntryTest.login();
        main.findViewById(R.id.FollowUpListCv_main_fragment_left_menu).performClick();
        DefectActivity list = Robolectric.buildActivity(DefectActivity.class, FulEntryTest.waitStarted("the defect page")).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_rv_repair_fragment_list);
        // Five rows: the shared completed list plus the four added by addDefects.
        waitFor("the owner's defect lists", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        // the row is looked for until it is laid out (a reload on resume may still be rebinding the rows)
        final View[] row = new View[1];
        waitFor("the row of " + refNo, () -> {
            layout(rows);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (refNo.equals(text(rows.getChildAt(i), R.id.RefNoTv_defect_item_list))) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        Intent started = FulEntryTest.waitStarted("the detail page");
        assertEquals(DefectActivity.class.getName(), started.getComponent().getClassName());
        final DefectActivity detail = Robolectric.buildActivity(DefectActivity.class, started).setup().get();
        // Child 0 of the state switcher is the loaded detail.
        final ViewAnimator states = (ViewAnimator) detail.findViewById(R.id.viewAnimator_defect_fragment_detail);
        waitFor("the detail", () -> states.getDisplayedChild() == 0);
        // Every kind of detail carries the follow-up-list title.
        assertEquals(detail.getString(R.string.home_follow_up_list), text(detail.findViewById(R.id.toolbar_repair_title_bar), R.id.titleTv_repair_title_bar));
        return detail;
    }

    /**
     * The detail page's matter list, with one row per class.
     */
    private static RecyclerView matters(DefectActivity detail) {
        return (RecyclerView) detail.findViewById(R.id.list_rv_defect_fragment_detail);
    }
}
