package com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.StandInAppTest;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * A web address given to the app's page starter opens the web page, and an app page link inside
 * that page opens its app page instead of loading in the web view.
 */
public class WebViewActivityTest extends StandInAppTest {

    @Test
    public void webPageOpensAndItsAppPageLinkOpensTheAppPage() {
        MainActivity main = launchHome().get();
        // A plain http address also counts as a page the starter can open.
        assertTrue(main.getAppPageStarterPresenter().startAppPage("http://pages.example/estate/news.html"));
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // the app's language goes with the address (traditional Chinese, the default: 2)
        assertEquals("http://pages.example/estate/news.html?Language=2",
                intent.getStringExtra(WebViewActivity.INTENT_GET_WEB_URL));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        AppPageWebview appPageWebview = (AppPageWebview) page.findViewById(R.id.webview_pub_activity_webview);
        WebView webView = appPageWebview.getWebView();
        // The page loads the address with the language appended, not the raw one.
        assertEquals("http://pages.example/estate/news.html?Language=2", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // a web link stays in the page
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://pages.example/estate/notice.html"));
        assertNull(nextStarted());

        // an app page link opens its page (here the picture viewer) and is not loaded
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "welbelia://appPage/common/imageViewer?imageListStr=http://img.example/a.jpg,http://img.example/b.jpg"));
        Intent viewer = nextStarted();
        assertEquals(ZoomPictureActivity.class.getName(), viewer.getComponent().getClassName());
        // imageListStr is split on its commas into the pictures list, in the same order.
        assertEquals(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg"),
                viewer.getStringArrayListExtra(ZoomPictureActivity.INTENT_PICTURES));
        // The last loaded address is still the news page, so the link was not loaded.
        assertEquals("http://pages.example/estate/news.html?Language=2", shadowOf(webView).getLastLoadedUrl());
        // Opening the app page leaves the web page open.
        assertFalse(page.isFinishing());

        // back with no history closes the page
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
