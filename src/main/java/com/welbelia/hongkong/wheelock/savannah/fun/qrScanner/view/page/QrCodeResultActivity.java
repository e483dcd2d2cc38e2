/*
 * Shows the outcome of a QR scan. startQrScanner opens the scanner and, for each code it emits,
 * starts this activity with the text in the QRCODE extra. onCreate attaches a
 * QrCodeResultPresenter to the activity and asks its page-starter presenter to open an app page
 * for that text. If a page opens, the activity finishes at once. Otherwise a dialog shows the
 * text, or a fixed message when the text is empty, and confirming or cancelling that dialog
 * finishes the activity.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.qrScanner.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.qrScanner.presenter.QrCodeResultPresenter;
import com.welbelia.hongkong.wheelock.savannah.fun.qrScanner.view.inter.QrCodeResultView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.qrscanner.QrScanner;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 结果界面
 */
public class QrCodeResultActivity extends AppBaseActivity implements QrCodeResultView {
    public static final String QRCODE = "qrcode";
    //商家
    public static final String MERCHANT_BEAN = "MERCHANT_BEAN";
    private String mResultString;
    public String mRouter_PageName;
    private Subscription mSubscription;
    private User mUser;
    private UserLoginBean mUserLoginBean;

    private QrCodeResultPresenter mQrCodeResultPresenter;

    /**
     * Scanner errors go to the second action, which does nothing, so a failed scan leaves the
     * caller where it was.
     */
    public static void startQrScanner(final Activity activity) {
        QrScanner.start(activity, true)
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String qrCode) {
                                   start(activity, qrCode);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    public static void start(Context context, String qrCode) {
        Intent intent = new Intent(context, QrCodeResultActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; when
        // started from an activity, the new screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(QRCODE, qrCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // Attachment comes first, so the page-starter presenter already holds this view when
        // startAppPage runs below.
        this.mQrCodeResultPresenter = new QrCodeResultPresenter();
        this.mQrCodeResultPresenter.attachView(this);
        setContentView(R.layout.home_activity_qrcode_result);
        // This may be null if the intent lacks the extra; onResultHandler treats null and empty
        // alike through TextUtils.isEmpty.
        this.mResultString = this.getIntent().getStringExtra(QRCODE);
        if (!this.mQrCodeResultPresenter.getAppPageStarterPresenter().startAppPage(this.mResultString)) {
            // A code that no page opens is shown as text; the dialog closes the page.
            onResultHandler();
            return;
        }
        // This is reached only when startAppPage returned true, so the result screen closes after
        // the target page has been opened.
        this.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because detaching happens in onStop, the presenters lose the view whenever another
        // activity fully covers this one, not only when it is destroyed.
        mQrCodeResultPresenter.detachView(false);
    }

    private void onResultHandler() {
        if (TextUtils.isEmpty(this.mResultString)) {
            this.showQrDialog("无效二维码");
        } else {
            getQRCodeScanningInfo1();
        }
    }

    private void getQRCodeScanningInfo1(){
        this.showQrDialog(this.mResultString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * The confirm button and a cancel by back or outside touch both finish the activity, so
     * closing the dialog either way also closes the screen.
     */
    public void showQrDialog(String qrDialog) {
        new AlertDialog.Builder(this)
                .setTitle(qrDialog)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        QrCodeResultActivity.this.finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        QrCodeResultActivity.this.finish();
                    }
                })
                .show();
    }
}
