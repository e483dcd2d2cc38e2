/*
 * Draws a vertical picker of five rows by default. The selected text sits in the middle row
 * between two lines, and rows fade with distance from it. Touch moves add up into a pixel offset.
 * shiftSelection turns that offset into whole-row changes of the selected index and reports each
 * change through selecting. Release resets the offset and reports endSelect. setData and
 * setDefault reset the index and offset without calling the listener.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical wheel of texts: the selected text sits in the middle row, the neighbours above and
 * below fade out. Dragging scrolls the wheel; on release it settles on the nearest text and tells
 * the listener.
 */
public class MalfunctionToDoBookWheelview extends View {

    /**
     * Called while the wheel moves (selecting) and once it has settled (endSelect); id is the
     * index of the text.
     */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    /**
     * Rows shown above and below the selected one.
     */
    private static final int SIDE_ROW_COUNT = 2;

    private final ArrayList<String> mData = new ArrayList<>();
    /**
     * Index into mData of the row drawn in the middle; it stays 0 while the data is empty.
     */
    private int mSelected;
    private OnSelectListener mOnSelectListener;

    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts at twice the selected text size, then onMeasure sets it to the final height split
     * into five rows.
     */
    private float mRowHeight;
    /**
     * Y of the previous touch event, not only of the down event, so each move adds just the delta
     * since the last one.
     */
    private float mLastDownY;
    /**
     * Offset of the wheel from the selected row while dragging, in pixels.
     */
    private float mMoveLen;

    public MalfunctionToDoBookWheelview(Context context) {
        this(context, null);
    }

    public MalfunctionToDoBookWheelview(Context context, AttributeSet attrs) {
        super(context, attrs);
        float selectedSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        float normalSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mSelectedPaint.setTextSize(selectedSize);
        mSelectedPaint.setColor(Color.BLACK);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mNormalPaint.setTextSize(normalSize);
        mNormalPaint.setColor(Color.GRAY);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        // Gives onMeasure a wanted height before any layout has happened: five rows of this
        // height.
        mRowHeight = selectedSize * 2;
    }

    public void setData(ArrayList<String> data) {
        // The items are copied into the view's own list, so later changes to the caller's list do
        // not reach the wheel; null leaves it empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * Selects the text at index without telling the listener; an index outside the data is
     * ignored.
     */
    public void setDefault(int index) {
        if (index < 0 || index >= mData.size()) {
            return;
        }
        mSelected = index;
        mMoveLen = 0;
        invalidate();
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * Null when the wheel has no data.
     */
    public String getSelectedText() {
        if (mData.isEmpty()) {
            return null;
        }
        return mData.get(mSelected);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 20sp at density 2 is 40px, so a row is 80px and the wanted height is 400px;
        // resolveSize may give a different height under the parent's limits.
        int wantedHeight = (int) (mRowHeight * (SIDE_ROW_COUNT * 2 + 1));
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
        // Recomputed from the final height so the five rows always fill the view; for example, a
        // 300px height gives 60px rows.
        mRowHeight = height / (float) (SIDE_ROW_COUNT * 2 + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        float top = centerY - mRowHeight / 2;
        float bottom = centerY + mRowHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);

        // Runs one row past each side (offsets -3 to 3), so a row sliding in during a drag is
        // drawn before it reaches the visible band.
        for (int offset = -SIDE_ROW_COUNT - 1; offset <= SIDE_ROW_COUNT + 1; offset++) {
            int index = mSelected + offset;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float rowCenterY = centerY + offset * mRowHeight + mMoveLen;
            // Distance is counted in rows. Under half a row the large black paint is used;
            // otherwise the smaller grey one.
            float distance = Math.abs(rowCenterY - centerY) / mRowHeight;
            Paint paint = distance < 0.5f ? mSelectedPaint : mNormalPaint;
            // Alpha falls linearly to zero at three rows away: distance 1 gives 255*(2/3)=170, and
            // distance 1.5 gives 127.
            int alpha = (int) (255 * Math.max(0f, 1f - distance / (SIDE_ROW_COUNT + 1)));
            paint.setAlpha(alpha);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so this shift puts the middle of the glyphs on rowCenterY
            // instead of their baseline.
            float baseline = rowCenterY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mData.get(index), centerX, baseline, paint);
        }
        // Both paints are shared across rows and across frames, so the alpha changed inside the
        // loop is put back to full.
        mSelectedPaint.setAlpha(255);
        mNormalPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch goes to View's default handling, so the wheel does not take the
        // gesture.
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents such as a scrolling container from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A downward drag gives a positive offset, which shiftSelection turns into earlier
                // items.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                shiftSelection();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settle on the nearest row.
                mMoveLen = 0;
                invalidate();
                // endSelect fires on every up or cancel, even when the selection did not change or
                // no move happened.
                if (mOnSelectListener != null) {
                    mOnSelectListener.endSelect(mSelected, mData.get(mSelected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the selection by whole rows once the drag passes half a row, and stops at both ends.
     */
    private void shiftSelection() {
        boolean changed = false;
        // Example: with 60px rows an offset of 70 passes the 30px half-row mark, so the index
        // drops by one and the offset becomes 10.
        while (mMoveLen > mRowHeight / 2 && mSelected > 0) {
            mSelected--;
            mMoveLen -= mRowHeight;
            changed = true;
        }
        // The mirror case for upward drags: an offset of -70 moves one item later and leaves -10.
        while (mMoveLen < -mRowHeight / 2 && mSelected < mData.size() - 1) {
            mSelected++;
            mMoveLen += mRowHeight;
            changed = true;
        }
        // At the first or last item the leftover offset is cut to zero, so the wheel cannot be
        // pulled past either end.
        if (mSelected == 0 && mMoveLen > 0) {
            mMoveLen = 0;
        }
        if (mSelected == mData.size() - 1 && mMoveLen < 0) {
            mMoveLen = 0;
        }
        // Fires once per move event that crossed one or more rows, and only with the final index.
        if (changed && mOnSelectListener != null) {
            mOnSelectListener.selecting(mSelected, mData.get(mSelected));
        }
    }
}
