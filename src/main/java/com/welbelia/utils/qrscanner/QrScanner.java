/*
 * STAND-IN: the real QR scanner reads codes with the device camera, which a build without the
 * camera library cannot do. This stand-in asks the user to type (or paste) the code instead and
 * hands it on exactly as the scanner would: one String, then completion; a cancelled or empty
 * entry ends the Observable with an error.
 */
package com.welbelia.utils.qrscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.welbelia.utils.resource.SysRes;

import java.util.Locale;
import java.util.concurrent.CancellationException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class QrScanner {

    private QrScanner() {
    }

    /**
     * Asks for a QR code and emits its text.
     *
     * @param showHint whether the entry field shows a hint of what to enter
     */
    public static Observable<String> start(final Activity activity, final boolean showHint) {
        // Each subscription opens its own dialog. Nothing is asked until something subscribes.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // A dialog cannot be shown for a missing or finishing activity, so the subscriber
                // gets an error instead of a dialog.
                if (activity == null || activity.isFinishing()) {
                    subscriber.onError(new IllegalStateException("no activity to scan in"));
                    return;
                }
                Locale locale = Locale.getDefault();
                final EditText input = new EditText(activity);
                input.setSingleLine(true);
                if (showHint) {
                    // Without a hint the field is empty, and only the dialog title says what to
                    // type.
                    input.setHint(SysRes.chooseContentAccordingToLanguageMode(locale,
                            "二维码内容", "二維碼內容", "QR code content"));
                }
                // A one-element array, so the anonymous listeners can set it. It makes the
                // subscriber get exactly one terminal event, from the OK click or from the
                // dismiss.
                final boolean[] answered = {false};
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(SysRes.chooseContentAccordingToLanguageMode(locale,
                                "输入二维码", "輸入二維碼", "Enter QR code"))
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Set first: the dialog dismisses itself after this click, and the
                                // dismiss listener must already see the answer so it does not send
                                // a second error.
                                answered[0] = true;
                                String code = input.getText().toString().trim();
                                // An entry of only blanks trims to empty and ends as a
                                // cancellation, not as an empty code.
                                if (TextUtils.isEmpty(code)) {
                                    subscriber.onError(new CancellationException("no code entered"));
                                } else {
                                    subscriber.onNext(code);
                                    subscriber.onCompleted();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                // Cancel, the back key and a touch outside all dismiss without setting answered,
                // so each ends the Observable with a CancellationException.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (!answered[0]) {
                            subscriber.onError(new CancellationException("scan cancelled"));
                        }
                    }
                });
                dialog.show();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
