package com.welbelia.fun.appPage.view.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.utils.view.CaBaseWebview;

/**
 * A web view whose links to app pages (AppPageUrls) open those pages through the listener instead
 * of loading in the page; every other link behaves as in CaBaseWebview.
 */
public class AppPageWebview extends CaBaseWebview {

    public interface AppPageWebviewListener {
        void startAppPage(String url);
    }

    private AppPageWebviewListener mAppPageWebviewListener;

    public AppPageWebview(Context context) {
        super(context);
    }

    public AppPageWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppPageWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAppPageWebviewListener(AppPageWebviewListener listener) {
        mAppPageWebviewListener = listener;
    }

    @Override
    protected boolean handleUrl(String url) {
        // A null url skips the app page check and goes straight to the default handling.
        if (url != null && AppPageStarterPresenter.isAppPageUri(Uri.parse(url))) {
            if (mAppPageWebviewListener != null) {
                mAppPageWebviewListener.startAppPage(url);
            }
            // App page links are reported as handled even with no listener set, so they never load
            // in the web view. Without a listener the click goes nowhere.
            return true;
        }
        return super.handleUrl(url);
    }
}
