/*
 * A popup with five rows, each naming one order for the malfunction list. Each row is tied by bind
 * to a code from 1 to 5. On a click, the code picks the Listener method to call, and then the
 * popup closes.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;

/**
 * Popup listing the five orders of the malfunction list: by number, by submit time up or down and
 * by finish time up or down. A choice is passed to the Listener and closes the popup.
 */
public class QueryTypeOrderPopupWindow extends PopupWindow {

    /**
     * One callback per row; the implementer applies the chosen order.
     */
    public interface Listener {
        void onOrder8Num();

        void onOrder8SubmitTimeUp();

        void onOrder8SubmitTimeDown();

        void onOrder8FinishTimeUp();

        void onOrder8FinishTimeDown();
    }

    private Listener mListener;

    public QueryTypeOrderPopupWindow(Context context) {
        super(context);
        // Inflated with no parent, so the popup's own width and height set its size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.malfunction_popup_query_order, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable, here fully transparent, so a
        // tap outside or the back key closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The codes 1 to 5 given here are the cases of the switch in bind; a new row needs a new
        // code and a matching case.
        bind((TextView) contentView.findViewById(R.id.num_tv_malfunction_popup_query_order),
                R.string.malfunction_order_by_num, 1);
        bind((TextView) contentView.findViewById(R.id.submit_up_tv_malfunction_popup_query_order),
                R.string.malfunction_order_by_submit_time_up, 2);
        bind((TextView) contentView.findViewById(R.id.submit_down_tv_malfunction_popup_query_order),
                R.string.malfunction_order_by_submit_time_down, 3);
        bind((TextView) contentView.findViewById(R.id.finish_up_tv_malfunction_popup_query_order),
                R.string.malfunction_order_by_finish_time_up, 4);
        bind((TextView) contentView.findViewById(R.id.finish_down_tv_malfunction_popup_query_order),
                R.string.malfunction_order_by_finish_time_down, 5);
    }

    /**
     * Sets the row's text and a click handler that keeps its order code.
     */
    private void bind(TextView tv, int textRes, final int order) {
        tv.setText(textRes);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    switch (order) {
                        case 1:
                            mListener.onOrder8Num();
                            break;
                        case 2:
                            mListener.onOrder8SubmitTimeUp();
                            break;
                        case 3:
                            mListener.onOrder8SubmitTimeDown();
                            break;
                        case 4:
                            mListener.onOrder8FinishTimeUp();
                            break;
                        // Code 5, and any code outside 1 to 4, goes to finish time down.
                        default:
                            mListener.onOrder8FinishTimeDown();
                            break;
                    }
                }
                // The popup closes after the callback, and also when no listener is set.
                dismiss();
            }
        });
    }

    /**
     * Can be set after construction; it is read at click time.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
