/*
 * Wraps the Universal Image Loader singleton with fixed option sets: network images with 1:1, 4:3
 * or avatar placeholders, local drawables, and round or rounded-corner shapes. Each display method
 * builds its options and passes the URL to ImageLoader, which loads and caches in memory and on
 * disk asynchronously. The getter methods return equal option sets for callers that call
 * ImageLoader themselves. The class also opens ZoomPictureActivity with a one-image list, decodes
 * bitmaps from bytes or files, and writes JPEG copies of a bitmap into the external cache
 * directory through Bitmap.compress and NativeUtil.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.mainland.publibs.widget.image_viewpager.ZoomPictureActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.bither.util.NativeUtil;

/**
 * 用来处理网络图片的类
 *
 */
public class Helper_Image {


    /**
     * Fade-in length in milliseconds, shared by every option set here.
     */
    private static int FADEINTIME = 200;
    /**
     * Corner radius in pixels large enough to make typical avatar-sized images fully round.
     */
    static int ROUNDED_CIRCLE = 360;
    /**
     * Corner radius in pixels for the rounded-corner options.
     */
    static int ROUNDED = 30;

    public static void displayImage_network_changsha_guidance(ImageView view, String imageurl) {
        // All three placeholders are null, so the view stays empty while loading and after a
        // failure. resetViewBeforeLoading clears any earlier image first.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(null)
                .showImageOnFail(null)
                .showImageForEmptyUri(null)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(FADEINTIME))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Downsampling by a whole power of two and decoding to RGB_565 keep memory low but drop
        // transparency.
        ImageLoader.getInstance().displayImage(imageurl, view, options);
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        // Same as get1To1DisplayImageOptions except for the rounded-corner displayer.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loading_bg_cn_1_1)
                .showImageOnFail(R.drawable.loading_bg_cn_1_1)
                .showImageForEmptyUri(R.drawable.loading_bg_cn_1_1)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(FADEINTIME))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(ROUNDED)) //设置圆角
                .build();
        return options;
    }

    /**
     * 显示本地图片，圆形
     */
    public static void displayImage_local_circle(ImageView view, final int resId) {
        String imageUrl = "drawable://" + resId;
        // With no placeholders set, nothing shows until the resource is decoded.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(FADEINTIME))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(ROUNDED_CIRCLE))
                .build();

        ImageLoader.getInstance().displayImage(imageUrl, view, options);
    }

    /**
     * 显示网络图片，圆形
     *
     * @param view
     */
    public static void displayImage_network_circle_userImage(ImageView view, String imageurl) {
        // Uses the head icon for loading, failure and empty URL, so an avatar slot is never blank.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.mipmap.pull_side_ic_head)
                .showImageOnFail(R.mipmap.pull_side_ic_head)
                .showImageForEmptyUri(R.mipmap.pull_side_ic_head)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(FADEINTIME))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(ROUNDED_CIRCLE))
                .build();

        ImageLoader.getInstance().displayImage(imageurl, view, options);

    }

    /**
     * 显示1:1的网络图片
     *
     * @param view
     * @param imgUrl
     */
    public static void display_1_1_Image_network(ImageView view, String imgUrl) {
        // Builds a new option set on each call, with the same settings as
        // get1To1DisplayImageOptions.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loading_bg_cn_1_1)
                .showImageOnFail(R.drawable.loading_bg_cn_1_1)
                .showImageForEmptyUri(R.drawable.loading_bg_cn_1_1)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(FADEINTIME))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(imgUrl, view, options);

    }

    /**
     * 显示4:3的网络图片
     */
    public static void display_4_3_Image_network(ImageView view, String imgUrl) {
        // Builds a new option set on each call, with the same settings as
        // get4To3DisplayImageOptions.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loading_bg_cn_4_3)
                .showImageOnFail(R.drawable.loading_bg_cn_4_3)
                .showImageForEmptyUri(R.drawable.loading_bg_cn_4_3)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(FADEINTIME))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(imgUrl, view, options);

    }

    public static DisplayImageOptions get4To3DisplayImageOptions() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loading_bg_cn_4_3)
                .showImageOnFail(R.drawable.loading_bg_cn_4_3)
                .showImageForEmptyUri(R.drawable.loading_bg_cn_4_3)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(FADEINTIME))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return options;
    }

    public static DisplayImageOptions get1To1DisplayImageOptions() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loading_bg_cn_1_1)
                .showImageOnFail(R.drawable.loading_bg_cn_1_1)
                .showImageForEmptyUri(R.drawable.loading_bg_cn_1_1)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(FADEINTIME))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return options;
    }


    /**
     * 打开大图浏览，非jpg路径时显示默认图片
     *
     * @param ct
     * @param imagePath
     */
    public static void gotoBigPicture(Context ct, String imagePath) {
        // contains is case-sensitive and checks anywhere in the string, so "a.png" and "x.JPG" get
        // the fixed drawable URI, but "a.jpg?x=1" passes. A null path throws here.
        if (imagePath.equals("") || !imagePath.contains(".jpg")) {
            imagePath = "drawable://2131558625";
        }
        // ZoomPictureActivity receives a one-item list plus the current picture, so it opens on
        // that single image.
        ArrayList<String> list = new ArrayList<String>();
        list.add(imagePath);
        Intent single = new Intent(ct, ZoomPictureActivity.class);
        single.putExtra("intent.viewpager_pictures", list);
        single.putExtra("intent.current_picture", imagePath);
        ((Activity) ct).startActivity(single);

    }

    /**
     * 打开大图浏览
     *
     * @param ct
     * @param imagePath
     */
    public static void gotoBigPictureNormal(Context ct, String imagePath) {
        // Unlike gotoBigPicture, the path is passed through unchecked. ct must be an Activity, or
        // the cast throws ClassCastException.
        ArrayList<String> list = new ArrayList<String>();
        list.add(imagePath);
        Intent single = new Intent(ct, ZoomPictureActivity.class);
        single.putExtra("intent.viewpager_pictures", list);
        single.putExtra("intent.current_picture", imagePath);
        ((Activity) ct).startActivity(single);

    }

    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty array returns null at once. Otherwise decodeByteArray also returns null for
        // bytes it cannot decode.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }


    public static Bitmap pictureCompress(Context context, Bitmap resource) {

        // Each call writes fixed file names, so it overwrites the previous call's files.
        File fileDir = context.getExternalCacheDir();
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File ioriginal = new File(fileDir, "original.jpg");
        try {
            FileOutputStream fosOriginal = new FileOutputStream(ioriginal);
            // Saves a full-quality JPEG through Bitmap.compress, and the stream is closed before
            // the native encoder runs.
            resource.compress(Bitmap.CompressFormat.JPEG, 100, fosOriginal);
            fosOriginal.close();

            File itrue = new File(fileDir, "jpegtrue.jpg");
            File ifalse = new File(fileDir, "jpegfalse.jpg");
            // Writes two more full-quality JPEGs through NativeUtil, which differ only in the
            // boolean flag. Only the copy made with true is read back.
            NativeUtil.compressBitmap(resource, 100, itrue.getAbsolutePath(), true);
            NativeUtil.compressBitmap(resource, 100, ifalse.getAbsolutePath(), false);
            Bitmap cBitmap = getDiskPic(itrue.getAbsolutePath());
            return cBitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a missing file, and decodeFile also returns null for a file it cannot
     * decode.
     */
    public static Bitmap getDiskPic(String path) {
        Bitmap bitmap;
        File file = new File(path);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

}
