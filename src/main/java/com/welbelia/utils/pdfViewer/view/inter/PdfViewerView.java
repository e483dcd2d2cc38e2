package com.welbelia.utils.pdfViewer.view.inter;

import android.content.Context;
import android.net.Uri;

/**
 * A page that shows one PDF: while it downloads, the downloaded file, or the failure.
 */
public interface PdfViewerView {

    Context getContext();

    /**
     * Shown while the PDF downloads, before showPdfUi or showFailPdfUi.
     */
    void showLoadingPdfUi();

    /** Shows the PDF at {@code uri} (a local file). */
    void showPdfUi(Uri uri);

    void showFailPdfUi();
}
