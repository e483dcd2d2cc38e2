/*
 * An AlertDialog that shows a disclaimer and reports the user's choice to a ViewLister. The layout
 * is inflated and its views are bound in the constructor, so the title and content setters can be
 * called at any time afterwards. Confirm dismisses the dialog and passes on the state of the
 * "remind next time" checkbox. The close icon only dismisses the dialog and never calls the
 * listener. The more-details button calls the listener but leaves the dialog open.
 */
package com.welbelia.fun.goShop.disclaimer;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.goShop.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class EcommerceDisclaimerDialog extends AlertDialog {

    /**
     * Receives both button events; it is supplied by the presenter.
     */
    private final EcommerceDisclaimerView.ViewLister mViewLister;
    Button mMoreDetailsBtn;
    TextView mTitleTv;
    TextView mContentTv;
    Button mConfirmBan;
    CheckBox mRemindNextTimeCb;
    ImageView mDismissIv;


    public EcommerceDisclaimerDialog(Context context, EcommerceDisclaimerView.ViewLister viewLister) {
        super(context);
        this.mViewLister = viewLister;
        // Inflated without a parent and set as the dialog's custom view before its children are
        // looked up.
        View layout = LayoutInflater.from(context).inflate(R.layout.ec_disclaimer_layout_ecommerce_disclaimer_dialog, null, false);
        setView(layout);

        mTitleTv = (TextView) layout.findViewById(R.id.textView27);
        mContentTv = (TextView) layout.findViewById(R.id.textView28);
        mConfirmBan = (Button) layout.findViewById(R.id.confirmBtn_main_layout_ecommerce_disclaimer_dialog);
        mMoreDetailsBtn = (Button) layout.findViewById(R.id.MoreDetailsBtn_main_layout_ecommerce_disclaimer_dialog);
        mRemindNextTimeCb = (CheckBox) layout.findViewById(R.id.remindNextTimeCb_main_layout_ecommerce_disclaimer_dialog);
        mDismissIv = (ImageView) layout.findViewById(R.id.DismissIv_main_layout_ecommerce_disclaimer_dialog);

        // throttleFirst lets only the first click in each 1000 ms window through. Taps at 0 ms and
        // 400 ms give one callback, and a tap at 1200 ms gives a second.
        RxView.clicks(mConfirmBan)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The dialog closes first, then the checkbox state is read and handed to
                        // the listener.
                        dismiss();
                        mViewLister.onConfirmBtnClick(mRemindNextTimeCb.isChecked());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the click stream are only printed, so the subscription
                        // simply ends.
                        throwable.printStackTrace();
                    }
                })
        ;
        mDismissIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mMoreDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewLister.onMoreDetailBtnClick();

            }
        });
    }

    public void setTitleTv(String title) {
        mTitleTv.setText(title);
    }

    public void setContentTv(String content) {
        mContentTv.setText(content);
    }

}
