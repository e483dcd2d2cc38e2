/*
 * Opens a full-screen black ViewPager over a list of picture urls or file paths, starting on a
 * chosen picture, and lets each page be zoomed and panned. start builds the Intent. onCreate reads
 * the extras, clamps the start index and hands the list to PicturesAdapter, which creates one
 * ZoomImageView per page and loads the picture into it. Each ZoomImageView keeps its own Matrix.
 * fit resets it to the fitted scale whenever the drawable or the view size changes, zoomBy and
 * scrolling change it, and keepInside pulls the picture back into place after each change.
 */
package com.welbelia.mainland.publibs.widget.image_viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.utils.imageUtils.ImageBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Full-screen pictures in a pager; each picture can be zoomed with two fingers or a double tap,
 * and a single tap closes the page.
 * <p>
 * Extras: {@link #INTENT_PICTURES} the picture urls (ArrayList of String);
 * {@link #INTENT_CURRENT_PIC} the picture to open on, as its index (int) or as its url (String);
 * {@link #INTENT_ORIGINAL_IMAGE} true to load the pictures at full resolution.
 */
public class ZoomPictureActivity extends Activity {

    public static final String INTENT_PICTURES = "intent.viewpager_pictures";
    public static final String INTENT_CURRENT_PIC = "intent.current_picture";
    public static final String INTENT_ORIGINAL_IMAGE = "intent.original_image";

    /**
     * Upper zoom bound as a multiple of the fitted scale, not of the bitmap's own size. With a
     * base scale of 0.5 the picture can grow to 2.0.
     */
    private static final float MAX_SCALE = 4f;

    public static void start(Context context, ArrayList<String> pictures, int index, boolean originalImage) {
        Intent intent = new Intent(context, ZoomPictureActivity.class);
        // A context that is not an Activity, such as the application context, has no task to start
        // the activity in, so the Intent needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_PICTURES, pictures);
        intent.putExtra(INTENT_CURRENT_PIC, index);
        intent.putExtra(INTENT_ORIGINAL_IMAGE, originalImage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> pictures = intent.getStringArrayListExtra(INTENT_PICTURES);
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        int index = 0;
        // The extra is read as a plain Object because callers may store either an int index or the
        // url string under this key.
        Object current = intent.getExtras() == null ? null : intent.getExtras().get(INTENT_CURRENT_PIC);
        if (current instanceof Integer) {
            index = (Integer) current;
        } else if (current instanceof String) {
            // A url not in the list gives indexOf -1, which max turns into 0, so the first picture
            // is shown.
            index = Math.max(0, pictures.indexOf(current));
        }
        // Catches an int index that is out of range, including any index when the list is empty.
        // setCurrentItem then gets 0.
        if (index < 0 || index >= pictures.size()) {
            index = 0;
        }

        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PicturesAdapter(pictures, intent.getBooleanExtra(INTENT_ORIGINAL_IMAGE, false)));
        pager.setCurrentItem(index);
        setContentView(pager);
    }

    private class PicturesAdapter extends PagerAdapter {
        private final ArrayList<String> mPictures;
        private final boolean mOriginalImage;

        PicturesAdapter(ArrayList<String> pictures, boolean originalImage) {
            mPictures = pictures;
            mOriginalImage = originalImage;
        }

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(container.getContext());
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String url = mPictures.get(position);
            // Full-resolution loading uses the ImageLoader singleton directly, so it needs that
            // loader to be set up. Otherwise the picture goes through ImageBuilder, as if original
            // images had not been asked for.
            if (mOriginalImage && ImageLoader.getInstance().isInited()) {
                // full resolution, only reduced where the bitmap would not fit the GPU's limit
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(false).cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.NONE_SAFE)
                        .build();
                ImageLoader.getInstance().displayImage(url != null && url.startsWith("/") ? "file://" + url : url,
                        imageView, options);
            } else {
                new ImageBuilder().display(imageView, url);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** An ImageView that fits its picture to the screen and zooms and pans it by touch. */
    private class ZoomImageView extends ImageView {
        /**
         * The single transform for the drawable. Every gesture changes it in place and then hands
         * it to setImageMatrix.
         */
        private final Matrix mMatrix = new Matrix();
        private final ScaleGestureDetector mScaleDetector;
        private final GestureDetector mGestureDetector;
        /**
         * Scale at which the whole picture fits the view. fit sets it, and it serves both as the
         * zoom floor and as the test for whether the picture is zoomed.
         */
        private float mBaseScale = 1f;

        ZoomImageView(Context context) {
            super(context);
            // The view draws its drawable through the image matrix only in MATRIX mode, so without
            // this line fit and the gestures would have no visible effect.
            setScaleType(ScaleType.MATRIX);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    finish();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // The 1.01 margin absorbs float error, so a just-fitted picture counts as not
                    // zoomed. A double tap on a zoomed picture refits it; otherwise it doubles the
                    // scale around the tap point, within MAX_SCALE.
                    if (currentScale() > mBaseScale * 1.01f) {
                        fit();
                    } else {
                        zoomBy(2f, e.getX(), e.getY());
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    // At the fitted scale there is nothing to pan, so the matrix is left alone.
                    // Otherwise dx and dy, the distance since the last scroll event, are negated
                    // so the picture follows the finger.
                    if (currentScale() <= mBaseScale * 1.01f) {
                        return false;
                    }
                    mMatrix.postTranslate(-dx, -dy);
                    keepInside();
                    return true;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            // Each new drawable, including one set by the image loader, starts out fitted, with
            // any earlier zoom dropped.
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Width and height are 0 before layout, so fit can only work once the size is known.
            // This call recomputes the fit on the first layout and on every later resize.
            fit();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Both detectors see every event. The scale detector handles pinches, and the gesture
            // detector handles taps, double taps and drags.
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            // let the pager turn the page only while the picture is not zoomed in
            getParent().requestDisallowInterceptTouchEvent(currentScale() > mBaseScale * 1.01f
                    || event.getPointerCount() > 1);
            // Returning true keeps the rest of the gesture coming to this view, which the
            // detectors need.
            return true;
        }

        private void fit() {
            Drawable drawable = getDrawable();
            // With no drawable, no size yet, or no intrinsic size, the matrix falls back to
            // identity, which avoids dividing by zero or a negative size. mBaseScale keeps its
            // earlier value.
            if (drawable == null || getWidth() == 0 || getHeight() == 0
                    || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                mMatrix.reset();
                setImageMatrix(mMatrix);
                return;
            }
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            // Example: a 1080x1920 view and a 2000x1000 picture give min(0.54, 1.92) = 0.54. The
            // picture is drawn 1080x540 and moved down by (1920-540)/2 = 690 to centre it.
            mBaseScale = Math.min(getWidth() / dw, getHeight() / dh);
            mMatrix.reset();
            mMatrix.postScale(mBaseScale, mBaseScale);
            mMatrix.postTranslate((getWidth() - dw * mBaseScale) / 2f, (getHeight() - dh * mBaseScale) / 2f);
            setImageMatrix(mMatrix);
        }

        private float currentScale() {
            float[] values = new float[9];
            mMatrix.getValues(values);
            // Scaling is always uniform and nothing rotates the matrix, so the x scale entry
            // stands for the scale on both axes.
            return values[Matrix.MSCALE_X];
        }

        private void zoomBy(float factor, float focusX, float focusY) {
            // The factor is clamped so the scale lands exactly on the floor or ceiling. With base
            // 0.54 at scale 2.0, a pinch factor of 1.2 targets 2.4, above the 2.16 ceiling, so the
            // factor becomes 1.08.
            float target = currentScale() * factor;
            if (target < mBaseScale) {
                factor = mBaseScale / currentScale();
            } else if (target > mBaseScale * MAX_SCALE) {
                factor = mBaseScale * MAX_SCALE / currentScale();
            }
            mMatrix.postScale(factor, factor, focusX, focusY);
            keepInside();
        }

        /** Keeps the picture centred where it is smaller than the view and edge to edge elsewhere. */
        private void keepInside() {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            // The picture's bounds after the current transform, in view pixels.
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // On each axis, a picture no wider than the view is centred. A wider one has any gap
            // at an edge closed. For example, a picture drawn 2160 wide with its left edge at 100
            // gets dx = -100.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            mMatrix.postTranslate(dx, dy);
            setImageMatrix(mMatrix);
        }
    }
}
