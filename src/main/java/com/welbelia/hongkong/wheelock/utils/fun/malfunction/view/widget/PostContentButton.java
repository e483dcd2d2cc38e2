package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the order content pages. Once its action is done (or cannot be done) it is switched
 * to an "after click" look: a new text and a left icon, with a mark telling which state it is in.
 */
public class PostContentButton extends Button {

    private boolean mAfterClick;
    private String mAfterClickMark;

    public PostContentButton(Context context) {
        super(context);
    }

    public PostContentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostContentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param afterClick true for the after-click look, false for the original one (the text and
     *                   icon are then left as they are)
     * @param text       text shown in the after-click look
     * @param iconRes    left icon of the after-click look, 0 for none
     * @param mark       what the after-click state stands for, e.g. "fan"; may be empty
     */
    public void setAfterClick(boolean afterClick, String text, int iconRes, String mark) {
        // The flag and mark are kept even when the look is not changed. Passing false clears the
        // state but leaves the after-click text and icon showing.
        mAfterClick = afterClick;
        mAfterClickMark = mark;
        if (!afterClick) {
            return;
        }
        setText(text);
        // An iconRes of 0 removes the left icon, and the top, right and bottom drawables are
        // always cleared.
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
