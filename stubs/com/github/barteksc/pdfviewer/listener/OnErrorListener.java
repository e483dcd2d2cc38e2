/*
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnErrorListener of the PDF viewer library
 * (android-pdf-viewer with pdfium-android), whose native renderer cannot load here. Told, on the
 * main thread, when a document cannot be read.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    void onError(Throwable t);
}
