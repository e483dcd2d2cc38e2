/*
 * Builds the PDF page in code as one FrameLayout holding three overlapping views: the PDF view, a
 * centred progress bar and the retry text. Any one of the three can be shown at a time. onCreate
 * reads the title and url extras, builds the views, attaches a PdfViewerPresenter and calls
 * load(). The presenter gets the url, and the PdfViewerView callbacks below decide which view is
 * showing. If the PDFView cannot be created, mPdfView stays null for the whole life of the page,
 * and every path that would use it shows the failure text instead.
 */
package com.welbelia.utils.pdfViewer.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.welbelia.utils.pdfViewer.presenter.PdfViewerPresenter;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;
import com.welbelia.utils.resource.SysRes;

import java.util.Locale;

/**
 * Shows one PDF from a url, titled with the given name. When the PDF renderer cannot run (its
 * native library is missing) or the PDF cannot be downloaded or opened, the page shows the
 * failure text; a tap on it tries again.
 */
public class PdfViewerActivity extends Activity implements PdfViewerView {

    private static final String TAG = "PdfViewerActivity";
    public static final String EXTRA_TITLE = "pdfTitle";
    public static final String EXTRA_PDF_URL = "pdfUrl";

    private PdfViewerPresenter mPresenter;
    private PDFView mPdfView;
    private ProgressBar mLoadingView;
    private TextView mFailView;
    private String mPdfUrl;

    /**
     * An Activity started from a context that is not an Activity, such as an application context,
     * needs FLAG_ACTIVITY_NEW_TASK; an Activity caller keeps the new page in its own task.
     */
    public static void start(Context context, String title, String pdfUrl) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PDF_URL, pdfUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // This can be null when the extra is missing; it is passed on to the presenter unchanged
        // on each load.
        mPdfUrl = getIntent().getStringExtra(EXTRA_PDF_URL);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        mPdfView = createPdfView();
        // When the renderer cannot load, the PDF view is never added, and only the progress bar
        // and the failure text are in the layout.
        if (mPdfView != null) {
            root.addView(mPdfView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mLoadingView = new ProgressBar(this);
        root.addView(mLoadingView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFailView = new TextView(this);
        mFailView.setGravity(Gravity.CENTER);
        mFailView.setText(SysRes.chooseContentAccordingToLanguageMode(Locale.getDefault(),
                "文件加载失败，点击重试", "文件載入失敗，點擊重試", "The document could not be loaded. Tap to retry."));
        mFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // This view is added last, so it is drawn above the others. MATCH_PARENT makes the whole
        // page the tap target for a retry.
        root.addView(mFailView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // The presenter is attached only after all three views exist, because show() uses
        // mLoadingView and mFailView without null checks.
        mPresenter = new PdfViewerPresenter();
        mPresenter.attachView(this);
        load();
    }

    /** The PDF view, or null when the renderer's native library cannot be loaded here. */
    private PDFView createPdfView() {
        try {
            return new PDFView(this, null);
        } catch (UnsatisfiedLinkError | NoClassDefFoundError | ExceptionInInitializerError e) {
            Log.e(TAG, "the PDF renderer cannot run on this device", e);
            return null;
        }
    }

    /**
     * Without a PDF view, a retry tap only shows the failure text again.
     */
    private void load() {
        if (mPdfView == null) {
            showFailPdfUi();
            return;
        }
        mPresenter.updatePdfUi(mPdfUrl);
    }

    @Override
    protected void onDestroy() {
        // recycle() is guarded because it may run native code that failed to link.
        mPresenter.detachView(false);
        if (mPdfView != null) {
            try {
                mPdfView.recycle();
            } catch (LinkageError e) {
                Log.e(TAG, "cannot release the PDF view", e);
            }
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadingPdfUi() {
        show(mLoadingView);
    }

    @Override
    public void showPdfUi(Uri uri) {
        if (mPdfView == null) {
            showFailPdfUi();
            return;
        }
        try {
            // The error listener can fire after show(mPdfView) below has run. It then replaces the
            // PDF with the failure text.
            mPdfView.fromUri(uri)
                    .enableAnnotationRendering(true)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            Log.e(TAG, "cannot open the PDF", t);
                            showFailPdfUi();
                        }
                    })
                    .load();
            // The PDF view is shown as soon as the load starts, not when rendering finishes.
            show(mPdfView);
        } catch (LinkageError e) {
            Log.e(TAG, "the PDF renderer cannot run on this device", e);
            showFailPdfUi();
        }
    }

    @Override
    public void showFailPdfUi() {
        show(mFailView);
    }

    /**
     * Makes exactly the given view VISIBLE and the others GONE. For example, show(mFailView) hides
     * the progress bar and, if it exists, the PDF view.
     */
    private void show(View visible) {
        if (mPdfView != null) {
            mPdfView.setVisibility(visible == mPdfView ? View.VISIBLE : View.GONE);
        }
        mLoadingView.setVisibility(visible == mLoadingView ? View.VISIBLE : View.GONE);
        mFailView.setVisibility(visible == mFailView ? View.VISIBLE : View.GONE);
    }
}
