/*
 * Declares a fragment with fields for a web view, a PDF URL and a progress bar, plus a Builder
 * that takes a context and URL and creates a plain instance under this class's page tag.
 */
package com.welbelia.AnnounceModule.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;

public class AnnounceDetailFragment extends Fragment {
    private static final String PAGE_TAG = AnnounceDetailFragment.class.getSimpleName();
    WebView mWebView;
    String mPdfUrl;
    ProgressBar mProgressBar;


    public static class Builder extends AnnounceFragmentBuilder<AnnounceDetailFragment> {
        private String pdfUrl;

        /**
         * The URL is kept only in the builder.
         */
        public Builder(Context context, String pdfUrl) {
            super(context);
            this.pdfUrl = pdfUrl;
        }

        @Override
        public AnnounceDetailFragment create() {
            return new AnnounceDetailFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void display() {
            super.display();
        }
    }
}
