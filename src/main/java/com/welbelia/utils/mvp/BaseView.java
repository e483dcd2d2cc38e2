package com.welbelia.utils.mvp;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * What every MVP view offers its presenter: messages, a loading dialog, dialogs and resource
 * strings.
 */
public interface BaseView {

    void showInfo(String msg);

    void showWarning(String msg);

    void showError(String msg);

    void showLoadingDialog(boolean flag);

    void dismissLoadingDialog();

    String getResourceString(int id);

    String getResourceString(int id, Object... formatArgs);

    void showDialog(String message);

    void showDialog(String title, String message);

    void showDialog(AlertDialog.Builder builder);

    void hideDialog();

    /**
     * BasePresenter.getContext does not call this. It takes the context from the view's own type.
     */
    Context getContext();
}
