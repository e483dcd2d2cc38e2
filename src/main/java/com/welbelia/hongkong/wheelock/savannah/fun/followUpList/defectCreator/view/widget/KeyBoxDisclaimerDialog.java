/*
 * A non-cancelable disclaimer dialog for the key box option, with agree, disagree and a close
 * icon, plus message text in a web view. Every button closes the dialog first and then calls its
 * ViewLister callback if a listener was given, so unlike ChooseSubmitKeyDialog the listener cannot
 * keep the dialog open. show() attaches the dialog to a GetOtherInfoPresenter and asks for info
 * 10, and showOtherInfoUi loads the returned content as HTML.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class KeyBoxDisclaimerDialog extends CaBaseAlertDialog implements GetOtherInfoView {
    Button mDisagreeBtn;
    ImageView mDismissBtn;
    Button mAgreeBtn;
    CaBaseWebview mMsgWv;


    /**
     * May be null; each handler checks it before calling it.
     */
    private final ViewLister mViewLister;
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;


    public KeyBoxDisclaimerDialog(Context context, ViewLister viewLister) {
        super(context);
        mViewLister = viewLister;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Back key and outside taps are disabled, so one of the three buttons must close it.
        setCancelable(false);

        View convertView = inflater.inflate(R.layout.ful_defect_dialog_key_box_disclaimer, null, false);
        setView(convertView);

        mDisagreeBtn = (Button) convertView.findViewById(R.id.disagreeBtn_ful_defect_dialog_key_box_disclaimer);
        mDismissBtn = (ImageView) convertView.findViewById(R.id.dismissBtn_ful_defect_dialog_key_box_disclaimer);
        mAgreeBtn = (Button) convertView.findViewById(R.id.agreeBtn_ful_defect_dialog_key_box_disclaimer);
        mMsgWv = (CaBaseWebview) convertView.findViewById(R.id.msgWv_ful_defect_dialog_key_box_disclaimer);


        // event
        // ==================================================
        RxView.clicks(mDisagreeBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // Because of throttleFirst, only the first disagree click in each 1000 ms window gets
            // here.
            dismiss();
            if (mViewLister != null) {
                mViewLister.onDisagreeBtnClick();
            }
        }, Throwable::printStackTrace);

        // Agree has no throttle, but the first tap already dismisses the dialog.
        mAgreeBtn.setOnClickListener(view -> {
            dismiss();
            if (mViewLister != null) {
                mViewLister.onAgreeBtnClick();
            }
        });

        // The close icon dismisses the dialog and reports separately from disagree.
        mDismissBtn.setOnClickListener(view -> {
            dismiss();
            if (mViewLister != null) {
                mViewLister.onDismissBtnClick();
            }
        });

        // Attached only in show().
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();


    }


    @Override
    public void show() {
        super.show();
        // Attached after super.show() so callbacks reach a visible dialog; each show() attaches
        // and fetches again.
        mGetOtherInfoPresenter.attachView(this);
        mGetOtherInfoPresenter.getOtherInfo(10);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void showOtherInfoUi(int i) {
        // The content is taken from the presenter's bean, filled before this call; i is ignored.
        String content = mGetOtherInfoPresenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(content);

    }


    //
    // inner classes
    // =====================================================================
    public interface ViewLister {

        /**
         * The three callbacks let the caller tell disagree, agree and the close icon apart, since
         * all three close the dialog in the same way.
         */
        void onDisagreeBtnClick();

        void onAgreeBtnClick();

        void onDismissBtnClick();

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
}
