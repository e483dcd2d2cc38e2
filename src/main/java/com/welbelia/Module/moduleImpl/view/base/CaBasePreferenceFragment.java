/*
 * Gives settings pages built on the framework PreferenceFragment the BaseView calls, each
 * forwarded to a private BaseViewDelegate with getActivity() as the context. While the fragment is
 * detached, the toast and message calls do nothing and getResourceString returns null, because the
 * delegate returns early on a null context.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;

import com.welbelia.utils.mvp.BaseView;

/**
 * Base of the settings pages, which are built from preference XML: the BaseView calls on top of
 * the framework's PreferenceFragment.
 */
public abstract class CaBasePreferenceFragment extends PreferenceFragment implements BaseView {

    private final BaseViewDelegate mBaseViewDelegate = new BaseViewDelegate();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialogs close with the view rather than with the fragment, so a fragment kept on the
        // back stack shows none while its view is gone.
        mBaseViewDelegate.release();
    }

    @Override
    public void showInfo(String msg) {
        // getActivity() is null before attach and after detach; the delegate then drops the
        // message.
        mBaseViewDelegate.showInfo(getActivity(), msg);
    }

    @Override
    public void showWarning(String msg) {
        mBaseViewDelegate.showWarning(getActivity(), msg);
    }

    @Override
    public void showError(String msg) {
        mBaseViewDelegate.showError(getActivity(), msg);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        mBaseViewDelegate.showLoadingDialog(getActivity(), cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        mBaseViewDelegate.dismissLoadingDialog();
    }

    @Override
    public String getResourceString(int id) {
        // This returns null while detached, so callers that use the result must handle null.
        return mBaseViewDelegate.getResourceString(getActivity(), id);
    }

    @Override
    public String getResourceString(int id, Object... formatArgs) {
        return mBaseViewDelegate.getResourceString(getActivity(), id, formatArgs);
    }

    @Override
    public void showDialog(String message) {
        // A null title gives a dialog with just the message and the confirm button.
        showDialog(null, message);
    }

    @Override
    public void showDialog(String title, String message) {
        mBaseViewDelegate.showDialog(getActivity(), title, message);
    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {
        mBaseViewDelegate.showDialog(builder);
    }

    @Override
    public void hideDialog() {
        mBaseViewDelegate.hideDialog();
    }

}
