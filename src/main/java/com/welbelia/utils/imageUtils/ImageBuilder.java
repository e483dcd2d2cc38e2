package com.welbelia.utils.imageUtils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Loads an image (web URL, local file path, "file://", "drawable://", "assets://" or
 * "content://" URI, or a drawable resource id) into an ImageView through Universal Image Loader.
 * <p>
 * Set up once with {@link #initImageBuilder(Context)}; the image shown while loading and on
 * failure is the builder's own default ({@link #setDefaultImageRes(int)}) or else the global one
 * ({@link #setGlobalDefaultImgRes(int)}).
 */
public class ImageBuilder {

    private static Context sContext;
    private static int sGlobalDefaultImgRes;

    private ImageView mImageView;
    private String mUrl;
    private int mDefaultImageRes;
    private ImageView.ScaleType mScaleType;
    private boolean mRoundedCircle;
    private boolean mCacheEnabled = true;

    public ImageBuilder() {
    }

    /** A builder bound to {@code imageView} and {@code url}, shown by {@link #display()}. */
    public ImageBuilder(ImageView imageView, String url) {
        mImageView = imageView;
        mUrl = url;
    }

    /**
     * Keeps the application context. ImageLoader itself is set up by the application; if it is
     * not when the first image is shown, it gets a default configuration then.
     */
    public static void initImageBuilder(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The image shown while loading and on failure by every builder that has no default of its own. */
    public static void setGlobalDefaultImgRes(int resId) {
        sGlobalDefaultImgRes = resId;
    }

    public ImageBuilder setDefaultImageRes(int resId) {
        mDefaultImageRes = resId;
        return this;
    }

    public ImageBuilder setImageScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    /** Shows the image cut to a circle. */
    public ImageBuilder setRoundedCircle() {
        mRoundedCircle = true;
        return this;
    }

    /** Reads the image from its source every time: neither the memory nor the disk cache is used. */
    public ImageBuilder disableAllCache() {
        mCacheEnabled = false;
        return this;
    }

    /** Shows the url given to the constructor in the ImageView given to it. */
    public void display() {
        display(mImageView, mUrl);
    }

    /** Shows the drawable resource {@code resId}. */
    public void display(ImageView imageView, int resId) {
        display(imageView, "drawable://" + resId);
    }

    /**
     * Shows {@code url} in {@code imageView}. A null view does nothing; an empty url shows the
     * default image.
     */
    public void display(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (mScaleType != null) {
            imageView.setScaleType(mScaleType);
        }
        int defaultRes = getDefaultImageRes();
        if (!ensureImageLoader(imageView.getContext())) {
            if (defaultRes != 0) {
                imageView.setImageResource(defaultRes);
            }
            return;
        }
        ImageLoader.getInstance().displayImage(toUri(url), imageView, buildOptions(defaultRes));
    }

    int getDefaultImageRes() {
        return mDefaultImageRes != 0 ? mDefaultImageRes : sGlobalDefaultImgRes;
    }

    DisplayImageOptions buildOptions(int defaultRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(mCacheEnabled)
                .cacheOnDisk(mCacheEnabled)
                .considerExifParams(true);
        if (defaultRes != 0) {
            builder.showImageOnLoading(defaultRes)
                    .showImageForEmptyUri(defaultRes)
                    .showImageOnFail(defaultRes);
        }
        if (mRoundedCircle) {
            builder.displayer(new CircleBitmapDisplayer());
        }
        return builder.build();
    }

    /** A plain file path becomes a "file://" URI; everything else is passed on as it is. */
    static String toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    private static boolean ensureImageLoader(Context viewContext) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            return true;
        }
        Context context = sContext != null ? sContext : viewContext;
        if (context == null) {
            return false;
        }
        loader.init(ImageLoaderConfiguration.createDefault(context));
        return true;
    }
}
