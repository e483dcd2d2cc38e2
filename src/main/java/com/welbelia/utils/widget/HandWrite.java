/*
 * Shows a bitmap scaled to fit and centred in the view, and records finger strokes over it as
 * paths. Two matrices link the coordinate spaces. mPictureToView draws the picture and the
 * strokes, and its inverse maps each touch into picture pixels, so stored paths stay valid at any
 * view size and getBitmap can draw them straight onto a full-size copy. mStrokes and mUndone act
 * as two stacks for undo and redo, and a new stroke empties mUndone. updateMatrix has to run
 * whenever the picture or the view size changes.
 */
package com.welbelia.utils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Free-hand writing on a picture (signatures, marks on a photo). The picture is shown fitted
 * into the view; strokes are kept in picture coordinates, so {@link #getBitmap()} gives the
 * picture in its own size with the strokes drawn on it. Strokes can be undone and redone.
 */
public class HandWrite extends View {

    private static final float STROKE_WIDTH_DP = 3f;

    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Drawn strokes, oldest first, in picture coordinates, or in view coordinates when there is no
     * picture.
     */
    private final ArrayList<Path> mStrokes = new ArrayList<>();
    /**
     * Strokes taken back by undo. The last one undone sits at the end, so next_do restores them in
     * reverse order.
     */
    private final ArrayList<Path> mUndone = new ArrayList<>();
    private final Matrix mViewToPicture = new Matrix();
    private final Matrix mPictureToView = new Matrix();
    private Bitmap mPicture;
    /**
     * The stroke under the finger. It is already in mStrokes, and it is null between gestures.
     */
    private Path mCurrent;
    private boolean mEditEnable = true;

    public HandWrite(Context context) {
        this(context, null);
    }

    public HandWrite(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokePaint.setColor(Color.RED);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        // This width is in view pixels; drawing scales it into picture pixels so the stroke looks
        // this wide on screen.
        mStrokePaint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    /** The picture to write on; clears the strokes. null gives an empty white sheet of the view's size. */
    public void setPicture(Bitmap picture) {
        mPicture = picture;
        // Old strokes are in the old picture's coordinates, so they are dropped.
        mStrokes.clear();
        mUndone.clear();
        mCurrent = null;
        // This may run before layout, at zero size; onSizeChanged computes it again once the view
        // is laid out.
        updateMatrix();
        // onMeasure derives the height from the new picture's aspect ratio.
        requestLayout();
        invalidate();
    }

    /** Whether touches draw strokes. */
    public void setEditEnable(boolean enable) {
        mEditEnable = enable;
        if (!enable) {
            // Ends any stroke in progress, so later move events do not extend it.
            mCurrent = null;
        }
    }

    /** Takes back the last stroke. */
    public void undo() {
        if (!mStrokes.isEmpty()) {
            // The stroke is moved rather than deleted, so next_do can put it back.
            mUndone.add(mStrokes.remove(mStrokes.size() - 1));
            invalidate();
        }
    }

    /** Draws again the last stroke taken back. */
    public void next_do() {
        if (!mUndone.isEmpty()) {
            mStrokes.add(mUndone.remove(mUndone.size() - 1));
            invalidate();
        }
    }

    /**
     * The picture with the strokes, in the picture's size (the view's size without a picture);
     * null while there is neither a picture nor a laid-out view.
     */
    public Bitmap getBitmap() {
        int w = mPicture != null ? mPicture.getWidth() : getWidth();
        int h = mPicture != null ? mPicture.getHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (mPicture != null) {
            // Drawn at the origin without the fit matrix, because the strokes are already in
            // picture pixels.
            canvas.drawBitmap(mPicture, 0, 0, mBitmapPaint);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        Paint paint = new Paint(mStrokePaint);
        // Uses the on-screen width converted to picture pixels, so the saved image matches what
        // was seen.
        paint.setStrokeWidth(mStrokePaint.getStrokeWidth() * pictureScale());
        for (Path path : mStrokes) {
            canvas.drawPath(path, paint);
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mPicture == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps the picture's aspect ratio: a 1080 px width with a 4000×3000 picture gives a
        // height of 810. max(1, …) avoids dividing by zero for a zero-width picture.
        int height = width * mPicture.getHeight() / Math.max(1, mPicture.getWidth());
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so both touch mapping and drawing need the new
        // matrices.
        updateMatrix();
    }

    private void updateMatrix() {
        mPictureToView.reset();
        if (mPicture != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio and centres the picture, leaving empty bands along one
            // axis.
            mPictureToView.setRectToRect(new RectF(0, 0, mPicture.getWidth(), mPicture.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // Without a picture, both matrices stay the identity.
        mPictureToView.invert(mViewToPicture);
    }

    /** Picture pixels per view pixel. */
    private float pictureScale() {
        float[] values = new float[9];
        mViewToPicture.getValues(values);
        // Example: a 2000 px picture in a 1000 px view gives 2, so a 6 px stroke is stored as 12
        // and drawn back at 6. CENTER scales both axes equally, so the x scale serves for both. It
        // falls back to 1 when the value is not positive.
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The picture and paths are in picture coordinates, and this maps them into the view.
        canvas.concat(mPictureToView);
        if (mPicture != null) {
            canvas.drawBitmap(mPicture, 0, 0, mBitmapPaint);
        }
        Paint paint = new Paint(mStrokePaint);
        paint.setStrokeWidth(mStrokePaint.getStrokeWidth() * pictureScale());
        for (Path path : mStrokes) {
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditEnable || !isEnabled()) {
            // Returning false lets the touch go to other handlers while writing is off.
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        // Converts the touch point into picture coordinates before it is stored.
        mViewToPicture.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the gesture in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                mCurrent = new Path();
                mCurrent.moveTo(p[0], p[1]);
                // Adds a tiny segment so that a tap without any movement still leaves a round dot.
                mCurrent.lineTo(p[0] + 0.1f, p[1]);
                mStrokes.add(mCurrent);
                // Starting a new stroke throws away the redo history.
                mUndone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    mCurrent.lineTo(p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrent != null) {
                    mCurrent.lineTo(p[0], p[1]);
                }
                // The stroke stays in mStrokes; only the reference to the active stroke ends.
                mCurrent = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
