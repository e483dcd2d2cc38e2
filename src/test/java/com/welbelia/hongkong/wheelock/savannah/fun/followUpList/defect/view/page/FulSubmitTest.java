/*
 * Runs a full follow-up list flow under Robolectric and checks each stage against the store behind
 * server(). The test logs in and opens a new list. It feeds a real 40×30 PNG back as the gallery
 * pick and draws a stroke on it, which rewrites the item's local picture file. It then tags the
 * item and files the list, which uploads the photo and stores the matter with Status 0. Next it
 * reopens the filed item on its editable page, changes place, text and tags, and saves them into
 * the stored item. Finally it submits the list by key box through the way choice, the disclaimer
 * and the confirmation. Activities the app starts are rebuilt from their recorded intents.
 * Support-library dialogs go through waitV7Dialog and pick, because ShadowAlertDialog helpers only
 * fit android.app dialogs.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.page;

import static com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulEntryTest.shown;
import static com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulEntryTest.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulEntryTest;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.DefectActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.impl.FollowUpListActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulEditionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulItemDetailFragmentV2;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulItemEditionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulMatterDetailFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulMatterEditionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * A new follow-up list (resident01, app in traditional Chinese): a photo matter picked from the
 * gallery, tagged and filed (the photo uploaded, then SubmitMatter), which opens the new list's
 * page; the item changed on its editable item page (UpdateMalfunctionMatter); the list then submitted from its toolbar: the key-box way chosen, its disclaimer agreed (the
 * buttons of both carry their words), the final confirmation.
 */
public class FulSubmitTest extends StandInAppTest {

    @Test
    public void aPhotoMatterIsFiledThenTheListIsSubmittedWithTheKeyBox() throws Exception {
        MainActivity main = launchHome().get();
        nextStarted();
        FulEntryTest.login();
        main.findViewById(R.id.FollowUpListCv_main_fragment_left_menu).performClick();
        DefectActivity defects = Robolectric.buildActivity(DefectActivity.class,
                FulEntryTest.waitStarted("the defect page")).setup().get();
        final RecyclerView rv = (RecyclerView) defects.findViewById(R.id.list_rv_repair_fragment_list);
        waitFor("the owner's defect lists", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        defects.findViewById(R.id.newDefectBtn_ful_defect_fragment_list).performClick();
        final FollowUpListActivity ful = Robolectric.buildActivity(FollowUpListActivity.class,
                FulEntryTest.waitStarted("the new list page")).setup().get();
        waitFor("the edition page", () -> shown(ful) instanceof FulMatterEditionFragment);
        final FulMatterEditionFragment edition = (FulMatterEditionFragment) shown(ful);
        final Spinner places = (Spinner) edition.getView().findViewById(R.id.positionSp_ful_fragment_add_record);
        waitFor("the places", () -> places.getAdapter() != null && places.getAdapter().getCount() == 3);
        // Selects the third of the three places for the new matter.
        places.setSelection(2);
        layout(edition.getView());

        // a photo from the gallery
        edition.getView().findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record).performClick();
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ful.getString(R.string.ful_Add_picture));
        Intent gallery = Shadows.shadowOf(ful).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        nextStarted();
        File photo = File.createTempFile("crack", ".png");
        FileOutputStream out = new FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Shadows.shadowOf(ful).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A bounded wait of at most 100 rounds. Each round sleeps 50 ms of real time and then runs
        // the main looper 100 ms ahead, so the item page can appear after the image is handled.
        // The assertion below reports a failure if it never does.
        for (int i = 0; i < 100 && !(shown(ful) instanceof FulItemEditionFragment); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the photo's item page", shown(ful) instanceof FulItemEditionFragment);
        View item = shown(ful).getView();

        // a mark drawn on the photo: the drawn picture replaces the item's picture file
        final String picture = ((com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem)
                com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager.sCache.getLocalFulMatter()
                        .getMatterList().get(0)).getLocalImageUrl();
        assertTrue(new File(picture).setLastModified(0));
        item.findViewById(R.id.editIv_ful_fragment_picture_matter_edition).performClick();
        waitFor("the photo's drawing page", () -> shown(ful) instanceof FulEditionFragment && shown(ful).getView() != null);
        View drawing = shown(ful).getView();
        layout(drawing);
        // The pad only takes strokes once this edit button has been pressed.
        drawing.findViewById(R.id.click2EditBtn_ful_fragment_edit_image).performClick();
        View pad = drawing.findViewById(R.id.hand_write);
        long t = android.os.SystemClock.uptimeMillis();
        // One stroke: down at (5,5), move to (30,20) 10 ms later, up at (30,20) 10 ms after that.
        // All three events share the down time t.
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 30, 20, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 30, 20, 0));
        drawing.findViewById(R.id.confirmBtn_ful_fragment_edit_image).performClick();
        waitFor("back on the photo's item page", () -> shown(ful) instanceof FulItemEditionFragment && shown(ful).getView() != null);
        item = shown(ful).getView();
        assertTrue("the drawn photo replaces the picture file", new File(picture).lastModified() > 0);

        // The photo item uses the WorkTrayLl/WorkIssueLl rows. Text items use the ids ending in 1.
        item.findViewById(R.id.WorkTrayLl_ful_fragment_picture_matter_edition).performClick();
        android.app.AlertDialog trays = waitDialog("the class tags");
        Shadows.shadowOf(trays).clickOnItem(0);
        trays.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        item.findViewById(R.id.WorkIssueLl_ful_fragment_picture_matter_edition).performClick();
        android.app.AlertDialog issues = waitDialog("the type tags");
        Shadows.shadowOf(issues).clickOnItem(0);
        issues.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        item.findViewById(R.id.confirmBtn_ful_fragment_picture_matter_edition).performClick();
        waitFor("back on the edition page", () -> shown(ful) == edition && edition.getView() != null);

        // filing it: the photo is uploaded, the matter joins a new list to be submitted
        ((TextView) edition.getView().findViewById(R.id.telEt_ful_fragment_add_record)).setText("91234567");
        // Filing sends the matter to the server and opens the new list's page in DefectActivity.
        edition.getView().findViewById(R.id.submitBtn_ful_fragment_add_record).performClick();
        Intent detail = FulEntryTest.waitStarted("the new list's page");
        assertEquals(DefectActivity.class.getName(), detail.getComponent().getClassName());
        JsonObject filed = server().getStore().list("defects").get(1).getAsJsonObject();
        assertEquals(0, filed.get("Status").getAsInt());
        JsonObject matter = filed.getAsJsonArray("MalfunctionClass").get(0).getAsJsonObject();
        assertEquals("P3", matter.get("MalfunctionClassId").getAsString());
        assertEquals("91234567", matter.get("OwnerPhone").getAsString());
        JsonObject filedItem = matter.getAsJsonArray("MatterList").get(0).getAsJsonObject();
        // The photo item is stored with ItemType 1.
        assertEquals(1, filedItem.get("ItemType").getAsInt());
        assertEquals("C3", filedItem.get("WorkTrayMalfunctionClassId").getAsString());
        // Looks up the uploaded image by the ImageUrl stored on the item. A Size above 0 shows
        // bytes reached the server.
        JsonObject image = server().getStore().find("matterImages", "FileUrl", filedItem.get("ImageUrl").getAsString());
        assertNotNull("the photo reached the server", image);
        assertTrue(image.get("Size").getAsInt() > 0);

        // submitting the list: key box, disclaimer, confirmation
        final DefectActivity page = Robolectric.buildActivity(DefectActivity.class, detail).setup().get();
        final View submit = page.findViewById(R.id.CompleteDefectSubmitTv_repair_title_bar);
        waitFor("the list's page with its submit action", () -> submit.isShown());
        View info = page.findViewById(R.id.NormalLl_defect_fragment_detail);
        // The page's reference number is the MalfunctionNo the server gave the list.
        assertEquals(filed.get("MalfunctionNo").getAsString(), text(info, R.id.RefNoTv_defect_fragment_detail));

        // before submitting, the photo item is changed on its item page (the editable version)
        final RecyclerView filedMatters = (RecyclerView) page.findViewById(R.id.list_rv_defect_fragment_detail);
        waitFor("the list's matter", () -> filedMatters.getAdapter() != null && filedMatters.getAdapter().getItemCount() == 1);
        // RecyclerView creates child views only on layout, so getChildAt(0) would be null without
        // this step.
        layout(filedMatters);
        filedMatters.getChildAt(0).performClick();
        // Tapping the matter row starts another FollowUpListActivity, which shows
        // FulMatterDetailFragment. Tapping one of its items starts a third, which shows
        // FulItemDetailFragmentV2.
        final FollowUpListActivity matterPage = Robolectric.buildActivity(FollowUpListActivity.class,
                FulEntryTest.waitStarted("the matter's page")).setup().get();
        waitFor("the matter's items", () -> shown(matterPage) instanceof FulMatterDetailFragment && shown(matterPage).getView() != null
                && ((RecyclerView) shown(matterPage).getView().findViewById(R.id.rv_ful_fragment_record_detail)).getAdapter() != null);
        RecyclerView matterItems = (RecyclerView) shown(matterPage).getView().findViewById(R.id.rv_ful_fragment_record_detail);
        assertEquals(1, matterItems.getAdapter().getItemCount());
        layout(matterItems);
        matterItems.getChildAt(0).performClick();
        final FollowUpListActivity itemPage = Robolectric.buildActivity(FollowUpListActivity.class,
                FulEntryTest.waitStarted("the item's page")).setup().get();
        waitFor("the editable item page", () -> shown(itemPage) instanceof FulItemDetailFragmentV2 && shown(itemPage).getView() != null);
        final View v2 = shown(itemPage).getView();
        waitFor("the uploaded photo", () -> ((android.widget.ImageView) v2.findViewById(R.id.picIv_ful_fragment_item_detail_v2)).getDrawable().getIntrinsicWidth() == 40);
        waitFor("its class tag", () -> "裂痕".equals(text(v2, R.id.WorkTrayTv_ful_fragment_item_detail_v2)));
        waitFor("its type tag", () -> text(v2, R.id.WorkIssueTv_ful_fragment_item_detail_v2).contains("髮絲裂紋"));
        final Spinner positions = (Spinner) v2.findViewById(R.id.positionSp_ful_fragment_item_detail_v2);
        waitFor("the positions", () -> positions.getAdapter() != null && positions.getAdapter().getCount() == 2);
        positions.setSelection(1);
        layout(v2);
        assertTrue(v2.findViewById(R.id.contentTv_ful_fragment_item_detail_v2).isShown() && !v2.findViewById(R.id.emptyTv_ful_fragment_item_detail_v2).isShown());
        ((TextView) v2.findViewById(R.id.contentTv_ful_fragment_item_detail_v2)).setText("Crack above the kitchen window");
        // its tags picked again: the class tag 裂痕, the type tag 髮絲裂紋 (already checked once the tags have loaded)
        v2.findViewById(R.id.WorkTrayLl_ful_fragment_item_detail_v2).performClick();
        // The item page's tag dialogs are support-library AlertDialogs, so they are awaited with
        // waitV7Dialog and picked with pick rather than ShadowAlertDialog.clickOnItem.
        AlertDialog trays2 = waitV7Dialog("the class tags");
        pick(trays2, 0);
        trays2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The type tags of the newly picked tray may not be ready at once. Each check of the wait
        // clicks the issue row again, until a dialog other than the tray dialog has become the
        // latest.
        final Dialog trayDialog = ShadowDialog.getLatestDialog();
        waitFor("the tray's type tags", () -> {
            v2.findViewById(R.id.WorkIssueLl_ful_fragment_item_detail_v2).performClick();
            return ShadowDialog.getLatestDialog() != trayDialog;
        });
        AlertDialog issues2 = (AlertDialog) ShadowDialog.getLatestDialog();
        if (!issues2.getListView().isItemChecked(0)) {
            pick(issues2, 0);
        }
        issues2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        itemPage.findViewById(R.id.Confirm_ful_title_bar).performClick();
        waitFor("the item page closing", () -> itemPage.isFinishing());
        assertEquals("Crack above the kitchen window", filedItem.get("Content").getAsString());
        assertEquals("C2", filedItem.get("MatterPlaceId").getAsString());
        // The stored issue tags are kept as a single string, here holding just "I1".
        assertEquals("I1", filedItem.get("IssueMalfunctionClassIdList").getAsString());
        submit.performClick();
        waitFor("the submit-way choice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.keyBoxBtn_ful_defect_dialog_choose_submit_key) != null);
        Dialog way = ShadowDialog.getLatestDialog();
        // The way choice first shows only its two ways; its confirm button stays hidden.
        assertTrue("the two choices without the confirm", way.findViewById(R.id.keyAppointmentBtn_ful_defect_dialog_choose_submit_key).isShown()
                && way.findViewById(R.id.keyBoxBtn_ful_defect_dialog_choose_submit_key).isShown() && !way.findViewById(R.id.confirmBtn_ful_defect_dialog_choose_submit_key).isShown());
        // each button of the choice and of the disclaimer carries its word
        assertEquals(page.getString(R.string.ful_defect_detail_key_appointment), text(way.getWindow().getDecorView(), R.id.keyAppointmentBtn_ful_defect_dialog_choose_submit_key));
        assertEquals(page.getString(R.string.ful_defect_detail_key_box), text(way.getWindow().getDecorView(), R.id.keyBoxBtn_ful_defect_dialog_choose_submit_key));
        assertEquals(page.getString(R.string.util_text_confirm), text(way.getWindow().getDecorView(), R.id.confirmBtn_ful_defect_dialog_choose_submit_key));
        way.findViewById(R.id.keyBoxBtn_ful_defect_dialog_choose_submit_key).performClick();
        waitFor("the key-box disclaimer", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn_ful_defect_dialog_key_box_disclaimer) != null);
        // Picking the key box closes the way choice before the disclaimer shows.
        assertTrue(!way.isShowing());
        View disclaimer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(page.getString(R.string.ful_defect_key_box_disclaimer_agree), text(disclaimer, R.id.agreeBtn_ful_defect_dialog_key_box_disclaimer));
        assertEquals(page.getString(R.string.ful_defect_key_box_disclaimer_disagree), text(disclaimer, R.id.disagreeBtn_ful_defect_dialog_key_box_disclaimer));
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn_ful_defect_dialog_key_box_disclaimer).performClick();
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the confirmation is up, the list is not submitted yet.
        assertEquals(0, filed.get("Status").getAsInt());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Submitting closes the list page. SubmitKey 2 marks the key-box way, where the
        // appointment way in FulSubmitByAppointmentTest gives 1.
        waitFor("the submitted list's page closing", () -> page.isFinishing());
        assertEquals(1, filed.get("Status").getAsInt());
        assertEquals(2, filed.get("SubmitKey").getAsInt());
    }

    /**
     * Captures the dialog that is latest at call time, then waits for a different one that is a
     * showing support AlertDialog with a list view. It returns that new dialog.
     */
    private static AlertDialog waitV7Dialog(String what) throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        waitFor(what, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks one row of a support AlertDialog's list through ListView.performItemClick. The list
     * is laid out first so that getChildAt(position) returns a row, and the looper is run
     * afterwards so the dialog's listener has acted before the caller continues.
     */
    private static void pick(AlertDialog dialog, int position) {
        android.widget.ListView list = dialog.getListView();
        layout(list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }
}
