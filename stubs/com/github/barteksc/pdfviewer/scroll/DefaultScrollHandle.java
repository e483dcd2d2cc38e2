/*
 * Stand-in for com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle of the PDF viewer library
 * (android-pdf-viewer with pdfium-android), whose native renderer cannot load here. The stand-in
 * PDFView draws no pages, so there is nothing to scroll: the handle only remembers the context it
 * was made for, and the view keeps it while a document is loaded.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {

    private final Context mContext;

    public DefaultScrollHandle(Context context) {
        mContext = context;
    }
}
