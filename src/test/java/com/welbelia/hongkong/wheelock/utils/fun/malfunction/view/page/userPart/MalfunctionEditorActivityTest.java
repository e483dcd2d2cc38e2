/*
 * Drives a resident's repair report end to end through Robolectric activities. Each step builds
 * the next activity from the intent the previous one started, then clicks its views, reads its
 * popup lists and checks what the server's store holds afterwards. The store and the saved login
 * are set up before each test and shared by the pages and the checks. Results that arrive from
 * background requests are checked through waitFor rather than right after the click. Popups are
 * read and picked through the application's latest popup window, and results of started-for-result
 * intents are fed back by hand.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * A resident's repair report: the first form takes its report types and, for the chosen type, its
 * classes from the repair service (the stand-in's repairItemClasses) and photos from the gallery
 * through the mark page, then goes on to the second form, which sends the report and then its
 * photos; a row of the resident's report list opens that report's detail.
 */
public class MalfunctionEditorActivityTest extends StandInAppTest {

    @Before
    public void residentOnTheRepairModule() throws Exception {
        // Puts the default repairReports list into the store root so each test starts from the
        // same reports; the list test below expects exactly one of them to be this resident's.
        server().getStore().getRoot().add("repairReports", Store.loadDefault().list("repairReports"));
        // The token is issued for user 10001; the login bean saved below carries it as UserToken,
        // and the reports checked later carry UserId 10001.
        String token = server().getStore().issueToken("10001");
        AppConfiguration.getInstance()
                .setUserLoginBeanStr("{\"UserId\":\"10001\",\"UserName\":\"resident01\",\"UserDisplayName\":\"陳大文\","
                        + "\"UserEngDisplayName\":\"Chan Tai Man\",\"UserSimChiDisplayName\":\"陈大文\",\"UserToken\":\"" + token + "\"}")
                .commitSave();
    }

    @Test
    public void residentReportsARepairWhichHisOwnListThenShows() throws Exception {
        MainActivity main = launchHome().get();
        // startReportRepair only starts an intent from the home page; the editor is then built
        // from that very intent so its extras reach it.
        MalfunctionEditorActivity.startReportRepair(main);
        Intent intent = nextStarted();
        assertEquals(MalfunctionEditorActivity.class.getName(), intent.getComponent().getClassName());
        final MalfunctionEditorActivity editor = Robolectric.buildActivity(MalfunctionEditorActivity.class, intent).setup().get();
        // The first form fetches its report types behind a progress dialog; once that dialog is
        // closed the type list can be opened.
        waitForProgressToEnd();

        // the report types (traditional Chinese, the app's language)
        TextView type = (TextView) editor.findViewById(R.id.post_type);
        type.performClick();
        // Idling the main looper lets the click's popup actually show before its items are read.
        ShadowLooper.idleMainLooper();
        assertEquals(list("公共地方", "住戶單位"), popupItems());
        pick(1);
        assertEquals("住戶單位", type.getText().toString());

        // the classes of the chosen type
        TextView classes = (TextView) editor.findViewById(R.id.post_class);
        classes.performClick();
        // The classes depend on the chosen type and come from a request, so the condition holds
        // only once the popup shows exactly these three.
        waitFor("the classes of 住戶單位", () -> popupItems().equals(list("水喉", "電力", "門窗")));
        pick(2);
        assertEquals("門窗", classes.getText().toString());

        // two photos from the gallery, marked on the mark page, are the form's
        addPhoto(editor, 40);
        addPhoto(editor, 60);
        ListAdapter photos = ((GridView) editor.findViewById(R.id.picture_area)).getAdapter();
        assertEquals(2, photos.getCount());
        // The adapter's items are paths of the marked copies the mark page returns, not the
        // gallery files; those paths contain "/mark_".
        assertTrue(String.valueOf(photos.getItem(0)), String.valueOf(photos.getItem(0)).contains("/mark_"));

        // with a description the form goes on to the second one
        ((EditText) editor.findViewById(R.id.post_comment)).setText("Bedroom window does not close.");
        editor.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        // Going on adds the second form while only hiding the first, so the first is still found
        // by its tag.
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(MalfunctionEditorActivity.POST_FORM_TWO_FRAGMENT));
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag(MalfunctionEditorActivity.POST_FORM_ONE_FRAGMENT).isHidden());

        // the second form: the building, then one of the resident's own flats from the service
        editor.findViewById(R.id.post_unit_building).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(list("Tower 1", "Tower 2", "Tower 3"), popupItems());
        pick(0);
        final TextView flat = (TextView) editor.findViewById(R.id.choose_user_room_no_tv);
        // The flats come from a request made after the building is picked, so the click is
        // repeated inside the condition until the popup lists them.
        waitFor("the resident's flats", () -> {
            flat.performClick();
            ShadowLooper.idleMainLooper();
            return popupItems().equals(list("Tower 1 12/F Flat A", "Tower 1 12/F Flat B"));
        });
        pick(1);
        assertEquals("Tower 1 12/F Flat B", flat.getText().toString());
        ((EditText) editor.findViewById(R.id.post_contact_name)).setText("Chan Tai Man");
        ((EditText) editor.findViewById(R.id.post_contact_num)).setText("91234567");

        // submitted, the report is on the server and the page closes
        editor.findViewById(R.id.commit).performClick();
        // The new report is looked up by the id 8002 in the store's repairReports.
        waitFor("the report on the server", () -> report("8002") != null);
        JsonObject report = report("8002");
        assertEquals("10001", Store.string(report, "UserId"));
        assertEquals("Tower 1", Store.string(report, "BuildingName"));
        assertEquals("H-T1-12B", Store.string(report, "HouseId"));
        // The report stores ids for the chosen type and class rather than their shown names.
        assertEquals("2", Store.string(report, "mType"));
        assertEquals("23", Store.string(report, "mCategory"));
        assertEquals("Bedroom window does not close.", Store.string(report, "URemark"));
        assertEquals("Chan Tai Man", Store.string(report, "ContactName"));
        assertEquals("91234567", Store.string(report, "contact"));
        String bookTime = Store.string(report, "BookTime");
        // BookTime is only checked for its yyyy-MM-ddTHH:mm shape, since its value is set at
        // submit time.
        assertTrue(bookTime, bookTime.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d.*"));

        // then its photos, each with the content of the marked file
        waitFor("the photos on the server", () -> files("8002").size() == 2);
        List<JsonObject> files = files("8002");
        for (int i = 0; i < 2; i++) {
            assertEquals("0", Store.string(files.get(i), "Type"));
            // Each stored Content is the Base64 of the marked file at the same position in the
            // form's photo grid, so the upload order must follow the grid.
            assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(new File(String.valueOf(photos.getItem(i))).toPath())),
                    Store.string(files.get(i), "Content"));
        }
        waitFor("the report page closes", editor::isFinishing);

        // the first form's history entry lists the resident's reports, the new one on top
        MalfunctionEditorActivity.startReportRepair(main);
        MalfunctionEditorActivity again = Robolectric.buildActivity(MalfunctionEditorActivity.class, nextStarted()).setup().get();
        waitForProgressToEnd();
        again.findViewById(R.id.post_from_1_history_img).performClick();
        Intent history = nextStarted();
        assertEquals(CheckPostListActivity.class.getName(), history.getComponent().getClassName());
        CheckPostListActivity list = Robolectric.buildActivity(CheckPostListActivity.class, history).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list_malfunction_check_post_list);
        // Two rows: the report just sent and the resident's seeded one.
        waitFor("the resident's reports", () -> rows.getAdapter().getCount() == 2);
        // The new report is on top; the two rows also differ in state.
        assertRow(rows, 0, "住戶單位|門窗", list.getString(R.string.malfunction_dealing));
        assertRow(rows, 1, "公共地方|升降機", list.getString(R.string.malfunction_Closed));
        assertEquals("2024-05-02 10:00:00", rowText(rows, 1, R.id.date_tv_malfunction_item_check_post_list));

        // the new report's detail shows its two photos
        rows.performItemClick(null, 0, 0);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, nextStarted()).setup().get();
        final ListAdapter pictures = ((GridView) detail.findViewById(R.id.pictures_gv_post_detail)).getAdapter();
        waitFor("the report's photos", () -> pictures.getCount() == 2);
        // The detail grid shows the FileUrl values the server gave the uploaded files, in upload
        // order.
        assertEquals(Store.string(files.get(0), "FileUrl"), pictures.getItem(0));
        assertEquals(Store.string(files.get(1), "FileUrl"), pictures.getItem(1));
    }

    @Test
    public void residentOpensOneOfHisReportsFromHisList() throws Exception {
        MalfunctionEditorActivity.startReportRepair(launchHome().get());
        MalfunctionEditorActivity editor = Robolectric.buildActivity(MalfunctionEditorActivity.class, nextStarted()).setup().get();
        waitForProgressToEnd();
        editor.findViewById(R.id.post_from_1_history_img).performClick();
        CheckPostListActivity list = Robolectric.buildActivity(CheckPostListActivity.class, nextStarted()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list_malfunction_check_post_list);
        // Only the seeded report belongs to this resident here.
        waitFor("the resident's reports", () -> rows.getAdapter().getCount() == 1);

        rows.performItemClick(null, 0, 0);
        Intent intent = nextStarted();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        final TextView remark = (TextView) detail.findViewById(R.id.remark_tv_post_detail);
        // The detail is filled in after a request, so the remark is awaited until it is non-empty.
        waitFor("the report's detail", () -> remark.getText().length() > 0);
        assertEquals("Lift door closes too fast.", remark.getText().toString());
        assertEquals("公共地方|升降機", text(detail, R.id.type_category_tv_post_detail));
        assertEquals(detail.getString(R.string.malfunction_Closed), text(detail, R.id.state_tv_post_detail));
        assertEquals("Tower 1 12/F Flat A", text(detail, R.id.location_tv_post_detail));
        assertEquals("91234567", text(detail, R.id.contact_tv_post_detail));
        // The people field shows the login bean's UserDisplayName.
        assertEquals("陳大文", text(detail, R.id.people_tv_post_detail));
        assertEquals("2024-05-02 10:00:00", text(detail, R.id.book_time_tv_post_detail));
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.book_time_tv_post_detail).getVisibility());
        // no voice note was sent with the report
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.play_btn_post_detail).getVisibility());
    }

    /** Picks a photo (a bitmap of the width) from the gallery and marks it on the mark page. */
    private static void addPhoto(final MalfunctionEditorActivity editor, int width) throws Exception {
        // A 30-pixel-high JPEG is written into the app's cache dir to stand as the gallery's
        // photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "window" + width + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        editor.findViewById(R.id.post_picture).performClick();
        // The photo button starts a chooser for a result; handing back the file's Uri as the
        // result data plays the user's gallery pick.
        ShadowActivity.IntentForResult gallery = startedForResult(editor, Intent.ACTION_CHOOSER);
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A one-element array lets the lambda below keep the intent it found.
        final ShadowActivity.IntentForResult[] mark = new ShadowActivity.IntentForResult[1];
        // The mark page is started only after the gallery result is handled, so it is awaited.
        waitFor("the mark page", () -> (mark[0] = startedForResult(editor, null)) != null);
        ImageMarkActivity marking = Robolectric.buildActivity(ImageMarkActivity.class, mark[0].intent).setup().get();
        // The mark page's OK button is found by its text anywhere in the window.
        clickButton(marking.getWindow().getDecorView(), marking.getString(android.R.string.ok));
        // The mark page's own result code and intent are handed back to the editor as the answer
        // to its request.
        shadowOf(editor).receiveResult(mark[0].intent, shadowOf(marking).getResultCode(), shadowOf(marking).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The files the server keeps for the report, in the order they came. */
    private static List<JsonObject> files(String malfunctionId) {
        List<JsonObject> files = new ArrayList<>();
        synchronized (server().getStore()) {
            for (JsonElement file : server().getStore().list("repairFiles")) {
                if (malfunctionId.equals(Store.string(file.getAsJsonObject(), "MalfunctionId"))) {
                    files.add(file.getAsJsonObject());
                }
            }
        }
        return files;
    }

    /** The next activity started for a result with the action (or, for null, of ImageMarkActivity). */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, String action) {
        // Entries are taken off the started-for-result queue as they are looked at, so any skipped
        // entry is gone. With a null action, a chooser intent still queued ahead of the mark page
        // is dropped.
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            boolean mark = started.intent.getComponent() != null
                    && ImageMarkActivity.class.getName().equals(started.intent.getComponent().getClassName());
            // A null action matches by component (the mark page); otherwise the intent's action
            // must equal the given one.
            if (action == null ? mark : action.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }

    /**
     * Walks the view tree depth first and clicks every button whose text matches, not just the
     * first.
     */
    private static void clickButton(android.view.View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickButton(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static JsonObject report(String id) {
        synchronized (server().getStore()) {
            return server().getStore().find("repairReports", "MalfunctionId", id);
        }
    }

    private static void assertRow(ListView rows, int position, String typeAndClass, String state) {
        assertEquals(typeAndClass, rowText(rows, position, R.id.type_category_tv_malfunction_item_check_post_list));
        assertEquals(state, rowText(rows, position, R.id.state_tv_malfunction_item_check_post_list));
    }

    private static String rowText(ListView rows, int position, int id) {
        // Passing no convertView makes the adapter build a fresh row for the position.
        android.view.View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Passes as soon as the latest dialog exists and is no longer showing.
     */
    private static void waitForProgressToEnd() throws Exception {
        waitFor("the report types", () -> {
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress != null && !progress.isShowing();
        });
    }

    private static List<String> popupItems() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No showing popup, or one that is not a list, gives an empty list, so a waited condition
        // stays false instead of throwing.
        if (popup == null || !popup.isShowing() || !(popup.getContentView() instanceof ListView)) {
            return new ArrayList<>();
        }
        ListAdapter adapter = ((ListView) popup.getContentView()).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    private static void pick(int position) {
        // Expects a popup to have been shown already, and clicks the item at the position with the
        // position as its id.
        ListView listView = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        listView.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * A plain ArrayList, so equals against popupItems compares items in order.
     */
    private static List<String> list(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
