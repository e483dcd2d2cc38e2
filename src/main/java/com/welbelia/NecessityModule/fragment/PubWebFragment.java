/*
 * Shows a URL inside the module's container through a CaBaseWebview. The URL and the zoom flag
 * reach the fragment through arguments written by Builder.create() and read in onViewCreated.
 * There, an address without a scheme gets an http prefix before it is loaded. The fragment
 * forwards onResume and onPause to the inner WebView. popBack first tries to step back in the web
 * history and pops the fragment only when that fails. Builder supplies PAGE_TAG as the page's tag.
 */
package com.welbelia.NecessityModule.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.NecessityModule.Util.NecessityFragmentBuilder;
import com.welbelia.utils.view.CaBaseWebview;

/**
 * A web page (e.g. a necessity's web site) shown inside the module's container; Back steps
 * through the page's history before leaving.
 */
public class PubWebFragment extends Fragment implements OnLifeModuleShellListener {

    /**
     * Returned by Builder.getPageTag, so it identifies this page wherever the builder uses a page
     * tag.
     */
    public static final String PAGE_TAG = PubWebFragment.class.getSimpleName();

    public static final String ARG_Url = "ARG_Url";
    public static final String ARG_IfZoomable = "ARG_IfZoomable";

    private CaBaseWebview mWebview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.necessity_fragment_web, container, false);
        mWebview = (CaBaseWebview) view.findViewById(R.id.webview_necessity_fragment_web);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(ARG_Url);
        // A missing bundle or flag means not zoomable.
        mWebview.setZoomable(args != null && args.getBoolean(ARG_IfZoomable));
        // A null or empty URL loads nothing and leaves the view blank; the scheme test below only
        // looks for "://" anywhere in the string.
        if (!TextUtils.isEmpty(url)) {
            // An address without a scheme is taken as http.
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            mWebview.loadUrl(Uri.parse(url));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the WebView's own pause state in step with the fragment, so page processing that
        // the WebView can pause stops while the fragment is paused.
        mWebview.getWebView().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebview.getWebView().onPause();
    }

    @Override
    public void popBack() {
        // If the web view is missing, or its goBack reports false, this page is popped from the
        // activity's back stack instead.
        if (mWebview == null || !mWebview.goBack()) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void reAttach() {
    }

    @Override
    public void onShare() {
    }

    public static class Builder extends NecessityFragmentBuilder<PubWebFragment> {
        private final String mUrl;
        private boolean mIfZoomable;

        /**
         * The URL may lack a scheme; onViewCreated adds http in that case.
         */
        public Builder(Context context, String url) {
            super(context);
            mUrl = url;
        }

        public Builder setIfZoomable(boolean ifZoomable) {
            mIfZoomable = ifZoomable;
            return this;
        }

        @Override
        public PubWebFragment create() {
            PubWebFragment fragment = new PubWebFragment();
            Bundle args = new Bundle();
            args.putString(ARG_Url, mUrl);
            args.putBoolean(ARG_IfZoomable, mIfZoomable);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
