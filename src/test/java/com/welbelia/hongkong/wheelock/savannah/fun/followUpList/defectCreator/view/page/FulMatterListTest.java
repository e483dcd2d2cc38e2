/*
 * Drives the follow-up list from a received push message down to a single item's page, checking
 * the texts shown at each level. Home is launched and the user logged in, then a push broadcast is
 * delivered and the push-message page is built from the intent it starts. The list activity is
 * built from the last intent aimed at it, and clicks then move its shown fragment from the matter
 * list to the matter's page and to the item's page.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page;

import static com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulEntryTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulEntryTest;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.impl.FollowUpListActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.utils.thirdParty.jPush.JpushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The follow-up result push (class 5) opens the matter list (resident01, app in traditional
 * Chinese: one completed list DF-2024-0001 with a living-room matter of one photo item); a matter
 * opens its detail page and its item the item detail (the view-only version, the list being
 * completed).
 */
public class FulMatterListTest extends StandInAppTest {

    @Test
    public void followUpPushListsTheMattersAndOpensAMatterAndItsItem() throws Exception {
        launchHome();
        // Takes the intent left by the home launch off the queue, so the drain loop below only
        // sees intents started from the push onward.
        nextStarted();
        FulEntryTest.login();
        // A broadcast with the message-received action and these extras stands in for a delivered
        // push; classID 5 is the class that leads to the matter list.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra(JpushManager.EXTRA_EXTRA, "{\"classID\":5,\"msgID\":\"F1\"}")
                .putExtra(JpushManager.EXTRA_MESSAGE, "Your follow-up list has been completed."));
        // Runs the main looper so the broadcast reaches its receiver before the next started
        // intent is read.
        ShadowLooper.idleMainLooper();
        // The intent the receiver started is expected to open the push-message page; setup() takes
        // it through its lifecycle so it can go on to the list page.
        Robolectric.buildActivity(AppPushMsgActivity.class, nextStarted()).setup();
        Intent listPage = null;
        // Drains every queued intent until nextStarted returns null, keeping the last one aimed at
        // the list activity; intents for any other page are skipped.
        for (Intent started; (started = nextStarted()) != null; ) {
            if (FollowUpListActivity.class.getName().equals(started.getComponent().getClassName())) {
                listPage = started;
            }
        }
        assertNotNull("the matter list page", listPage);
        final FollowUpListActivity ful = Robolectric.buildActivity(FollowUpListActivity.class, listPage).setup().get();
        // The list fragment loads asynchronously, so the test waits until it is the shown fragment
        // before reading its views.
        waitFor("the matter list", () -> shown(ful) instanceof FulMatterListFragment);
        final RecyclerView matters = (RecyclerView) shown(ful).getView().findViewById(R.id.rv_ful_fragment_record_list);
        waitFor("the owner's matters", () -> matters.getAdapter() != null && matters.getAdapter().getItemCount() == 1);
        // RecyclerView creates row views only on layout, so without this getChildAt(0) would find
        // no row.
        layout(matters);
        View row = matters.getChildAt(0);
        assertEquals("客廳", text(row, R.id.PositionTv_ful_item_picture_record));
        assertEquals("0/1", text(row, R.id.DealMatterListCountTv_ful_item_picture_record));
        assertEquals("2024-05-10 10:00", text(row, R.id.DatetimeTv_ful_item_picture_record));

        // the matter's page, with its item
        row.performClick();
        // Waits for the detail fragment and for its view, since the view exists only once the
        // fragment has been created.
        waitFor("the matter's page", () -> shown(ful) instanceof FulMatterDetailFragment && shown(ful).getView() != null);
        final View detail = shown(ful).getView();
        final RecyclerView items = (RecyclerView) detail.findViewById(R.id.rv_ful_fragment_record_detail);
        waitFor("its items", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        assertEquals("客廳", text(detail, R.id.positionTv_ful_fragment_record_detail));
        // Lays the items out so that child 0 exists for the click below.
        layout(items);

        // the item's page: its photo's text and its tags
        items.getChildAt(0).performClick();
        waitFor("the item's page", () -> shown(ful) instanceof FulItemDetailFragment && shown(ful).getView() != null);
        View item = shown(ful).getView();
        assertEquals("Crack in the wall by the window", text(item, R.id.contentTv_ful_fragment_item_detail));
        assertEquals("裂痕", text(item, R.id.WorkTrayTv_ful_fragment_item_detail));
        assertEquals("髮絲裂紋", text(item, R.id.WorkIssueTv_ful_fragment_item_detail));
        // with a portrait phone photo its words and tags lie within the window; the text item's panel is hidden
        ((android.widget.ImageView) item.findViewById(R.id.picIv_ful_fragment_item_detail)).setImageBitmap(android.graphics.Bitmap.createBitmap(1080, 2400, android.graphics.Bitmap.Config.ALPHA_8));
        // The larger image changes the measured sizes, so the activity is laid out again before
        // positions are checked.
        layout(ful);
        assertTrue(withinWindow(item.findViewById(R.id.WorkIssueTv_ful_fragment_item_detail)) && !item.findViewById(R.id.textContentTv_ful_fragment_item_detail).isShown());
    }
}
