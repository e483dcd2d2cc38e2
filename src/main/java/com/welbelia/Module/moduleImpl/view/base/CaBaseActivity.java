/*
 * Gives the activity the BaseView calls by forwarding each one to a private BaseViewDelegate, with
 * the activity itself as the context. Toasts, the one loading dialog and the one message dialog
 * therefore belong to this window. The dialog calls are skipped once the activity is finishing,
 * and onDestroy releases the delegate.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.welbelia.utils.mvp.BaseView;

/**
 * Base activity of the modules: the BaseView calls (toasts, loading dialog, message dialogs,
 * resource strings) and a few helpers its pages share.
 */
public class CaBaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Each activity has its own delegate, so the dialogs it tracks are tied to this window; the
     * loading dialog is built at its first show and then reused.
     */
    private final BaseViewDelegate mBaseViewDelegate = new BaseViewDelegate();

    @Override
    protected void onDestroy() {
        // Dialogs still showing would leak the destroyed window.
        mBaseViewDelegate.release();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showInfo(String msg) {
        mBaseViewDelegate.showInfo(this, msg);
    }

    public void showInfo(int msgResId) {
        // Unlike the String overload, the resource is looked up here before the delegate's empty
        // check, so an unknown id throws from getString instead of being ignored.
        mBaseViewDelegate.showInfo(this, getString(msgResId));
    }

    @Override
    public void showWarning(String msg) {
        mBaseViewDelegate.showWarning(this, msg);
    }

    @Override
    public void showError(String msg) {
        mBaseViewDelegate.showError(this, msg);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        // A finishing activity gets no new loading dialog, but dismissLoadingDialog still closes
        // one that is already open.
        if (isFinishing()) {
            return;
        }
        mBaseViewDelegate.showLoadingDialog(this, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        mBaseViewDelegate.dismissLoadingDialog();
    }

    @Override
    public String getResourceString(int id) {
        return mBaseViewDelegate.getResourceString(this, id);
    }

    @Override
    public String getResourceString(int id, Object... formatArgs) {
        return mBaseViewDelegate.getResourceString(this, id, formatArgs);
    }

    @Override
    public void showDialog(String message) {
        // A null title gives a dialog with just the message and the confirm button.
        showDialog(null, message);
    }

    @Override
    public void showDialog(String title, String message) {
        if (isFinishing()) {
            return;
        }
        mBaseViewDelegate.showDialog(this, title, message);
    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {
        if (isFinishing()) {
            return;
        }
        // The caller's builder carries its own buttons; showing it closes whatever message dialog
        // was open before.
        mBaseViewDelegate.showDialog(builder);
    }

    @Override
    public void hideDialog() {
        mBaseViewDelegate.hideDialog();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public void callPhone(String phoneNumber) {
        // If no app handles the dial intent, the delegate shows the number as a toast instead.
        mBaseViewDelegate.callPhone(this, phoneNumber);
    }
}
