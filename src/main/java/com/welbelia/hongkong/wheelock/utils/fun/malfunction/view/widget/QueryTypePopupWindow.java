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
 * Drop-down under the title bar menu offering the two ways to query the malfunction list:
 * ordering it or filtering it. A choice is passed to the Listener and closes the popup.
 */
public class QueryTypePopupWindow extends PopupWindow {

    public interface Listener {
        void onOrderSelect();

        void onFilterSelect();
    }

    private Listener mListener;

    public QueryTypePopupWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.malfunction_popup_query_type, null);
        setContentView(contentView);
        // Wraps its content, unlike the order popup, which spans the full width.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background, set so a touch outside closes the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        TextView orderTv = (TextView) contentView.findViewById(R.id.order_tv_malfunction_popup_query_type);
        TextView filterTv = (TextView) contentView.findViewById(R.id.filter_tv_malfunction_popup_query_type);
        orderTv.setText(R.string.malfunction_query_order);
        filterTv.setText(R.string.malfunction_query_filter);
        orderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is passed on before dismiss, so the dismiss listener finds it made.
                if (mListener != null) {
                    mListener.onOrderSelect();
                }
                dismiss();
            }
        });
        // Same order as the order row: the choice is passed on first, then the popup closes.
        filterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFilterSelect();
                }
                dismiss();
            }
        });
    }

    /**
     * With no listener, a choice only closes the popup.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
