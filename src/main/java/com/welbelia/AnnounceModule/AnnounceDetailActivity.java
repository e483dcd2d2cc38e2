/*
 * Shows a web page whose URL and toolbar title arrive as Intent extras, inside a WebView set up
 * for JavaScript, zooming and fit-to-screen layout. A WebViewClient shows a progress dialog while
 * each page loads, cancels loads that hit SSL errors and shows an alert, and keeps link navigation
 * inside the same WebView. Back presses from the system key or the toolbar icon walk the WebView
 * history before the activity finishes. The webview field is shared by onCreate and onBackPressed,
 * so back handling relies on onCreate having assigned it.
 */
package com.welbelia.AnnounceModule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class AnnounceDetailActivity extends AppCompatActivity {
    /**
     * Intent extra key for the page URL; the title travels under the plain key "title" instead.
     */
    public static final String INTENT_GET_WEB_URL = "com.welbelia.intent.get_web_url";
    public static final String GOOGLE_DRIVE_PREFIX = "http://docs.google.com/gview?embedded=true&url=";

    private WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce_activity_webview);
        Intent it = getIntent();
        String title = it.getStringExtra("title");

        Toolbar toolbar = (Toolbar) findViewById(R.id.announce_toolbar);
        TextView mTitle = (TextView) findViewById(R.id.announce_title);

        toolbar.setNavigationIcon(R.drawable.pub_ic_back_1);
        // The navigation icon goes through onBackPressed, so it steps back through WebView history
        // exactly like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle.setText(title);

        String url = it.getStringExtra(INTENT_GET_WEB_URL);
        Log.d("网页网址", "websize URL:" + url);

        webview  = (WebView)findViewById(R.id.announce_detail);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport scales pages laid out for a wide screen down
        // to fit the device width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);

        // One dialog serves every page load in this WebView; it can be dismissed with back while a
        // slow page loads, but touches outside it do not close it.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.dg_loading));
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);

        webview.setWebViewClient(new WebViewClient() {
                                     // 证书无效时停止加载并提示用户
                                     @Override
                                     public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                                         // The negative button has no listener, so the alert only
                                         // informs the user and the cancelled page stays unloaded.
                                         handler.cancel();
                                         AlertDialog.Builder builder = new AlertDialog.Builder(AnnounceDetailActivity.this);
                                         builder.setMessage(R.string.util_notification_error_ssl_cert_invalid);
                                         builder.setNegativeButton(R.string.util_text_cancel, null);
                                         final AlertDialog dialog = builder.create();
                                         dialog.show();
                                     }

                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Loading the link here and returning true keeps every
                                         // navigation in this WebView, which builds the history
                                         // that onBackPressed walks.
                                         view.loadUrl(url);
                                         return true;
                                     }

                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                         // Started and finished callbacks pair up to show and hide
                                         // the dialog for each page, including pages reached
                                         // through links.
                                         progress.show();
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         super.onPageFinished(view, url);
                                         progress.cancel();
                                     }

                                 }
        );
        // The override only defers to the superclass, so JavaScript alerts get the WebView's
        // default handling.
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Example: after opening two links, back returns to the second page, then the first, then
        // finishes the activity.
        if(webview.canGoBack()){
            webview.goBack();
        }else {
            finish();
        }
    }
}
