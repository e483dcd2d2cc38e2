/*
 * A non-cancelable dialog that lets the user choose between booking a key appointment and using a
 * key box, with message text shown in a web view. The constructor inflates the layout and wires
 * each button to a ViewLister callback. For the two choice buttons, the callback's boolean result
 * decides whether the dialog closes. The isAppointmentModel flag picks which ViewAnimator child is
 * shown: child 0 when true, child 1 when false. show() attaches the dialog to a
 * GetOtherInfoPresenter and asks it for info 9, and the presenter answers through showOtherInfoUi,
 * which loads the returned content as HTML.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class ChooseSubmitKeyDialog extends CaBaseAlertDialog implements GetOtherInfoView {
    Button mKeyAppointmentBtn;
    Button mKeyBoxBtn;
    ImageView mDismissBtn;
    CaBaseWebview mMsgWv;
    ViewAnimator mViewAnimator;
    Button mConfirmBtn;

    /**
     * May be null; every click handler checks it before calling it.
     */
    private final ViewLister mViewLister;
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;


    public ChooseSubmitKeyDialog(Context context, ViewLister viewLister, boolean isAppointmentModel) {
        super(context);
        mViewLister = viewLister;

        LayoutInflater inflater = LayoutInflater.from(context);
        // The back key and outside taps do not close the dialog, so only its buttons can.
        setCancelable(false);

        // Inflated with no parent root; the view is then handed to AlertDialog through setView.
        View convertView = inflater.inflate(R.layout.ful_defect_dialog_choose_submit_key, null, false);
        setView(convertView);

        mKeyAppointmentBtn = (Button) convertView.findViewById(R.id.keyAppointmentBtn_ful_defect_dialog_choose_submit_key);
        mKeyBoxBtn = (Button) convertView.findViewById(R.id.keyBoxBtn_ful_defect_dialog_choose_submit_key);
        mDismissBtn = (ImageView) convertView.findViewById(R.id.dismissBtn_ful_defect_dialog_choose_submit_key);
        mMsgWv = (CaBaseWebview) convertView.findViewById(R.id.msgWv_ful_defect_dialog_choose_submit_key);
        mViewAnimator = (ViewAnimator) convertView.findViewById(R.id.ViewAnimator_ful_defect_dialog_choose_submit_key);
        mConfirmBtn = (Button) convertView.findViewById(R.id.confirmBtn_ful_defect_dialog_choose_submit_key);

        // event
        // ==================================================
        RxView.clicks(mKeyAppointmentBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // throttleFirst passes only the first click in each 1000 ms window, so a double tap
            // calls onKeyAppointmentBtnClick once; the dialog closes only if it returns true.
            if (mViewLister != null) {
                if (mViewLister.onKeyAppointmentBtnClick()) {
                    dismiss();
                }
            }
        }, Throwable::printStackTrace);

        // This button has no throttle, so each tap reaches onKeyBoxBtnClick; the dialog closes
        // only on a true result.
        mKeyBoxBtn.setOnClickListener(view -> {
            if (mViewLister != null) {
                if (mViewLister.onKeyBoxBtnClick()) {
                    dismiss();
                }
            }
        });

        // The dialog is dismissed before the listener runs, so onDismissBtnClick always sees it
        // already closed.
        mDismissBtn.setOnClickListener(view -> {
            dismiss();
            if (mViewLister != null) {
                mViewLister.onDismissBtnClick();
            }
        });

        // Confirm only closes the dialog; no listener is told.
        mConfirmBtn.setOnClickListener(view -> {
            dismiss();

        });

        // Created here but not attached until show(), so no callbacks arrive before the dialog is
        // visible.
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();


        // init
        mViewAnimator.setDisplayedChild(!isAppointmentModel ? 1 : 0);


    }


    @Override
    public void show() {
        super.show();
        // Attaching after super.show() lets the presenter's callbacks reach this view; each call
        // to show() attaches again and fetches again.
        mGetOtherInfoPresenter.attachView(this);
        mGetOtherInfoPresenter.getOtherInfo(9);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showEmptyOtherInfoUi(int i) {

    }

    @Override
    public void showFailOtherInfoUi(int i) {

    }

    @Override
    public void showLoadingOtherInfoUi(int i) {

    }

    @Override
    public void showOtherInfoUi(int i) {
        // Reads the bean the presenter filled before calling back; the index i is not used.
        String content = mGetOtherInfoPresenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(content);

    }


    //
    // inner classes
    // =====================================================================
    public interface ViewLister {

        /**
         * Returning true lets the dialog close after the click, and returning false keeps it open.
         */
        boolean onKeyAppointmentBtnClick();

        boolean onKeyBoxBtnClick();

        void onDismissBtnClick();

    }


}
