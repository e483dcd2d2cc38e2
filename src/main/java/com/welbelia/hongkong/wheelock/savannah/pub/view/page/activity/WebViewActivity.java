/*
 * Shows either a web page by URL or a given HTML string in an AppPageWebview, with an optional
 * toolbar. The static start methods put the URL, HTML, title and toolbar flag into the Intent.
 * onCreate reads them, builds the toolbar and wires the web view listeners, then loads the URL if
 * one is present, otherwise the HTML. Links the web view hands over as app pages go to an
 * AppPageStarterPresenter, which is attached in onCreate and detached in onDestroy. A back press
 * first tries mWebView.goBack and finishes the activity only when that returns false.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.PubToolBarManager;
import com.welbelia.utils.view.CaBaseWebview;

/**
 * 1、This webview support url loading or html content loading.<br>
 * 2、Default support zoom.
 */
public class WebViewActivity extends AppBaseActivity {


    public static final  String GOOGLE_DRIVE_PREFIX      = "http://docs.google.com/gview?embedded=true&url=";
    public static final  String INTENT_IF_SHOW_TITLE_BAR = "com.welbelia.cic_hp.intent.if_show_title_bar";
    public static final  String INTENT_GET_WEB_URL       = "com.welbelia.cic_hp.intent.get_web_url";
    public static final  String INTENT_GET_HTML_CONTENT  = "INTENT_GET_HTML_CONTENT";
    public static final  String INTENT_GET_TITLE         = "INTENT_GET_TITLE";
    private static final String TAG                      = WebViewActivity.class.getSimpleName();

    private AppPageStarterPresenter mAppPageStarterPresenter;
    PubToolBarManager       mToolBarManager;
    private AppPageWebview mWebView;
    private String         mCurrentUrl;

    /**
     * Passes no HTML and an empty title, so the loaded page sets the toolbar title in
     * onPageFinished; the toolbar is shown.
     */
    public static void start(Context context, String url) {
        start(context, url, null, "", true);
    }

    /**
     * @param context
     * @param url          url
     * @param showTitleBar Whether to show the title bar
     */
    public static void start(Context context, String url, boolean showTitleBar) {
        start(context, url, null, "", showTitleBar);
    }

    /**
     * Passes a null URL so that onCreate falls through to loading the HTML string. A non-empty
     * title here stops onPageFinished from replacing it.
     */
    public static void start4htmlContent(Context context, String htmlContent, String title) {
        start(context, null, htmlContent, title, true);
    }

    public static void start(Context context, String url, String htmlContent, String title, boolean showTitleBar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_GET_HTML_CONTENT, htmlContent);
        intent.putExtra(INTENT_GET_WEB_URL, url);
        intent.putExtra(INTENT_GET_TITLE, title);
        intent.putExtra(INTENT_IF_SHOW_TITLE_BAR, showTitleBar);
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the toolbar in landscape and shows it in portrait; any other orientation value
        // leaves it as it is.
        if (mToolBarManager != null) {
            Toolbar toolbar = mToolBarManager.getToolbar();
            if (toolbar != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    toolbar.setVisibility(View.GONE);
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_activity_webview);
        // The presenter is attached to this activity here and detached in onDestroy; the app-page
        // listener below forwards to it.
        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);
        Intent intent = getIntent();
        String lPageTitle = intent.getStringExtra(INTENT_GET_TITLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_pub_title_bar);

        // If the extra is missing, the toolbar is shown by default.
        boolean showTitleBar = intent.getBooleanExtra(INTENT_IF_SHOW_TITLE_BAR, true);

        mToolBarManager = new PubToolBarManager(WebViewActivity.this, toolbar);

        if (showTitleBar) {
            mToolBarManager.getToolbar().setVisibility(View.VISIBLE);
            mToolBarManager.init();
            // The navigation icon acts like the back key, so it also steps back through the web
            // history first.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.this.onBackPressed();
                }
            });
            mToolBarManager.setTitle(lPageTitle);
        } else {
            mToolBarManager.getToolbar().setVisibility(View.GONE);
        }


        String webInitialUrl = intent.getStringExtra(INTENT_GET_WEB_URL);
        String htmlContent = intent.getStringExtra(INTENT_GET_HTML_CONTENT);

        Log.d("网页网址", "websize URL:" + webInitialUrl);
        mWebView = (AppPageWebview) findViewById(R.id.webview_pub_activity_webview);
        mWebView.setZoomable(true);
        // URLs that the web view passes here as app pages go to the presenter with the tag "html".
        mWebView.setAppPageWebviewListener(new AppPageWebview.AppPageWebviewListener() {
            @Override
            public void startAppPage(String url) {
                mAppPageStarterPresenter.startAppPage(url, "html");
            }
        });
        mWebView.setCaBaseWebviewListener(new CaBaseWebview.CaBaseWebviewListener() {
            @Override
            public void onPageFinished(String webview_url, String url) {
                // The page sets the toolbar title and icon only when the Intent gave no title.
                if (TextUtils.isEmpty(lPageTitle)) {
                    Log.d(TAG, "onPageFinished: " + url);
                    mCurrentUrl = url;
                    // The text is split on "|". For example, "Offers|icon.png" gives the title
                    // "Offers" and the icon "icon.png", while "Offers" alone sets the title and
                    // hides the icon. A lone "|" splits into an empty array, so nothing changes.
                    String[] split = webview_url.split("\\|");
                    if (split.length > 0) {
                        mToolBarManager.setTitle(split[0]);
                        if (split.length > 1) {
                            mToolBarManager.showIconImg(false).setIconImg(split[1]);
                        } else {
                            mToolBarManager.showIconImg(false);
                        }
                    }
                }
            }
        });

        // A URL takes priority over HTML content, and if both are empty the web view loads
        // nothing.
        if (!TextUtils.isEmpty(webInitialUrl)) {
            Log.d("网页网址", "websize URL:" + webInitialUrl);
            mWebView.loadUrl(Uri.parse(webInitialUrl));
        } else {
            if (!TextUtils.isEmpty(htmlContent)) {
                mWebView.loadHtmlContent(htmlContent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAppPageStarterPresenter.detachView(false);
    }

    @Override
    public void onBackPressed() {
        // When goBack returns false, the language is reinitialised through AppConfiguration before
        // the activity finishes.
        if (!mWebView.goBack()) {
            AppConfiguration.initLanguage();
            finish();
        }
    }


}
