/*
 * Drives the new follow-up list's edition page under Robolectric and checks what each step shows,
 * then what the server stores. The test checks that the spinner lists three places and that only
 * one panel shows at a time. It adds a text matter through the add chooser and the item page,
 * where confirming is refused until tags are picked. The matter's row then shows its tags, and
 * opening the row again brings back its text and tags for an edit that replaces the row rather
 * than adding one. A second matter joins it, and the list is filed with both, read back from the
 * store's "defects" at index 1. The tag dialogs are android.app AlertDialogs, clicked through
 * ShadowAlertDialog via the local shadowOf.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page;

import static com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulEntryTest.shown;
import static com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulEntryTest.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulEntryTest;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.DefectActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.impl.FollowUpListActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The new follow-up list's edition page (resident01, app in traditional Chinese): the places of
 * the stand-in listed in its spinner, a text matter added through the add button with its class
 * (work tray) and type (issue) tags picked on the item page, the row it leaves in the list, and
 * the same item edited again from its row; a second matter added after it, and the list filed
 * with both.
 */
public class FulMatterEditionTest extends StandInAppTest {

    @Test
    public void placesAreListedAndATextMatterIsAddedWithItsTagsThenEdited() throws Exception {
        MainActivity main = launchHome().get();
        nextStarted();
        FulEntryTest.login();
        main.findViewById(R.id.FollowUpListCv_main_fragment_left_menu).performClick();
        DefectActivity defect = Robolectric.buildActivity(DefectActivity.class,
                FulEntryTest.waitStarted("the defect page")).setup().get();
        final RecyclerView defects = (RecyclerView) defect.findViewById(R.id.list_rv_repair_fragment_list);
        waitFor("the owner's defect lists", () -> defects.getAdapter() != null && defects.getAdapter().getItemCount() == 1);
        defect.findViewById(R.id.newDefectBtn_ful_defect_fragment_list).performClick();
        Intent editor = FulEntryTest.waitStarted("the new list page");
        final FollowUpListActivity ful = Robolectric.buildActivity(FollowUpListActivity.class, editor).setup().get();
        waitFor("the edition page", () -> shown(ful) instanceof FulMatterEditionFragment);
        final FulMatterEditionFragment edition = (FulMatterEditionFragment) shown(ful);

        // the places of the stand-in, in traditional Chinese
        final Spinner places = (Spinner) edition.getView().findViewById(R.id.positionSp_ful_fragment_add_record);
        // The place spinner fills once the places have loaded. It holds three, read back as
        // FulPlace items.
        waitFor("the places", () -> places.getAdapter() != null && places.getAdapter().getCount() == 3);
        assertEquals("客廳", ((FulPlace) places.getAdapter().getItem(0)).getMatterPlaceName());
        assertEquals("廚房", ((FulPlace) places.getAdapter().getItem(2)).getMatterPlaceName());

        // one panel at a time: the matter edition
        assertTrue(edition.getView().findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record).isShown()
                && !edition.getView().findViewById(R.id.add_matter_btn_ful_fragment_add_record).isShown() && !edition.getView().findViewById(R.id.textContentEt_ful_fragment_add_record).isShown());
        // add a text matter
        edition.getView().findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record).performClick();
        ShadowLooper.idleMainLooper();
        Dialog chooser = ShadowDialog.getLatestDialog();
        click(chooser.getWindow().getDecorView(), ful.getString(R.string.ful_Add_Text));
        waitFor("the item page", () -> shown(ful) instanceof FulItemEditionFragment);
        View item = shown(ful).getView();
        // A text item edits textContentEt; the contentEt field stays hidden for it.
        assertTrue(item.findViewById(R.id.textContentEt_ful_fragment_picture_matter_edition).isShown() && !item.findViewById(R.id.contentEt_ful_fragment_picture_matter_edition).isShown());
        ((TextView) item.findViewById(R.id.textContentEt_ful_fragment_picture_matter_edition)).setText("Crack above the window");

        // confirming without tags is refused
        item.findViewById(R.id.confirmBtn_ful_fragment_picture_matter_edition).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(ful) instanceof FulItemEditionFragment);

        // the class tags (work trays) of the stand-in: pick the first, 裂痕
        item.findViewById(R.id.WorkTrayLl1_ful_fragment_picture_matter_edition).performClick();
        AlertDialog trays = waitDialog("the class tags");
        // The dialog lists two class tags. clickOnItem(0) checks the first, and the positive
        // button applies it to the item page.
        assertEquals(2, trays.getListView().getAdapter().getCount());
        assertEquals("裂痕", trays.getListView().getAdapter().getItem(0).toString());
        assertEquals("污漬", trays.getListView().getAdapter().getItem(1).toString());
        shadowOf(trays).clickOnItem(0);
        trays.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("裂痕", text(item, R.id.WorkTrayTv1_ful_fragment_picture_matter_edition));

        // its type tags (issues): pick the second, 空鼓
        item.findViewById(R.id.WorkIssueLl1_ful_fragment_picture_matter_edition).performClick();
        AlertDialog issues = waitDialog("the type tags");
        assertEquals(2, issues.getListView().getAdapter().getCount());
        assertEquals("髮絲裂紋", issues.getListView().getAdapter().getItem(0).toString());
        shadowOf(issues).clickOnItem(1);
        issues.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(text(item, R.id.WorkIssueTv1_ful_fragment_picture_matter_edition).contains("空鼓"));

        item.findViewById(R.id.confirmBtn_ful_fragment_picture_matter_edition).performClick();
        waitFor("back on the edition page", () -> shown(ful) == edition && edition.getView() != null);

        // the list holds the matter with its tags
        final RecyclerView rows = (RecyclerView) edition.getView().findViewById(R.id.rv_ful_fragment_add_record);
        waitFor("the matter's row", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        layout(rows);
        View row = rows.getChildAt(0);
        assertEquals("空鼓", text(row, R.id.contentTv_ful_item_matter_edit).replace(",", "").trim());
        assertEquals("裂痕", text(row, R.id.workTrayTv_ful_item_matter_edit));

        // edit it again from its row: the item page opens with its text and tags
        row.performClick();
        waitFor("the item page again", () -> shown(ful) instanceof FulItemEditionFragment);
        View again = shown(ful).getView();
        assertEquals("Crack above the window", text(again, R.id.textContentEt_ful_fragment_picture_matter_edition));
        waitFor("its class tag", () -> "裂痕".equals(text(again, R.id.WorkTrayTv1_ful_fragment_picture_matter_edition)));
        ((TextView) again.findViewById(R.id.textContentEt_ful_fragment_picture_matter_edition)).setText("Crack above the kitchen window");
        again.findViewById(R.id.confirmBtn_ful_fragment_picture_matter_edition).performClick();
        waitFor("back on the edition page", () -> shown(ful) == edition && edition.getView() != null);
        // Still one row: confirming the reopened item replaced it rather than adding a second one.
        assertEquals(1, ((RecyclerView) edition.getView().findViewById(R.id.rv_ful_fragment_add_record)).getAdapter().getItemCount());
        // The edit reaches the cached local matter, whose first item now holds the new text.
        assertEquals("Crack above the kitchen window", ((com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem)
                com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager.sCache.getLocalFulMatter()
                        .getMatterList().get(0)).getContentStr());

        // a second matter through the same chooser, then both filed in one list
        edition.getView().findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record).performClick();
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ful.getString(R.string.ful_Add_Text));
        waitFor("the second item page", () -> shown(ful) instanceof FulItemEditionFragment);
        View second = shown(ful).getView();
        ((TextView) second.findViewById(R.id.textContentEt_ful_fragment_picture_matter_edition)).setText("Stain on the floor");
        second.findViewById(R.id.WorkTrayLl1_ful_fragment_picture_matter_edition).performClick();
        AlertDialog trays2 = waitDialog("its class tags");
        // The second matter takes the second class tag and the first type tag.
        shadowOf(trays2).clickOnItem(1);
        trays2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        second.findViewById(R.id.WorkIssueLl1_ful_fragment_picture_matter_edition).performClick();
        AlertDialog issues2 = waitDialog("its type tags");
        shadowOf(issues2).clickOnItem(0);
        issues2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        second.findViewById(R.id.confirmBtn_ful_fragment_picture_matter_edition).performClick();
        // The wait holds until the edition page is back and its list shows both rows.
        waitFor("back with two rows", () -> shown(ful) == edition && edition.getView() != null
                && ((RecyclerView) edition.getView().findViewById(R.id.rv_ful_fragment_add_record)).getAdapter().getItemCount() == 2);
        ((TextView) edition.getView().findViewById(R.id.telEt_ful_fragment_add_record)).setText("91234567");
        edition.getView().findViewById(R.id.submitBtn_ful_fragment_add_record).performClick();
        FulEntryTest.waitStarted("the new list's page");
        // Index 1 skips the one list the owner had before. MatterList is the filed matter's items.
        com.google.gson.JsonArray filed = server().getStore().list("defects").get(1).getAsJsonObject()
                .getAsJsonArray("MalfunctionClass").get(0).getAsJsonObject().getAsJsonArray("MatterList");
        assertEquals(2, filed.size());
        // Index 0 of the filed MatterList holds the matter added last.
        assertEquals("Stain on the floor", filed.get(0).getAsJsonObject().get("Content").getAsString());
    }

    /**
     * Returns the Robolectric shadow of an android.app AlertDialog, so the test can call
     * ShadowAlertDialog.clickOnItem.
     */
    private static ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
