package com.welbelia.utils.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar on top, used for server HTML snippets and web pages.
 * Web links (http, https) open inside; other links (tel:, mailto:, market:, ...) are handed to the
 * app that handles them.
 */
public class CaBaseWebview extends FrameLayout {

    /** Hears each page that finished loading: its title and its url. */
    public interface CaBaseWebviewListener {
        void onPageFinished(String webview_url, String url);
    }

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private CaBaseWebviewListener mCaBaseWebviewListener;

    public CaBaseWebview(Context context) {
        super(context);
        init(context);
    }

    public CaBaseWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CaBaseWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        mWebView = new WebView(context);
        // Added first, so the progress bar added after it is drawn over the page.
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        // 3 dp in pixels, rounded: density 1.5 gives 5 px, and density 3 gives 9 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, pages open zoomed out to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Used only for pages that declare no charset.
        settings.setDefaultTextEncodingName("utf-8");
        // Called after the settings are made, so zoom starts off.
        setZoomable(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden both here and at progress 100, whichever comes first.
                mProgressBar.setVisibility(View.GONE);
                if (mCaBaseWebviewListener != null) {
                    String title = view.getTitle();
                    mCaBaseWebviewListener.onPageFinished(title == null ? "" : title, url);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Decides what a link opened in the page does. Returns true when the link was handled here and
     * the WebView must not load it. Subclasses may catch their own links first.
     */
    protected boolean handleUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Links without a scheme (relative links) and the web schemes stay in the WebView; false
        // lets it load them.
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme)
                || "data".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(getContext() instanceof android.app.Activity)) {
            // Starting an activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing handles this link
        }
        // True even when no app handles the link, so the WebView never tries to load e.g. a tel:
        // URL itself.
        return true;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** Pinch zoom on or off (the zoom buttons are never shown). */
    public void setZoomable(boolean zoomable) {
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(zoomable);
        settings.setBuiltInZoomControls(zoomable);
        // The on-screen zoom buttons stay hidden; only pinch zooming is switched.
        settings.setDisplayZoomControls(false);
    }

    public void setCaBaseWebviewListener(CaBaseWebviewListener listener) {
        mCaBaseWebviewListener = listener;
    }

    /** Shows an HTML snippet (UTF-8); null shows an empty page. */
    public void loadHtmlContent(String html) {
        // loadDataWithBaseURL takes the HTML as is, while loadData would need '#' and '%' encoded.
        // With a null base, relative links in the snippet do not resolve.
        mWebView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    public void loadUrl(Uri uri) {
        if (uri == null) {
            return;
        }
        mWebView.loadUrl(uri.toString());
    }

    /** Steps back in the page history; false when there is no earlier page. */
    public boolean goBack() {
        // False on the first page, so a back-key handler can let the screen close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
