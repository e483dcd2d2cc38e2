package com.welbelia.utils.pdfViewer.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.welbelia.utils.helper.FileUtil;
import com.welbelia.utils.other.ConnectUtil;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Downloads a PDF into the app's cache ("pdf" folder, one file per url) and has the view show it.
 * A file already downloaded is shown without downloading it again.
 */
public class PdfViewerPresenter {

    /**
     * Held weakly so that a running download does not keep the view alive.
     */
    private WeakReference<PdfViewerView> mViewRef;
    /**
     * Only one download runs at a time, and each updatePdfUi cancels the previous one.
     */
    private Subscription mSubscription;

    public void attachView(PdfViewerView view) {
        mViewRef = new WeakReference<>(view);
    }

    public PdfViewerView getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    /** Shows loading, then the PDF of {@code pdfUrl}, or the failure (also for an empty url). */
    public void updatePdfUi(final String pdfUrl) {
        PdfViewerView view = getView();
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(pdfUrl)) {
            view.showFailPdfUi();
            return;
        }
        // The application context keeps the background download from holding the activity.
        final Context context = view.getContext().getApplicationContext();
        // This cancels first, so a late result for an earlier url cannot replace this one.
        unsubscribe();
        view.showLoadingPdfUi();
        mSubscription = Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // This runs on an io thread and performs both the file check and the download.
                return download(context, pdfUrl);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The view may have gone, or been replaced, while the download ran.
                        if (isViewAttached()) {
                            getView().showPdfUi(Uri.fromFile(file));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showFailPdfUi();
                        }
                    }
                });
    }

    /** The cached file of {@code pdfUrl}, downloaded first when it is not cached yet. */
    static File download(Context context, String pdfUrl) throws IOException {
        File file = FileUtil.getUrlFile(context, "pdf", pdfUrl);
        // A non-empty file under the final name counts as complete, because a download only gets
        // that name after it is fully written.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        // The download is written here first, so an interrupted download never leaves a partial
        // file under the final name.
        File part = new File(file.getPath() + ".part");
        // Two tries. The stream is closed by DownloadFile.
        InputStream is = ConnectUtil.getInputStream(pdfUrl, null, 2);
        // An empty body also counts as failure. A failed rename deletes the .part file and reports
        // the error.
        if (is == null || !ConnectUtil.DownloadFile(is, part) || part.length() == 0 || !part.renameTo(file)) {
            //noinspection ResultOfMethodCallIgnored
            part.delete();
            throw new IOException("cannot download " + pdfUrl);
        }
        return file;
    }

    private void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    /** Forgets the view; unless {@code retainInstance}, a download still running is dropped. */
    public void detachView(boolean retainInstance) {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        // With retainInstance true the download keeps running. Its result only shows if a view is
        // attached again before it arrives.
        if (!retainInstance) {
            unsubscribe();
        }
    }
}
