package com.welbelia.utils.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Files kept for the app in its cache.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * The cache file for the download of {@code url}: in the folder {@code dirType} of the app's
     * cache (the external cache when there is one), named by the MD5 of the url and keeping the
     * url's file extension. The folder is made; the file itself is not.
     */
    public static File getUrlFile(Context context, String dirType, String url) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = TextUtils.isEmpty(dirType) ? root : new File(root, dirType);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        String name = Helper_MD5.encryptToMD5(url);
        String last = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (last != null) {
            int dot = last.lastIndexOf('.');
            if (dot >= 0 && dot < last.length() - 1 && last.length() - dot <= 6) {
                name += last.substring(dot);
            }
        }
        return new File(dir, name);
    }
}
