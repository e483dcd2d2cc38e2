/*
 * Builds a bottom-docked choice dialog in code, with no layout file. A padded vertical root holds
 * a white block and, below it, a separate cancel row set off by a top margin. The white block
 * holds the title row and one divider plus one row per choice. The window is made transparent,
 * full width and gravity-bottom, so the root's padding shows as gaps around the white blocks.
 * Picking a choice calls dismiss() and then reports the choice's index. The cancel row, the back
 * key and a touch outside all go through cancel(), so each of them reaches onCancelBtnClick
 * through the single OnCancelListener.
 */
package com.welbelia.Module.moduleImpl.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * A list of choices that slides up from the bottom of the screen, with an optional title above
 * and a cancel button below. Picking a choice or cancel closes the dialog and tells the
 * listener.
 */
public class BottomSelectorPopDialog extends Dialog {

    public interface Listener {
        /**
         * @param position index of the picked choice in the array given to the constructor
         */
        void onBtnItemClick(int position);

        void onCancelBtnClick();
    }

    /**
     * First child of the white block; it stays GONE until setTopTitle gives it non-empty text.
     */
    private final TextView mTitleTv;
    /**
     * Read when a click happens, so it can be set or replaced after construction; while it is
     * null, clicks only close the dialog.
     */
    private Listener mListener;

    /**
     * @param btnTextColor the colour (not a resource id) of the choices' text
     */
    public BottomSelectorPopDialog(Context context, String[] btnTexts, int btnTextColor) {
        super(context);
        // Must come before setContentView, because a window feature can no longer be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 8 dp in pixels, used both for the root padding and the gap above the cancel row; at a
        // density of 2.0 that gives 16 px.
        int margin = dp(context, 8);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout choices = new LinearLayout(context);
        choices.setOrientation(LinearLayout.VERTICAL);
        choices.setBackgroundColor(Color.WHITE);

        mTitleTv = createRow(context, null, Color.GRAY);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleTv.setVisibility(View.GONE);
        choices.addView(mTitleTv);

        // With a null array only the hidden title and the cancel row are built.
        if (btnTexts != null) {
            for (int i = 0; i < btnTexts.length; i++) {
                // Each row's listener keeps its own copy of the index, so row i always reports i.
                final int position = i;
                TextView row = createRow(context, btnTexts[i], btnTextColor);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss() rather than cancel(), so a pick does not also trigger the
                        // cancel listener below.
                        dismiss();
                        if (mListener != null) {
                            mListener.onBtnItemClick(position);
                        }
                    }
                });
                // Each choice row is placed after its own divider, so n choices add n dividers,
                // and the first divider sits between the title slot and the first choice.
                choices.addView(divider(context));
                choices.addView(row);
            }
        }
        root.addView(choices);

        TextView cancel = createRow(context, context.getString(R.string.util_text_cancel), btnTextColor);
        cancel.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so this row is reported through the same
                // OnCancelListener as the back key and outside touches.
                cancel();
            }
        });
        root.addView(cancel, cancelParams);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancelBtnClick();
                }
            }
        });

        // Window settings are applied after setContentView; a null window leaves the default frame
        // and position.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the text above the choices; null or empty hides it.
     */
    public BottomSelectorPopDialog setTopTitle(String title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // Returns the dialog so that setTopTitle, setListener and show can be chained.
        return this;
    }

    public BottomSelectorPopDialog setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    private static TextView createRow(Context context, String text, int textColor) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(textColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        int padding = dp(context, 14);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static View divider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // The height is 1 raw pixel, not 1 dp.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    private static int dp(Context context, int dp) {
        // applyDimension multiplies by the display density and the cast truncates: 14 dp at a
        // density of 1.5 is 21 px, and 8 dp at 1.33 is 10.64, which becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
