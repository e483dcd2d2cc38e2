/*
 * Opens notices from the estate information list and checks how the detail page shows each content
 * kind. Each kind shows as a child of one ViewAnimator: child 1 for rich text in the web view,
 * child 0 for a PDF, child 3 for pictures. openNotice goes from the home screen through the class
 * list and the notice list to the detail activity. Each wait for data from the server uses
 * AnnounceTestApp's waitFor or waitForRows. Reads and writes of the server's store lock the store
 * object, and one test adds its own notice to the store before opening it.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.github.barteksc.pdfviewer.PDFView;
import com.welbelia.AnnounceModule.fragment.PubImageGalleryFragment;
import com.welbelia.AnnounceModule.fragment.PubImageGalleryFragment_;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceActivity;
import com.welbelia.utils.commonfragment.Com_ImageBrowseFragment;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * A notice's detail page, opened from its row in the estate information: rich text in the web
 * view, a PDF attachment downloaded into the PDF view, the e-mail operation of a PDF notice, and a
 * picture notice in the module's image gallery.
 */
public class AnnounceDetailActivityTest extends StandInAppTest {

    @Test
    public void richTextNoticeShowsItsTextAndImagesInTheWebView() {
        // Position 0 in the facilities class is the rich-text notice.
        AnnounceDetailActivity detail = openFacilitiesNotice(0);
        final ViewAnimator animator = (ViewAnimator) detail.findViewById(R.id.viewAnimator_announce_fragment_detail);
        // The animator switches to child 1 once the rich-text content is loaded, so the test waits
        // on that before reading the web view.
        AnnounceTestApp.waitFor("the notice's text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return animator.getDisplayedChild() == 1;
            }
        });
        assertEquals("健身室新器材", ((TextView) detail.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());
        WebView webView = ((CaBaseWebview) detail.findViewById(R.id.webview_announce_fragment_detail)).getWebView();
        // The notice's HTML reaches the web view through loadDataWithBaseURL, and the shadow keeps
        // the last call's data.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The HTML must hold the notice text and one img tag per picture URL, in the form checked
        // below.
        assertTrue(html, html.contains("健身室已添置新器材"));
        assertTrue(html, html.contains("<img src=\"http://www.example.com/notices/gym-1.jpg\"/>"));
        assertTrue(html, html.contains("<img src=\"http://www.example.com/notices/gym-2.jpg\"/>"));
    }

    @Test
    public void pdfNoticeDownloadsItsAttachmentIntoThePdfViewAndCanBeSentByEmail() {
        // Position 1 in the same class is the PDF notice.
        AnnounceDetailActivity detail = openFacilitiesNotice(1);
        final ViewAnimator animator = (ViewAnimator) detail.findViewById(R.id.viewAnimator_announce_fragment_detail);
        final PDFView pdfView = (PDFView) detail.findViewById(R.id.PDFView_announce_fragment_detail);
        AnnounceTestApp.waitFor("the PDF attachment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Child 0 is the PDF view. The wait also needs three pages, so it ends only after
                // the attachment is downloaded and opened, not just when the view is shown.
                return animator.getDisplayedChild() == 0 && pdfView.getPageCount() == 3;
            }
        });
        // The title is read from the downloaded file's metadata, which shows the real file was
        // loaded.
        assertEquals("Swimming pool rules", pdfView.getDocumentMeta().getTitle());
        assertEquals("泳池規則", ((TextView) detail.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());

        // The notice may be e-mailed: the dialog offers the user's own address.
        View email = detail.findViewById(R.id.mEmail_announce_title_bar);
        assertEquals(View.VISIBLE, email.getVisibility());
        // performClick returns true only if a click listener ran, so this checks the e-mail button
        // has a handler.
        assertTrue(email.performClick());
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText addresses = (EditText) dialog.findViewById(R.id.et_announce_layout_dialog_email);
        // The dialog's field starts with the logged-in user's address.
        assertEquals("resident01@example.com", addresses.getText().toString());
        // Extra addresses are appended comma-separated; the server then receives the whole field
        // as one string.
        addresses.append(",family@example.com");
        dialog.findViewById(R.id.confirmBtn_announce_layout_dialog_email).performClick();
        AnnounceTestApp.waitFor("the e-mail to be sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server's threads write the store, so it is read under the store's own lock.
                // The wait ends once exactly one e-mail record exists.
                synchronized (server().getStore()) {
                    return server().getStore().list("noticeEmails").size() == 1;
                }
            }
        });
        JsonObject sent;
        synchronized (server().getStore()) {
            // The record is copied out under the same lock, so the checks below run on a fixed
            // object.
            JsonElement element = server().getStore().list("noticeEmails").get(0);
            sent = element.getAsJsonObject();
        }
        assertEquals(1102, sent.get("NoticeId").getAsLong());
        assertEquals("10001", sent.get("UserId").getAsString());
        // EmailList is the dialog's field text as entered, the two addresses joined by a comma.
        assertEquals("resident01@example.com,family@example.com", sent.get("EmailList").getAsString());
        // Idling lets the success toast, posted after the response, appear before its text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(detail.getString(com.welbelia.AnnounceModule.R.string.AnnounceModule_Send_Successfully),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureNoticeShowsItsPictureInTheGallery() {
        // The picture URL points back at the test server, so the gallery loads the image from it.
        String picture = server().getBaseUrl() + "/standin/notice/1301.jpg";
        JsonObject notice = new JsonObject();
        notice.addProperty("NoticeId", 1301);
        notice.addProperty("NoticeClassid", 13);
        notice.addProperty("AppEstateId", "DEFAULT_APP_ESTATE_ID");
        notice.addProperty("Title", "Podium works plan");
        notice.addProperty("PubDate", "2024-06-01T10:00:00+08:00");
        // ContentType 3 with MobileContent holding the picture URL makes this a picture notice.
        // The notice is added to the store before openNotice so the notice list fetch includes it.
        notice.addProperty("ContentType", 3);
        notice.addProperty("MobileContent", picture);
        synchronized (server().getStore()) {
            server().getStore().list("notices").add(notice);
        }
        // Class position 2 is expected to list only this one notice, so row 0 opens it.
        final AnnounceDetailActivity detail = openNotice(2, 1, 0);
        final ViewAnimator animator = (ViewAnimator) detail.findViewById(R.id.viewAnimator_announce_fragment_detail);
        AnnounceTestApp.waitFor("the gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Child 3 is the gallery. The wait also needs the image browse fragment, tagged by
                // its simple class name, so the gallery's content is in place.
                return animator.getDisplayedChild() == 3 && detail.getSupportFragmentManager()
                        .findFragmentByTag(Com_ImageBrowseFragment.class.getSimpleName()) != null;
            }
        });
        assertEquals("Podium works plan", ((TextView) detail.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());
        PubImageGalleryFragment gallery = (PubImageGalleryFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.galleryFl_announce_fragment_detail);
        // The gallery receives the notice's one picture URL as its list argument.
        assertEquals(Collections.singletonList(picture), gallery.getArguments().getStringArrayList(PubImageGalleryFragment_.M_URL_LIST_ARG));
        ViewPager pages = findPager(detail.findViewById(R.id.galleryFl_announce_fragment_detail));
        // A single URL gives a single page.
        assertEquals(1, pages.getAdapter().getCount());
    }

    /**
     * Depth-first search that returns the view itself or the first ViewPager among its
     * descendants, or null if there is none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        // The instanceof test in the loop condition stops at leaf views, so the cast only runs on
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    private static AnnounceDetailActivity openFacilitiesNotice(int position) {
        // The facilities class sits at position 1 of the class list and is expected to hold two
        // notices.
        return openNotice(1, 2, position);
    }

    /** Home, estate information, the class at classPosition (rows notices), then the notice's row at the position. */
    private static AnnounceDetailActivity openNotice(int classPosition, int rows, int position) {
        // The path starts from the launcher, as the app is opened, and then logs in before opening
        // the estate information.
        ActivityController<MainActivity> main = launchHome();
        AnnounceTestApp.login();
        assertTrue(main.get().findViewById(R.id.estatesInfoCv_main_fragment_home).performClick());
        // AnnounceActivity is built from the intent the home screen started when its estate
        // information card was clicked.
        AnnounceActivity announce = Robolectric.buildActivity(AnnounceActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        final RecyclerView classes = (RecyclerView) announce.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        // The classes come from the server, so the list must have three rows before a row can be
        // clicked.
        AnnounceTestApp.waitForRows(classes, 3);
        classes.findViewHolderForAdapterPosition(classPosition).itemView.performClick();
        // Idling runs the class click so the notice list starts loading.
        ShadowLooper.idleMainLooper();
        RecyclerView items = (RecyclerView) announce.findViewById(R.id.announce_list_rv_announce_fragment_item_list);
        AnnounceTestApp.waitForRows(items, rows);
        // findViewHolderForAdapterPosition only finds laid-out rows, which is why the rows are
        // waited for first.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The row click must start AnnounceDetailActivity, whose intent then builds the detail
        // page returned to the test.
        Intent intent = shadowOf(announce).getNextStartedActivity();
        assertEquals(AnnounceDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AnnounceDetailActivity.class, intent).setup().get();
    }
}
