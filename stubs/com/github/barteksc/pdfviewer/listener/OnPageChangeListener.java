/*
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnPageChangeListener of the PDF viewer
 * library (android-pdf-viewer with pdfium-android), whose native renderer cannot load here. Told,
 * on the main thread, the page now shown (from 0) and the page count.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
