/*
 * Shows a dialog built from the query of its data URI over the current screen and finishes when
 * the dialog goes away. Without a URI it finishes at once.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;

/**
 * Shows the dialog of a "/common/showLocalDialog" app page address (query parameters title,
 * message and positiveBtnText) over the current screen, and closes with it.
 */
public class LocalDialogMsgActivity extends AppBaseActivity {

    public static final String PARAMETER_TITLE = "title";
    public static final String PARAMETER_MESSAGE = "message";
    public static final String PARAMETER_POSITIVE_BTN_TEXT = "positiveBtnText";

    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, LocalDialogMsgActivity.class);
        // Callers outside an activity, such as a service or the application context, need a new
        // task to start it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        // Missing parameters come back null, and a null title shows no title. For example,
        // ?title=Note&message=Saved gives the title Note, the message Saved and the default
        // confirm text on the button.
        String title = uri.getQueryParameter(PARAMETER_TITLE);
        String message = uri.getQueryParameter(PARAMETER_MESSAGE);
        String positiveBtnText = uri.getQueryParameter(PARAMETER_POSITIVE_BTN_TEXT);
        // An empty or absent button text falls back to the shared confirm string, so the dialog
        // always has a button to close it.
        if (TextUtils.isEmpty(positiveBtnText)) {
            positiveBtnText = getString(R.string.util_text_confirm);
        }
        // Dismissal by the button, back or an outside tap finishes the activity, which has nothing
        // else to show.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveBtnText, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
