/*
 * Displays a PDF inside a WebView by loading it through an online document viewer, with the file
 * address passed as an encoded query parameter. The address comes from the arguments set by
 * Builder and is turned into the full viewer URL on attach. onCreateView then configures the
 * WebView, ties a loading dialog to page start and finish, and loads the URL. Back from the module
 * shell pops the back stack.
 */
package com.welbelia.AnnounceModule.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;

public class PubPdfFragment extends Fragment implements
        OnAnnounceModuleShellListener {

    public static final String PDF_URL = "pdf_url";
    /**
     * Viewer address that ends in an open query parameter; the encoded PDF address is appended
     * directly after it.
     */
    public static final String GOOGLE_DRIVE_PREFIX = "https://docs.google.com/gview?embedded=true&url=";

    private String mPdfUrl;
    public static final String PAGE_TAG = PubPdfFragment.class.getSimpleName();
    private WebView mWebView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The URL is built at attach time so it is ready when onCreateView calls initUi.
        initArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.announce_pdf, container, false);
        mWebView = (WebView)v.findViewById(R.id.announce_web);
        initUi();

        return v;
    }

    private void initArgs() {
        mPdfUrl = GOOGLE_DRIVE_PREFIX + Uri.encode(getArguments().getString(PDF_URL));
    }

    private void initUi() {

        // init setting
        WebSettings clientSettings = mWebView.getSettings();
        // JavaScript is enabled for the loaded page. Overview mode together with a wide viewport
        // fits the page to the screen width.
        clientSettings.setJavaScriptEnabled(true);
        // 设置支持显示高清网页
        clientSettings.setLoadWithOverviewMode(true);
        clientSettings.setUseWideViewPort(true);

        // 设置is可用缩放
        clientSettings.setSupportZoom(true);
        clientSettings.setBuiltInZoomControls(true);
        clientSettings.setLoadsImagesAutomatically(true);

        // One dialog serves every page load: it is shown on each page start and cancelled on each
        // finish. Back can dismiss it, but touches outside cannot.
        final ProgressDialog dg = new ProgressDialog(getActivity());
        dg.setMessage(getString(R.string.dg_loading));
        dg.setCancelable(true);
        dg.setCanceledOnTouchOutside(false);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler,
                                           SslError error) {

                // Only a cancel button is offered, and pressing it cancels the load through the
                // handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setMessage(R.string.util_notification_error_ssl_cert_invalid);

                builder.setNegativeButton(R.string.util_text_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView, and returning true keeps the
                // system from handling the URL elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dg.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dg.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {

                // Alerts get the default WebChromeClient handling.
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebView.loadUrl(mPdfUrl);
    }

    public static class Builder extends AnnounceFragmentBuilder<PubPdfFragment> {

        private String mPdfUrl;

        public Builder(Context context, String pdfUrl) {
            super(context);
            mPdfUrl = pdfUrl;
        }

        @Override
        public PubPdfFragment create() {
            PubPdfFragment fragment = new PubPdfFragment();
            Bundle args = new Bundle();
            // Stored under PDF_URL, which initArgs reads back when the fragment attaches.
            args.putString(PDF_URL, mPdfUrl);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {

    }

    @Override
    public void reAttach() {

    }
}
