/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView of the PDF viewer library (android-pdf-viewer
 * with pdfium-android), which cannot be used here because its native renderer cannot load on the
 * JVM. It is a plain View (layouts declare it, code finds it by id) that draws nothing but a plain
 * background. fromUri(..).load() reads the document, counts its pages (the "/Type /Page" objects),
 * keeps the entries of its document information dictionary that are plainly written in the file,
 * and then, on the main thread, reports the page shown and the page count as the library does; a
 * source that is missing, unreadable or not a PDF goes to the error listener instead.
 */
package com.github.barteksc.pdfviewer;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final String TAG = "PDFView";

    /** A page object: "/Type /Page" not followed by more name characters (so not "/Pages"). */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![^\\s/<>\\[\\]()%{}])");
    /** The trailer's reference to the document information dictionary. */
    private static final Pattern INFO_REF = Pattern.compile("/Info\\s+(\\d+)\\s+(\\d+)\\s+R");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Raised by every load and by recycle(), so results of an older load are dropped. */
    private int mLoadGeneration;
    private PdfDocument.Meta mDocumentMeta;
    private int mPageCount;
    private OnPageChangeListener mOnPageChangeListener;
    private DefaultScrollHandle mScrollHandle;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        if (getBackground() == null) {
            setBackgroundColor(Color.LTGRAY);
        }
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** Fits the page width to the view; the stand-in draws no pages, so only a redraw follows. */
    public void fitToWidth() {
        invalidate();
    }

    /** Fits the page width to the view and shows {@code page} of the loaded document. */
    public void fitToWidth(int page) {
        fitToWidth();
        if (mDocumentMeta != null) {
            showPage(page);
        }
    }

    /** The information of the loaded document, or null while none is loaded. */
    public PdfDocument.Meta getDocumentMeta() {
        return mDocumentMeta;
    }

    /** The table of contents; the stand-in reads no outlines, so it is always empty. */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    /** The page count of the loaded document (0 while none is loaded). */
    public int getPageCount() {
        return mPageCount;
    }

    /** Forgets the loaded document and drops the results of a load still under way. */
    public void recycle() {
        mLoadGeneration++;
        mDocumentMeta = null;
        mPageCount = 0;
        mOnPageChangeListener = null;
        mScrollHandle = null;
        invalidate();
    }

    /** Shows {@code page}, kept within the document (page 0 of an empty one), and reports it. */
    private void showPage(int page) {
        int shown = Math.max(0, Math.min(page, mPageCount - 1));
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(shown, mPageCount);
        }
    }

    /** Options of one load, set in a chain and applied by load(). */
    public class Configurator {
        private final Uri mUri;
        private int mDefaultPage;
        private boolean mAnnotationRendering;
        private OnPageChangeListener mOnPageChange;
        private OnLoadCompleteListener mOnLoad;
        private OnErrorListener mOnError;
        private DefaultScrollHandle mHandle;

        private Configurator(Uri uri) {
            mUri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            mDefaultPage = defaultPage;
            return this;
        }

        /** Kept for the chain; the stand-in renders neither pages nor annotations. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            mAnnotationRendering = annotationRendering;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            mOnPageChange = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            mOnLoad = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            mOnError = onErrorListener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            mHandle = scrollHandle;
            return this;
        }

        /**
         * Drops the document shown so far, reads the new one and posts the outcome to the main
         * thread: the page shown (the default page, kept within the document) and the page
         * count, or the error.
         */
        public void load() {
            recycle();
            final int generation = mLoadGeneration;
            final PdfDocument.Meta meta;
            final int pageCount;
            try {
                // The file is read on the calling thread; the library decodes in a background task
                // and only calls back on the main thread.
                byte[] bytes = readAll(mUri);
                String text = new String(bytes, LATIN1);
                int header = text.indexOf("%PDF-");
                if (header < 0 || header > 1024) {
                    throw new IOException("not a PDF document: " + mUri);
                }
                // Pages are counted by matching text, so page objects inside compressed object
                // streams are missed; the library's pdfium reads the page tree.
                pageCount = countPages(text);
                meta = readMeta(text);
            } catch (final IOException | RuntimeException e) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        if (mOnError != null) {
                            mOnError.onError(e);
                        } else {
                            Log.e(TAG, "load pdf error", e);
                        }
                    }
                });
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (generation != mLoadGeneration) {
                        return;
                    }
                    mDocumentMeta = meta;
                    mPageCount = pageCount;
                    mOnPageChangeListener = mOnPageChange;
                    mScrollHandle = mHandle;
                    invalidate();
                    showPage(mDefaultPage);
                    if (mOnLoad != null) {
                        mOnLoad.loadComplete(pageCount);
                    }
                }
            });
        }
    }

    /** The bytes of a file or content Uri (a Uri without scheme is taken as a file path). */
    private byte[] readAll(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no document to load");
        }
        String scheme = uri.getScheme();
        InputStream in;
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            String path = uri.getPath();
            if (path == null) {
                throw new IOException("no file in " + uri);
            }
            in = new FileInputStream(new File(path));
        } else {
            in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static int countPages(String text) {
        int count = 0;
        Matcher m = PAGE_OBJECT.matcher(text);
        while (m.find()) {
            count++;
        }
        return count;
    }

    /**
     * The entries of the information dictionary the (last) trailer names, when that dictionary is
     * written plainly in the file (not inside a compressed object stream); otherwise all null.
     */
    private static PdfDocument.Meta readMeta(String text) {
        String info = null;
        Matcher ref = INFO_REF.matcher(text);
        String number = null;
        String generation = null;
        while (ref.find()) {
            number = ref.group(1);
            generation = ref.group(2);
        }
        if (number != null) {
            Matcher obj = Pattern.compile("(?<![0-9])" + number + "\\s+" + generation + "\\s+obj\\b").matcher(text);
            int start = -1;
            while (obj.find()) {
                start = obj.end();
            }
            if (start >= 0) {
                int end = text.indexOf("endobj", start);
                info = end < 0 ? text.substring(start) : text.substring(start, end);
            }
        }
        return new PdfDocument.Meta(infoString(info, "Title"), infoString(info, "Author"),
                infoString(info, "Subject"), infoString(info, "Keywords"), infoString(info, "Creator"),
                infoString(info, "Producer"), infoString(info, "CreationDate"), infoString(info, "ModDate"));
    }

    /** The literal or hex string of {@code key} in the dictionary text, or null. */
    private static String infoString(String dict, String key) {
        if (dict == null) {
            return null;
        }
        Matcher m = Pattern.compile("/" + key + "\\s*([(<])").matcher(dict);
        if (!m.find()) {
            return null;
        }
        int i = m.end();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (m.group(1).equals("<")) {
            int end = dict.indexOf('>', i);
            if (end < 0) {
                return null;
            }
            String hex = dict.substring(i, end).replaceAll("\\s", "");
            if (hex.length() % 2 == 1) {
                hex = hex + "0";
            }
            for (int k = 0; k < hex.length(); k += 2) {
                int hi = Character.digit(hex.charAt(k), 16);
                int lo = Character.digit(hex.charAt(k + 1), 16);
                if (hi < 0 || lo < 0) {
                    return null;
                }
                bytes.write(hi * 16 + lo);
            }
        } else {
            int depth = 1;
            while (i < dict.length()) {
                char c = dict.charAt(i++);
                if (c == '\\' && i < dict.length()) {
                    char e = dict.charAt(i++);
                    switch (e) {
                        case 'n': bytes.write('\n'); break;
                        case 'r': bytes.write('\r'); break;
                        case 't': bytes.write('\t'); break;
                        case 'b': bytes.write('\b'); break;
                        case 'f': bytes.write('\f'); break;
                        case '\r':
                            if (i < dict.length() && dict.charAt(i) == '\n') {
                                i++;
                            }
                            break;
                        case '\n':
                            break;
                        default:
                            if (e >= '0' && e <= '7') {
                                int value = e - '0';
                                for (int d = 0; d < 2 && i < dict.length()
                                        && dict.charAt(i) >= '0' && dict.charAt(i) <= '7'; d++) {
                                    value = value * 8 + (dict.charAt(i++) - '0');
                                }
                                bytes.write(value & 0xFF);
                            } else {
                                bytes.write(e);
                            }
                    }
                } else if (c == '(') {
                    depth++;
                    bytes.write(c);
                } else if (c == ')') {
                    if (--depth == 0) {
                        break;
                    }
                    bytes.write(c);
                } else {
                    bytes.write(c);
                }
            }
            if (depth != 0) {
                return null;
            }
        }
        byte[] b = bytes.toByteArray();
        if (b.length >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
            return new String(b, 2, b.length - 2, Charset.forName("UTF-16BE"));
        }
        return new String(b, LATIN1);
    }
}
