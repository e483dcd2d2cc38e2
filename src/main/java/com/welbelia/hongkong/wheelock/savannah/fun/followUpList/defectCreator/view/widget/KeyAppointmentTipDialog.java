/*
 * A non-cancelable tip dialog with a single agree button and message text in a web view. Calling
 * show() attaches the dialog to a GetOtherInfoPresenter and asks for info 11. The presenter
 * answers through showOtherInfoUi, which loads the returned content as HTML. Pressing agree closes
 * the dialog and then tells the ViewLister.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;

public class KeyAppointmentTipDialog extends CaBaseAlertDialog implements GetOtherInfoView {
    Button mAgreeBtn;
    CaBaseWebview mMsgWv;

    private final ViewLister mViewLister;
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;


    public KeyAppointmentTipDialog(Context context, ViewLister viewLister) {
        super(context);
        mViewLister = viewLister;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the agree button can close the dialog, since cancel by back key or outside tap is
        // turned off.
        setCancelable(false);

        View convertView = inflater.inflate(R.layout.ful_defect_dialog_key_appointment_tip, null, false);
        setView(convertView);

        mAgreeBtn = (Button) convertView.findViewById(R.id.agreeBtn_ful_defect_dialog_key_appointment_tip);
        mMsgWv = (CaBaseWebview) convertView.findViewById(R.id.msgWv_ful_defect_dialog_key_appointment_tip);

        // event
        // ==================================================
        mAgreeBtn.setOnClickListener(view -> {
            // Closing comes first, so onAgreeBtnClick runs with the dialog already dismissed;
            // viewLister must be non-null because it is called here without a check.
            dismiss();
            mViewLister.onAgreeBtnClick();
        });

        // Not attached until show().
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();


    }


    @Override
    public void show() {
        super.show();
        // Attaching after super.show() routes the presenter's callbacks to this dialog; a second
        // show() attaches and fetches again.
        mGetOtherInfoPresenter.attachView(this);
        mGetOtherInfoPresenter.getOtherInfo(11);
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
        // The content comes from the bean the presenter filled before this callback; i is not
        // used.
        String content = mGetOtherInfoPresenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(content);

    }


    //
    // inner classes
    // =====================================================================
    public interface ViewLister {


        /**
         * Called once per agree tap, after the dialog has closed.
         */
        void onAgreeBtnClick();

    }


}
