/*
 * Drives the app under Robolectric from the home screen to a submitted follow-up list, checking
 * the outcome in the store behind server(). The test logs in, opens the defect page, and builds a
 * text matter with one class tag and one type tag plus an owner phone number. It files that
 * matter, then submits the new list by key appointment without booking a time. Robolectric only
 * records the activities the app starts, so each one is rebuilt here from the intent it was
 * started with, and the appointment page's result is handed back by hand. The test ends once the
 * stored list's Status reaches 1 with SubmitKey 1.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulItemEditionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulMatterEditionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.FuaActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A new follow-up list (resident01) submitted the key-appointment way: its text matter filed (the
 * new list's page shows the days left to submit it), the appointment page opened from the
 * submit-way choice, no booking made now, the final confirmation; the list is submitted with the
 * key appointment as its way.
 */
public class FulSubmitByAppointmentTest extends StandInAppTest {

    @Test
    public void aListSubmittedByKeyAppointmentWithoutBookingYet() throws Exception {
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
        waitFor("the edition page", () -> FulEntryTest.shown(ful) instanceof FulMatterEditionFragment);
        final FulMatterEditionFragment edition = (FulMatterEditionFragment) FulEntryTest.shown(ful);
        final Spinner places = (Spinner) edition.getView().findViewById(R.id.positionSp_ful_fragment_add_record);
        waitFor("the places", () -> places.getAdapter() != null && places.getAdapter().getCount() == 3);
        layout(edition.getView());
        edition.getView().findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record).performClick();
        // Runs the main looper's pending tasks so the add chooser is showing before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();
        // Clicks the chooser entry whose text is the ful_Add_Text string, which opens the item
        // page for a text matter.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ful.getString(R.string.ful_Add_Text));
        waitFor("the item page", () -> FulEntryTest.shown(ful) instanceof FulItemEditionFragment);
        View item = FulEntryTest.shown(ful).getView();
        ((TextView) item.findViewById(R.id.textContentEt_ful_fragment_picture_matter_edition)).setText("Stain on the ceiling");
        // Text items use the WorkTrayLl1/WorkIssueLl1 rows. The photo item in FulSubmitTest uses
        // the ids without the 1.
        item.findViewById(R.id.WorkTrayLl1_ful_fragment_picture_matter_edition).performClick();
        android.app.AlertDialog trays = FulEntryTest.waitDialog("the class tags");
        // Checks the second class tag; the dialog's positive button then applies it.
        Shadows.shadowOf(trays).clickOnItem(1);
        trays.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        item.findViewById(R.id.WorkIssueLl1_ful_fragment_picture_matter_edition).performClick();
        android.app.AlertDialog issues = FulEntryTest.waitDialog("the type tags");
        Shadows.shadowOf(issues).clickOnItem(0);
        issues.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        item.findViewById(R.id.confirmBtn_ful_fragment_picture_matter_edition).performClick();
        waitFor("back on the edition page", () -> FulEntryTest.shown(ful) == edition && edition.getView() != null);
        ((TextView) edition.getView().findViewById(R.id.telEt_ful_fragment_add_record)).setText("91234567");
        edition.getView().findViewById(R.id.submitBtn_ful_fragment_add_record).performClick();
        final DefectActivity page = Robolectric.buildActivity(DefectActivity.class,
                FulEntryTest.waitStarted("the new list's page")).setup().get();
        JsonObject filed = server().getStore().list("defects").get(1).getAsJsonObject();
        final View submit = page.findViewById(R.id.CompleteDefectSubmitTv_repair_title_bar);
        waitFor("the list's page with its submit action", () -> submit.isShown());
        // the new list has the stand-in's 14 days left to be submitted
        assertEquals(String.format(page.getString(R.string.ful_defect_RemainingSubmitDays2), 14),
                text(page.findViewById(R.id.NormalLl_defect_fragment_detail), R.id.RemainingSubmitDaysTv_defect_fragment_detail));
        submit.performClick();
        waitFor("the submit-way choice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.keyAppointmentBtn_ful_defect_dialog_choose_submit_key) != null);
        // The key-appointment choice starts the appointment page for a result instead of opening
        // another dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.keyAppointmentBtn_ful_defect_dialog_choose_submit_key).performClick();
        ShadowLooper.idleMainLooper();

        // the appointment page: not booking now
        Intent appointment = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        nextStarted();
        assertEquals(FuaActivity.class.getName(), appointment.getComponent().getClassName());
        // The appointment activity is built from the recorded intent, because nothing launched it.
        final FuaActivity fua = Robolectric.buildActivity(FuaActivity.class, appointment).setup().get();
        waitFor("the appointment page", () -> fua.findViewById(R.id.NotReservationBtn_fua_fragment_selection) != null
                && fua.findViewById(R.id.NotReservationBtn_fua_fragment_selection).isShown());
        fua.findViewById(R.id.NotReservationBtn_fua_fragment_selection).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fua.isFinishing());
        // Robolectric does not route results between activities, so the appointment page's result
        // is delivered to the list page by hand. That result is what brings up the final
        // confirmation.
        Shadows.shadowOf(page).receiveResult(appointment, Shadows.shadowOf(fua).getResultCode(), Shadows.shadowOf(fua).getResultIntent());
        // The confirmation is a support-library AlertDialog, unlike the android.app tag dialogs
        // that FulEntryTest.waitDialog returns.
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Status moves from 0 to 1 only after the confirmation's positive button. SubmitKey 1
        // marks the key-appointment way, where the key box in FulSubmitTest gives 2.
        waitFor("the list submitted", () -> filed.get("Status").getAsInt() == 1);
        assertEquals(1, filed.get("SubmitKey").getAsInt());
    }

}
