/*
 * Drives the repair module's worker screens against the repair reports in the test server's store.
 * It covers the working list with its to-take and in-work tabs and its filter page, a job's order
 * page and its original post, taking a job, asking for more time and continuing, finishing with
 * materials and labour, and printing the order slip. The setup step inits the module singleton
 * with a container whose clerk is a reflection proxy, and whose startWebPage records the last URI
 * in mWebPage. Each test builds every page from the intent the previous page started and polls for
 * loads that arrive in the background. The tests that change a job read its record back from the
 * store.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.pub.model.ServerUtil;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.FinishFragmentV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionActivity;
import com.lvrenyang.cardapp.bt_printer.ChooseBtDeviceActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;

import rx.Observable;
import standin.Store;

/**
 * The repair module's staff side, started as its host starts it: the host inits the module with
 * a container that hands in its logged-in worker (stand-in worker01, position type 3, permission
 * "1"), then opens the working list.
 */
public class StaffJobsTest extends StandInAppTest {

    /**
     * Set by the container's startWebPage. The finish test polls it to learn that the module asked
     * its host to open a page.
     */
    private Uri mWebPage;

    @Before
    public void hostHandsInItsWorker() throws Exception {
        // Copies the default repair reports into the store, so the lists show two jobs to take
        // (MF-2024-0102 and MF-2024-0101) and one in work (MF-2024-0103).
        server().getStore().getRoot().add("repairReports", Store.loadDefault().list("repairReports"));
        // The proxy below reports a token the server issued for the same user id it returns, so
        // the id and the token agree.
        final String token = server().getStore().issueToken("30001");
        // As a reflection proxy, the clerk needs answers only for the getters it names. Any other
        // method returns false when its return type is boolean, since a null could not be unboxed
        // to a primitive, and null otherwise.
        final MalfunctionClerk worker = (MalfunctionClerk) Proxy.newProxyInstance(MalfunctionClerk.class.getClassLoader(),
                new Class<?>[]{MalfunctionClerk.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUserId": return "30001";
                        case "getUserToken": return token;
                        case "getPositionType": return MalfunctionClerk.POSITION_TYPE_Worker;
                        case "getAppStaffPermission": return new String[]{MalfunctionClerk.APP_STAFF_PERMISSION_Malfunction};
                        case "getLaborUnitPrice": return new BigDecimal("80");
                        default: return method.getReturnType() == boolean.class ? (Object) false : null;
                    }
                });
        // The module is a singleton, so init runs before each test opens any of its pages. The
        // English locale matches the -en PDF URL checked in the finish test. Of the container's
        // callbacks, only startWebPage keeps anything.
        MalfunctionModule.getInstance().init(RuntimeEnvironment.getApplication(), ServerUtil.getBgServerOption(),
                Locale.ENGLISH, new MalfunctionModule.MalfunctionContainerApp() {
                    public MalfunctionClerk getMalfunctionClerk() { return worker; }
                    public void dealLogout(Activity activity) { }
                    public void backHomeUi(Activity activity) { }
                    public Observable<MalfunctionClerk> startLoginUi4ResultObservable(Activity activity) { return Observable.empty(); }
                    public void startWebPage(Activity activity, Uri uri) { mWebPage = uri; }
                    public void startMapUi(Activity activity, String address, double latitude, double longitude, String name) { }
                });
    }

    @Test
    public void workingListByStateWithQueryConditions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start takes a context and starts the list. nextStarted then gives the intent the
        // activity is built from.
        MalfunctionClassListActivity.start(app);
        MalfunctionClassListActivity list = Robolectric.buildActivity(MalfunctionClassListActivity.class, nextStarted()).setup().get();
        layout(list);
        ListView toTake = rows(list, 0);
        ListView inWork = rows(list, 1);
        // The jobs to take come back with 0102 above 0101. A row's type text joins the job's type
        // and category with a bar.
        waitFor("the jobs to take", () -> toTake.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("MF-2024-0102", "MF-2024-0101"), rowTexts(toTake, R.id.post_code_tv_malfunction_item_post_list));
        assertEquals("Tower 2 Lobby", text(row(toTake, 0), R.id.post_unit_tv_malfunction_item_post_list));
        assertEquals("Common Area|Lighting", text(row(toTake, 0), R.id.post_type_tv_malfunction_item_post_list));
        waitFor("the jobs in work", () -> inWork.getAdapter().getCount() == 1);
        assertEquals("MF-2024-0103", text(row(inWork, 0), R.id.post_code_tv_malfunction_item_post_list));

        // the title bar's menu, its filter choice, then the filter page with a room
        list.findViewById(R.id.MenuTv_malfunction_title_bar).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.filter_tv_malfunction_popup_query_type).performClick();
        Intent filter = nextStarted();
        QueryConditionActivity page = Robolectric.buildActivity(QueryConditionActivity.class, filter).setup().get();
        ((EditText) page.findViewById(R.id.room_no_et_malfunction_query_condition)).setText("Flat C");
        page.findViewById(R.id.confirm_btn_malfunction_query_condition).performClick();
        // Robolectric does not pass one built activity's result to another, so the list is given
        // the filter page's result code and intent directly. The room filter leaves one job to
        // take.
        shadowOf(list).receiveResult(filter, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor("the jobs of the room", () -> toTake.getAdapter().getCount() == 1);
        assertEquals("MF-2024-0101", text(row(toTake, 0), R.id.post_code_tv_malfunction_item_post_list));

        // swiped to the jobs in work: the next tab's empty answer leaves them shown
        ((ViewPager) list.findViewById(R.id.post_pager)).setCurrentItem(1);
        // Moving to tab 1 makes the pager set up tab 2 as well, and tab 2 loads too. The test
        // waits for that tab's refresh to stop and lays out again before checking that the in-work
        // count is still 1.
        layout(list);
        View nextTab = pager(list).getItem(2).getView();
        waitFor("the next tab's answer", () -> !((SwipeRefreshLayout) nextTab.findViewById(R.id.refresh_layout_malfunction_item_list)).isRefreshing());
        layout(list);
        assertEquals(1, inWork.getAdapter().getCount());
    }

    @Test
    public void theOrderContentOfARow() throws Exception {
        MalfunctionClassListActivity.start(RuntimeEnvironment.getApplication());
        MalfunctionClassListActivity list = Robolectric.buildActivity(MalfunctionClassListActivity.class, nextStarted()).setup().get();
        layout(list);
        ListView toTake = rows(list, 0);
        waitFor("the jobs to take", () -> toTake.getAdapter().getCount() == 2);
        // Row 1 is job 0101, since the rows are 0102 then 0101. Clicking it opens that job's order
        // page.
        toTake.performItemClick(row(toTake, 1), 1, 1);
        Intent intent = nextStarted();
        assertEquals(PostOrderContentActivity.class.getName(), intent.getComponent().getClassName());
        PostOrderContentActivity order = Robolectric.buildActivity(PostOrderContentActivity.class, intent).setup().get();
        // The order loads in the background; an empty number means it has not arrived yet.
        waitFor("the order", () -> text(order, R.id.malfunction_no).length() > 0);
        assertEquals("MF-2024-0101", text(order, R.id.malfunction_no));
        assertEquals("Tower 3 5/F Flat C", text(order, R.id.room_no));
        assertEquals("Lee Siu Ling", text(order, R.id.post_owner));
        assertEquals("23456789", text(order, R.id.phone_contact));
        assertEquals("Kitchen tap leaks.", text(order, R.id.post_owner_comment));
        assertEquals("2024-06-03 14:00:00", text(order, R.id.book_time));
        assertEquals(View.VISIBLE, order.findViewById(R.id.start_working).getVisibility());
        layout(order);
        // After layout, the start button must lie on screen and room_no must sit near the top (y
        // under 200 px), so the page is neither scrolled nor pushed down.
        assertTrue("start working lies within the window", withinWindow(order.findViewById(R.id.start_working)));
        int[] at = new int[2];
        order.findViewById(R.id.room_no).getLocationInWindow(at);
        assertTrue("the order starts at the top: " + at[1], at[1] < 200);
        assertFalse("no rating on a job nobody rated", order.findViewById(R.id.ratingBar).isShown());
    }

    @Test
    public void aJobsDetail() throws Exception {
        // Job 7001 is the one numbered MF-2024-0101, opened as if from the to-take tab.
        PostOrderContentActivity order = openOrder("7001", 0);
        order.findViewById(R.id.check_original).performClick();
        Intent intent = nextStarted();
        assertEquals(OriginalPostActivity.class.getName(), intent.getComponent().getClassName());
        OriginalPostActivity detail = Robolectric.buildActivity(OriginalPostActivity.class, intent).setup().get();
        waitFor("the job's detail", () -> text(detail, R.id.malfunction_no_tv_original_post).length() > 0);
        assertEquals("MF-2024-0101", text(detail, R.id.malfunction_no_tv_original_post));
        assertEquals("Flat", text(detail, R.id.type_tv_original_post));
        assertEquals("Plumbing", text(detail, R.id.category_tv_original_post));
        assertEquals("Kitchen tap leaks.", text(detail, R.id.remark_tv_original_post));
        assertEquals("Tower 3 5/F Flat C", text(detail, R.id.room_tv_original_post));
    }

    @Test
    public void takeTheJob() throws Exception {
        // The list is paused, not destroyed, so resuming it later shows whether it reloads after
        // the job changes.
        ActivityController<MalfunctionClassListActivity> list = openListAndLeaveIt();
        PostOrderContentActivity order = openOrder("7001", 0);
        order.findViewById(R.id.start_working).performClick();
        // The confirm dialog's button is found by its confirm text.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), order.getString(R.string.util_text_confirm));
        // The page closes with RESULT_OK once the server has taken the request. The store then
        // shows the job at Type 2 with one working record.
        waitFor("the order page to close", order::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        JsonObject job = job("7001");
        assertEquals(2, Store.integer(job, "Type", 0));
        assertEquals(1, job.getAsJsonArray("WorkingList").size());
        // back on the list, the job has moved from the jobs to take to those in work
        list.resume();
        waitFor("the job in work", () -> rows(list.get(), 0).getAdapter().getCount() == 1
                && rows(list.get(), 1).getAdapter().getCount() == 2);
    }

    @Test
    public void askForMoreTimeThenContinueTheWork() throws Exception {
        WorkingActivity log = openWorkingLog();
        log.findViewById(R.id.add_feedback).performClick();
        layout(log);
        ((EditText) log.findViewById(R.id.reason_edit)).setText("The hinge must be ordered.");
        // Committing the reason closes the open record: its remark is saved and IsOver becomes
        // true.
        log.findViewById(R.id.commit).performClick();
        waitFor("the working log to close", log::isFinishing);
        JsonObject record = job("7003").getAsJsonArray("WorkingList").get(0).getAsJsonObject();
        assertEquals("The hinge must be ordered.", Store.string(record, "WorkRemark"));
        assertTrue(record.get("IsOver").getAsBoolean());

        // back on the working log, every record is over: continue the work and confirm; the
        // server opens a new record and the loading dialog closes
        WorkingActivity again = openWorkingLog();
        View continueWork = again.findViewById(R.id.working_log_continue);
        assertEquals(View.VISIBLE, continueWork.getVisibility());
        continueWork.performClick();
        // Idling lets the confirm dialog that the click posted appear before it is looked up.
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.util_text_confirm));
        // After confirming, the latest dialog is the progress dialog of the continue request. It
        // closes once the server answers, and by then job 7003 has a second working record.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(loading), loading instanceof ProgressDialog);
        waitFor("the loading dialog to close", () -> !loading.isShowing());
        assertEquals(2, job("7003").getAsJsonArray("WorkingList").size());
    }

    @Test
    public void finishWithMaterialsByClassAndTheFeePdf() throws Exception {
        ActivityController<MalfunctionClassListActivity> list = openListAndLeaveIt();
        WorkingActivity log = openWorkingLog();
        // The finish fragment for job 7003 is put in the log's container directly, only to reach
        // its material fee PDF button. Popping the back stack afterwards brings the log back.
        log.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, FinishFragmentV2.newInstance(log, "7003", 160f)).addToBackStack(null).commit();
        ShadowLooper.idleMainLooper();
        // The click is repeated inside the poll, and the loop ends as soon as the container's
        // startWebPage has recorded a URI.
        waitFor("the material fee PDF", () -> {
            log.findViewById(R.id.showMaterialFeePdfBtn_finishV2).performClick();
            return mWebPage != null;
        });
        // The PDF URL is built on the server's base URL, and its -en name matches the English
        // locale given at init.
        assertEquals(server().getBaseUrl() + "/standin/repair/material-fee-en.pdf", mWebPage.toString());
        log.getSupportFragmentManager().popBackStackImmediate();

        log.findViewById(R.id.end_working).performClick();
        Intent intent = nextStarted();
        MalfunctionActivity finish = Robolectric.buildActivity(MalfunctionActivity.class, intent).setup().get();
        // Adding material opens a second module activity as a picker.
        finish.findViewById(R.id.clerk_done_add_material_btn).performClick();
        Intent materials = nextStarted();
        MalfunctionActivity picker = Robolectric.buildActivity(MalfunctionActivity.class, materials).setup().get();
        // The class drop-down can only be picked once it shows. The click is retried until pick(1)
        // finds a showing popup and chooses row 1.
        waitFor("the material classes", () -> {
            picker.findViewById(R.id.mal_material_class_list_tv).performClick();
            return pick(1);
        });
        // With a class chosen, row 0 of the type list is Hinge.
        picker.findViewById(R.id.mal_material_type_list_tv).performClick();
        assertTrue(pick(0));
        assertEquals("Hinge", text(picker, R.id.mal_material_type_list_tv));
        picker.findViewById(R.id.mal_material_submit_btn).performClick();
        // The picker's result is handed to the finish page with no data intent, yet the fee field
        // then reads 45.00.
        shadowOf(finish).receiveResult(materials, shadowOf(picker).getResultCode(), null);
        assertEquals("45.00", text(finish, R.id.clerk_done_material_fee_et));

        // 75 minutes are two and a half units of 30 minutes, billed as 3 at the worker's 80
        ((EditText) finish.findViewById(R.id.clerk_done_service_time_et)).setText("75");
        // The page closes once the server accepts the submission. The store then holds Type 3, the
        // picked material's id 201 and a labour cost of 240.
        finish.findViewById(R.id.clerk_done_submit_btn).performClick();
        waitFor("the job done", finish::isFinishing);
        JsonObject job = job("7003");
        assertEquals(3, Store.integer(job, "Type", 0));
        assertEquals("201", Store.string(job, "MaterialIdList"));
        assertEquals(240, job.get("LaborCost").getAsInt());
        // Resuming reloads the list, and the finished job is gone from the in-work tab, which is
        // now empty.
        list.resume();
        waitFor("the job to leave the jobs in work", () -> rows(list.get(), 1).getAdapter().getCount() == 0);
    }

    @Test
    public void print() throws Exception {
        PostOrderContentActivity order = openOrder("7001", 0);
        order.findViewById(R.id.print_post_content).performClick();
        // The test polls until the device chooser has started. Its print string extra carries the
        // slip, which must hold the order number and the owner's comment.
        Intent device = await(() -> shadowOf(order).getNextStartedActivity());
        assertEquals(ChooseBtDeviceActivity.class.getName(), device.getComponent().getClassName());
        String slip = device.getStringExtra(ChooseBtDeviceActivity.EXTRA_PRINT_STRING);
        assertTrue(slip, slip.contains("MF-2024-0101") && slip.contains("Kitchen tap leaks."));
        ChooseBtDeviceActivity page = Robolectric.buildActivity(ChooseBtDeviceActivity.class, device).setup().get();
        // The chooser page shows that same slip text.
        assertTrue(findText(page.getWindow().getDecorView(), slip) != null);
    }

    /** The order page as a row of the list opens it, once its order is shown. */
    private static PostOrderContentActivity openOrder(String malfunctionId, int tab) throws Exception {
        // The intent is built directly with the job id, the worker position type and the tab the
        // order came from, so the list is not needed to open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostOrderContentActivity.class)
                .putExtra(PostOrderContentActivity.MALFUNCTION_ID, malfunctionId)
                .putExtra(PostOrderContentActivity.POSITION_TYPE, MalfunctionClerk.POSITION_TYPE_Worker)
                .putExtra(PostOrderContentActivity.TAB_POSITION, tab);
        PostOrderContentActivity order = Robolectric.buildActivity(PostOrderContentActivity.class, intent).setup().get();
        waitFor("the order", () -> text(order, R.id.malfunction_no).length() > 0);
        return order;
    }

    /** The working log of the job in work (7003), as its order page's button opens it. */
    private static WorkingActivity openWorkingLog() throws Exception {
        PostOrderContentActivity order = openOrder("7003", 1);
        // Each working log opened through this helper also checks that job 7003 shows no book
        // time.
        assertFalse("no book time on a job booked without one", order.findViewById(R.id.book_time).isShown());
        order.findViewById(R.id.working_log).performClick();
        Intent intent = nextStarted();
        assertEquals(WorkingActivity.class.getName(), intent.getComponent().getClassName());
        WorkingActivity log = Robolectric.buildActivity(WorkingActivity.class, intent).setup().get();
        ListView records = (ListView) log.findViewById(R.id.working_list);
        // Waits for the one working record that job 7003 holds when its log opens.
        waitFor("the work records", () -> records.getAdapter().getCount() == 1);
        return log;
    }

    /** The working list with its jobs to take and in work shown, left for a job's page. */
    private static ActivityController<MalfunctionClassListActivity> openListAndLeaveIt() throws Exception {
        MalfunctionClassListActivity.start(RuntimeEnvironment.getApplication());
        // The controller is kept so the caller can resume the list later.
        ActivityController<MalfunctionClassListActivity> list = Robolectric.buildActivity(MalfunctionClassListActivity.class, nextStarted()).setup();
        layout(list.get());
        waitFor("the jobs", () -> rows(list.get(), 0).getAdapter().getCount() == 2
                && rows(list.get(), 1).getAdapter().getCount() == 1);
        // Paused, as when the user leaves the list for a job's page.
        return list.pause();
    }

    private static MalfunctionItemListPagerAdapter pager(MalfunctionClassListActivity list) {
        return (MalfunctionItemListPagerAdapter) ((ViewPager) list.findViewById(R.id.post_pager)).getAdapter();
    }

    private static ListView rows(MalfunctionClassListActivity list, int tab) {
        // A tab's list is found in the view of the fragment the pager adapter gives for that
        // index: 0 for the jobs to take, 1 for those in work.
        return (ListView) pager(list).getItem(tab).getView().findViewById(R.id.list_malfunction_item_list);
    }

    /** Picks the row of the drop-down list shown last; false when none is shown. */
    private static boolean pick(int position) {
        // The latest popup comes from the application's shadow. A null or hidden popup means the
        // drop-down has not opened, which lets callers poll.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return false;
        }
        ((ListView) popup.getContentView()).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return true;
    }

    private static JsonObject job(String malfunctionId) {
        // Looks the job up by MalfunctionId in repairReports under the store's monitor, as the
        // test's own writes to the store are made.
        synchronized (server().getStore()) {
            return server().getStore().find("repairReports", "MalfunctionId", malfunctionId);
        }
    }
}
