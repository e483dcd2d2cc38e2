/*
 * An AlertDialog that also serves as a BaseView, so a presenter can report to a dialog the same
 * way it reports to a screen. Messages become short toasts on the dialog's context, and resource
 * strings are looked up through that same context. The constructors are protected, so only
 * subclasses create one.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.Toast;

public class CaBaseAlertDialog extends AlertDialog implements BaseView {


    protected CaBaseAlertDialog(Context context) {
        super(context);
    }

    protected CaBaseAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    protected CaBaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void showInfo(String msg) {
        // Info, warning and error all produce the same short toast, so severity is not visible to
        // the user.
        Toast.Short(getContext(), msg);
    }

    @Override
    public void showWarning(String msg) {
        Toast.Short(getContext(), msg);
    }

    @Override
    public void showError(String msg) {
        Toast.Short(getContext(), msg);
    }

    @Override
    public void showLoadingDialog(boolean flag) {

    }

    @Override
    public void dismissLoadingDialog() {

    }


    @Override
    public String getResourceString(int id) {
        // Resolves the id through the Context the dialog was built with.
        return getContext().getString(id);
    }

    @Override
    public String getResourceString(int id, Object... ops) {
        // The ops are the format arguments for the resource string, applied as
        // Context.getString(int, Object...) does.
        return getContext().getString(id, ops);
    }


    @Override
    public void showDialog(String message) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showDialog(String title, String message) {

    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {

    }
}
