/*
 * Adds a divider after each child of a RecyclerView. getItemOffsets reserves room below each row
 * (vertical) or to the right of each column (horizontal), and onDraw paints the theme drawable
 * into that room for every attached child. The drawable is read once from the theme's
 * android:listDivider. When the theme has none, nothing is drawn and no room is reserved.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the rows of a RecyclerView, horizontally or vertically.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;
    private int mOrientation;

    /**
     * @param orientation VERTICAL_LIST (1) for a list of rows, HORIZONTAL_LIST (0) for a row of
     *                    columns
     */
    public DividerItemDecoration(Context context, int orientation) {
        // getDrawable(0) reads the single attribute of ATTRS and may return null. The TypedArray
        // must be recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than 0 or 1 is rejected here, so onDraw and getItemOffsets only ever see
        // those two.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A theme without a list divider leaves the list undecorated.
        if (mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider sits right under the child's bottom margin, as tall as the drawable and
            // as wide as the padded list. A child ending at 100 with margin 8 and a 2-pixel
            // divider gets top 108 and bottom 110.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts after the right margin. Its width is the drawable's intrinsic
            // height, the same size getItemOffsets reserves.
            int left = child.getRight() + params.rightMargin;
            int right = left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets this space. With no drawable it is 0, so the
        // layout is unchanged.
        int size = mDivider == null ? 0 : mDivider.getIntrinsicHeight();
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }
}
