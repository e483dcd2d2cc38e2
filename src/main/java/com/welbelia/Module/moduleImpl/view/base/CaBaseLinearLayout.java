/*
 * Lets a custom LinearLayout act as an MVP view by forwarding every BaseView call to a private
 * BaseViewDelegate, with getContext() as the context. The dialogs are released when the view
 * leaves its window. Unlike the base activity, there is no finishing check, so dialogs are shown
 * whenever they are asked for.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welbelia.utils.mvp.BaseView;

/**
 * Base of the custom views that act as an MVP view themselves: the BaseView calls, shown with
 * the view's context.
 */
public class CaBaseLinearLayout extends LinearLayout implements BaseView {

    /**
     * The loading dialog is built with the view's context at its first show, and it is reused
     * until the view is detached.
     */
    private final BaseViewDelegate mBaseViewDelegate = new BaseViewDelegate();

    public CaBaseLinearLayout(Context context) {
        super(context);
    }

    public CaBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching dismisses both dialogs and drops the loading dialog, so after a reattach the
        // next showLoadingDialog builds a fresh one.
        mBaseViewDelegate.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void showInfo(String msg) {
        mBaseViewDelegate.showInfo(getContext(), msg);
    }

    @Override
    public void showWarning(String msg) {
        mBaseViewDelegate.showWarning(getContext(), msg);
    }

    @Override
    public void showError(String msg) {
        mBaseViewDelegate.showError(getContext(), msg);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        mBaseViewDelegate.showLoadingDialog(getContext(), cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        mBaseViewDelegate.dismissLoadingDialog();
    }

    @Override
    public String getResourceString(int id) {
        return mBaseViewDelegate.getResourceString(getContext(), id);
    }

    @Override
    public String getResourceString(int id, Object... formatArgs) {
        return mBaseViewDelegate.getResourceString(getContext(), id, formatArgs);
    }

    @Override
    public void showDialog(String message) {
        // A null title gives a dialog with just the message and the confirm button.
        showDialog(null, message);
    }

    @Override
    public void showDialog(String title, String message) {
        mBaseViewDelegate.showDialog(getContext(), title, message);
    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {
        // The builder was made with whatever context the caller chose; showing it closes the
        // previous message dialog first.
        mBaseViewDelegate.showDialog(builder);
    }

    @Override
    public void hideDialog() {
        mBaseViewDelegate.hideDialog();
    }

}
