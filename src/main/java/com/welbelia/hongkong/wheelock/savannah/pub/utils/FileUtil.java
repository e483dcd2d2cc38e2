/*
 * Measures and clears the app's on-disk caches. getCacheFileSize adds up the internal cache
 * directory, the ImageLoader disk cache directory and, when external storage is mounted, the
 * external cache directory, using the recursive getFolderSize for each. It then turns the byte
 * total into text such as "1.50 KB" with getFormatFileSize. clearAllCache empties the same
 * directories through deleteDir and also clears ImageLoader's disk and memory caches.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.utils;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {

    //--------------------------------------------------------------------
    // 缓存


    // 获取缓存大小
    public static String getCacheFileSize(Context context) {
        long cacheSize = 0;
        // getCacheDir() 方法用于获取/data/data/<package name>/cache目录
        cacheSize +=getFolderSize(context.getCacheDir());
        // ImageLoader 的磁盘缓存目录
        cacheSize += getFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory());
        // The external cache is counted only when the storage state is exactly MEDIA_MOUNTED, so
        // read-only or removed storage adds nothing.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize +=getFolderSize(context.getExternalCacheDir());
        }
        return getFormatFileSize(cacheSize);
    }
    /**
     * 获取指定文件夹内所有文件大小的和
     *
     * @param file file
     * @return size
     */
    public static long  getFolderSize(File file){
        long size = 0;
        // A null directory counts as 0 bytes, as does one that listFiles cannot list (not a
        // directory, or an I/O error).
        if (file == null) return size;
        File[] fileList = file.listFiles();
        if (fileList ==null )return size;
        for (int i = 0; i < fileList.length ; i++) {
            // Subdirectories are summed by recursion, so the result is the total length of all
            // plain files beneath the start directory; directories add nothing themselves.
            if (fileList[i].isDirectory()) {
                size += getFolderSize(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }
        return size;
    }
    /**
     * 调用此方法自动计算返回带有单位的字符串
     *
     * @param size size
     * @return 大小
     */
    public static String getFormatFileSize(double size) {
        String suffix = "KB";
        double fileSizeKilo = size / 1024.0;
        // Anything below 1024 bytes gives "0 KB"; for example, 512 bytes is 0.5 KB, which is under
        // 1.
        if (fileSizeKilo < 1) {
            return "0 " + suffix;
        }
        double fileSizeMega = fileSizeKilo / 1024.0;
        // Each step divides by 1024 and stops at the first unit where the value is under 1024,
        // rounded half-up to two places. For example, 1536 bytes becomes 1.5 KB, shown as "1.50
        // KB", and 3145728 bytes becomes 3072 KB and then 3 MB, shown as "3.00 MB".
        if (fileSizeMega < 1) {
            // 保留 2 位小数
            return new BigDecimal(Double.toString(fileSizeKilo)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + suffix;
        }
        suffix = "MB";
        double fileSizeGiga = fileSizeMega / 1024.0;
        if (fileSizeGiga < 1) {
            return new BigDecimal(fileSizeMega).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + suffix;

        }
        suffix = "GB";
        double fileSizeTera = fileSizeGiga / 1024.0;
        if (fileSizeTera < 1) {
            return new BigDecimal(fileSizeGiga).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + suffix;
        }
        // Sizes of 1024 GB or more are shown in TB, with no larger unit.
        suffix = "TB";
        return new BigDecimal(fileSizeTera).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " " + suffix;
    }
    /**
     * 清除 应用 内部缓存图片 和 外部缓存图片
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());// 内部缓存 data 下缓存
        deleteDir(context.getExternalCacheDir());

        ImageLoader.getInstance().clearDiskCache(); // 磁盘
        ImageLoader.getInstance().clearMemoryCache(); // 内存
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }
    /**
     * 删除指定文件夹中的所有文件
     *
     * @param dir dir
     */
    public static void deleteDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Only files are deleted, depth-first; every directory, including dir itself, is kept.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                deleteDir(file);
            }else {
                file.delete(); // 删除文件
            }
        }
    }
}
