package com.welbelia.Module.moduleImpl.view.base;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * The BaseView behaviour shared by the base activity, fragments and views: toasts for messages,
 * one loading dialog and one message dialog at a time, resource strings, and the phone dialer.
 */
class BaseViewDelegate {

    /**
     * Each owner has its own delegate, so these dialogs belong to one window.
     */
    private ProgressDialog mLoadingDialog;
    private AlertDialog mDialog;

    void showInfo(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    void showWarning(Context context, String msg) {
        // Warnings look the same as info messages.
        showInfo(context, msg);
    }

    void showError(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * @param cancelable whether the user may close the dialog with back
     */
    void showLoadingDialog(Context context, boolean cancelable) {
        if (context == null) {
            return;
        }
        // Built once with the first context and reused; the message is set only here. Later
        // contexts are ignored until release().
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(context);
            mLoadingDialog.setMessage(context.getString(R.string.util_text_loading));
        }
        mLoadingDialog.setCancelable(cancelable);
        // Set on every show, so a tap outside never closes the loading dialog.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    String getResourceString(Context context, int id) {
        return context == null ? null : context.getString(id);
    }

    String getResourceString(Context context, int id, Object... formatArgs) {
        return context == null ? null : context.getString(id, formatArgs);
    }

    void showDialog(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        showDialog(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.util_text_confirm, null));
    }

    /**
     * Shows the built dialog in place of the one shown before.
     */
    void showDialog(AlertDialog.Builder builder) {
        if (builder == null) {
            return;
        }
        // The old dialog is closed first, so at most one message dialog is open.
        hideDialog();
        mDialog = builder.show();
    }

    void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when it was not showing, so a closed dialog is not held.
        mDialog = null;
    }

    /**
     * Opens the dialer with the number filled in; the user still has to start the call.
     */
    void callPhone(Context context, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        // Starting an activity from a context that is not an Activity needs NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can dial, the number is shown as a toast instead.
            showInfo(context, phoneNumber);
        }
    }

    /**
     * Closes both dialogs, for when the owner goes away.
     */
    void release() {
        dismissLoadingDialog();
        hideDialog();
        // The next loading dialog is built again with the context given then.
        mLoadingDialog = null;
    }
}
