package com.welbelia.utils.other;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP downloads.
 */
public class ConnectUtil {

    private static final String TAG = "ConnectUtil";
    /**
     * Each try uses this timeout for the connect and again for the read, so one try can take up to
     * 30 s.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private ConnectUtil() {
    }

    /**
     * Opens a GET of {@code url} with the given request headers (may be null), trying up to
     * {@code tryTimes} times (at least once). The body stream of the first answer with status 200,
     * or null when every try failed.
     */
    public static InputStream getInputStream(String url, Map<String, String> headers, int tryTimes) {
        // A zero or negative tryTimes still makes one try.
        int tries = Math.max(1, tryTimes);
        for (int i = 0; i < tries; i++) {
            HttpURLConnection conn = null;
            try {
                // A malformed url throws MalformedURLException, which is an IOException, so it is
                // tried again like a network failure.
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MILLIS);
                conn.setReadTimeout(TIMEOUT_MILLIS);
                conn.setRequestMethod("GET");
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // Only status 200 succeeds. Any other status, such as 204 or 404, counts as a
                // failed try.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The connection stays open. The caller owns the stream and must close it.
                    return conn.getInputStream();
                }
                Log.w(TAG, "GET " + url + " answered " + conn.getResponseCode());
                // The next try starts immediately, with no delay.
                conn.disconnect();
            } catch (IOException | IllegalArgumentException e) {
                Log.w(TAG, "GET " + url + " failed", e);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return null;
    }

    /** Writes all of {@code is} into {@code file} and closes the stream; false when that failed. */
    public static boolean DownloadFile(InputStream is, File file) {
        OutputStream out = null;
        try {
            // An existing file is overwritten from the start.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // is must not be null, because a NullPointerException here is not caught.
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "download into " + file + " failed", e);
            return false;
        } finally {
            try {
                // The input is closed on every path, success or failure, since the caller hands it
                // over.
                is.close();
            } catch (IOException ignored) {
                // nothing to do
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
