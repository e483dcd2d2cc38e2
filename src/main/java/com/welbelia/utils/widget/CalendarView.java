/*
 * Draws one month as a grid of day numbers, seven columns starting with Sunday and six rows, and
 * toggles a day's selection when it is tapped. mMonth holds the first day of the shown month.
 * Drawing and tap handling both place a day in its cell through firstColumn, so the day drawn in a
 * cell is the day a tap on that cell picks. Picked days are kept in mSelectedDates as "yyyyMMdd"
 * keys, which setLastMonth and setNextMonth leave alone, so picks in other months stay. After each
 * toggle the view redraws and then calls the listener.
 */
package com.welbelia.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * A month grid (Sunday first, see {@link WeekView}) on which several days can be picked: a tap
 * selects a day, a second tap on it deselects it. The selection is kept across months.
 */
public class CalendarView extends View {

    /**
     * Six rows fit any month: the last day's cell index is at most 6 + 30 = 36, which falls in row
     * 5.
     */
    private static final int ROWS = 6;
    private static final String DAY_PATTERN = "yyyyMMdd";

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Keys follow DAY_PATTERN. Because the digits have fixed width, string order is date order, so
     * the set iterates earliest first and headSet(today) holds exactly the earlier days.
     */
    private final TreeSet<String> mSelectedDates = new TreeSet<>();
    /** The first day of the month shown. */
    private LocalDate mMonth = LocalDate.now().withDayOfMonth(1);
    /**
     * Set only by disableDateBeforeToday; nothing here turns it off again.
     */
    private boolean mDisableBeforeToday;
    private OnClickListener mOnClickListener;
    /**
     * Where the current touch went down; ACTION_UP compares against it to tell a tap from a drag.
     */
    private float mDownX;
    private float mDownY;

    public interface OnClickListener {
        /**
         * @param month 1 to 12
         */
        void onClickDateListener(int year, int month, int day);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the dp sizes used here (text size, row height, tap slop) into pixels.
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(15 * mDensity);
        mSelectedPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /** The month shown, as "yyyy-MM". */
    public String getDate() {
        return mMonth.toString("yyyy-MM");
    }

    /** Days before today can no longer be picked (those picked already are dropped). */
    public void disableDateBeforeToday() {
        mDisableBeforeToday = true;
        String today = LocalDate.now().toString(DAY_PATTERN);
        // headSet leaves out its bound, so today's key stays selected and only earlier days are
        // dropped.
        mSelectedDates.headSet(today).clear();
        invalidate();
    }

    public void setLastMonth() {
        // Moving by months from the 1st lands on the 1st again, so mMonth keeps its first-day
        // rule.
        mMonth = mMonth.minusMonths(1);
        invalidate();
    }

    public void setNextMonth() {
        mMonth = mMonth.plusMonths(1);
        invalidate();
    }

    public void setOnClickDate(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /** The picked days as "yyyyMMdd", earliest first. */
    public List<String> getSelectedDates() {
        // Returns a read-only copy, so callers cannot change the selection through it.
        return Collections.unmodifiableList(new ArrayList<>(mSelectedDates));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for 44dp per row unless the parent fixes the height.
        int height = resolveSize((int) (ROWS * 44 * mDensity), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** Column (0 = Sunday) of the first day of the month. */
    private int firstColumn() {
        // Joda numbers days from 1 (Monday) to 7 (Sunday), so modulo 7 puts Sunday at 0. A month
        // starting on a Wednesday (3) begins in column 3.
        return mMonth.getDayOfWeek() % 7;
    }

    private boolean isDisabled(LocalDate day) {
        // Compares with the current date on each call, so the disabled range grows as days pass;
        // today itself is never disabled.
        return mDisableBeforeToday && day.isBefore(LocalDate.now());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        float radius = Math.min(cellW, cellH) * 0.4f;
        // ascent is negative, so this offset lowers the baseline by half the text height and
        // centres the digits on cy.
        float textOffset = -(mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        LocalDate today = LocalDate.now();
        int first = firstColumn();
        int days = mMonth.dayOfMonth().getMaximumValue();
        for (int d = 1; d <= days; d++) {
            // Example: with first = 3, day 10 is cell 12, which is row 1, column 5.
            int cell = first + d - 1;
            float cx = (cell % 7) * cellW + cellW / 2f;
            float cy = (cell / 7) * cellH + cellH / 2f;
            LocalDate day = mMonth.withDayOfMonth(d);
            boolean selected = mSelectedDates.contains(day.toString(DAY_PATTERN));
            // The branch order sets precedence: a selected day shows selected, then disabled grey,
            // then today blue, then plain.
            if (selected) {
                canvas.drawCircle(cx, cy, radius, mSelectedPaint);
                mTextPaint.setColor(Color.WHITE);
            } else if (isDisabled(day)) {
                mTextPaint.setColor(Color.parseColor("#BDBDBD"));
            } else if (day.equals(today)) {
                mTextPaint.setColor(Color.parseColor("#1E88E5"));
            } else {
                mTextPaint.setColor(Color.parseColor("#212121"));
            }
            canvas.drawText(String.valueOf(d), cx, cy + textOffset, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Returning true on down makes the rest of the gesture come to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // It counts as a tap only if the finger moved less than 10dp on each axis; drags
                // select nothing.
                float slop = 10 * mDensity;
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    clickAt(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void clickAt(float x, float y) {
        // Before layout the cell sizes would be zero, and the divisions below would give nothing
        // meaningful.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Clamped because a touch exactly on the right or bottom edge divides out to 7 or ROWS.
        int col = Math.min(6, (int) (x / (getWidth() / 7f)));
        int row = Math.min(ROWS - 1, (int) (y / (getHeight() / (float) ROWS)));
        // This reverses the drawing formula. With first = 3, row 1 column 5 gives 7 + 5 - 3 + 1 =
        // 10. Blank cells before day 1 or after the last day give out-of-range values, which are
        // ignored.
        int d = row * 7 + col - firstColumn() + 1;
        if (d < 1 || d > mMonth.dayOfMonth().getMaximumValue()) {
            return;
        }
        LocalDate day = mMonth.withDayOfMonth(d);
        if (isDisabled(day)) {
            return;
        }
        String key = day.toString(DAY_PATTERN);
        // remove returns false when the day was not picked, and then the same tap adds it, so each
        // tap toggles.
        if (!mSelectedDates.remove(key)) {
            mSelectedDates.add(key);
        }
        invalidate();
        // Runs for both selecting and deselecting, after the set has changed, with month 1 to 12.
        if (mOnClickListener != null) {
            mOnClickListener.onClickDateListener(day.getYear(), day.getMonthOfYear(), day.getDayOfMonth());
        }
    }
}
