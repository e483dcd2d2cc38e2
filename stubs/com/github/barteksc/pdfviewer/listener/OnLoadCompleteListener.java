/*
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener of the PDF viewer
 * library (android-pdf-viewer with pdfium-android), whose native renderer cannot load here. Told,
 * on the main thread, the page count once a document has been read.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
