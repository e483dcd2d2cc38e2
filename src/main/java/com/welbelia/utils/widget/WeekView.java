/*
 * Draws the seven day names in equal columns across the view's width, Sunday first, matching
 * CalendarView's columns so each name sits above its day numbers. setInEng switches between the
 * English and Chinese sets and redraws.
 */
package com.welbelia.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of week-day names above a {@link CalendarView} (Sunday first, as in the calendar).
 */
public class WeekView extends View {

    /**
     * Index 0 is Sunday, matching CalendarView's column 0.
     */
    private static final String[] WEEK_CN = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] WEEK_EN = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private boolean mInEng;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * mDensity);
    }

    /** English day names instead of Chinese ones. */
    public void setInEng(boolean inEng) {
        mInEng = inEng;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 32dp unless the parent fixes the height.
        int height = (int) (32 * mDensity);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] names = mInEng ? WEEK_EN : WEEK_CN;
        // Gives the same column width as CalendarView when both views share a width.
        float cellWidth = getWidth() / 7f;
        // ascent is negative, so this baseline centres the text vertically in the view.
        float baseline = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        for (int i = 0; i < 7; i++) {
            // weekends stand out like in the calendar below
            mPaint.setColor(i == 0 || i == 6 ? Color.parseColor("#E53935") : Color.parseColor("#212121"));
            canvas.drawText(names[i], cellWidth * i + cellWidth / 2f, baseline, mPaint);
        }
    }
}
