package com.welbelia.utils.mvp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welbelia.hongkong.wheelock.savannah.R;

import java.lang.ref.WeakReference;

/**
 * Base presenter. The view is held weakly between attachView and detachView, so a presenter
 * that outlives its view (e.g. a request still running) never leaks it; callbacks check
 * {@link #isViewAttached()} before touching {@link #getView()}.
 * <p>
 * It also offers the {@link BaseView} calls itself, passed on to the attached view (they do
 * nothing while no view is attached), so a presenter can serve as a BaseView of another
 * presenter.
 */
public class BasePresenter<V extends BaseView> {

    /**
     * Held weakly so that a presenter outliving its view, for example while a request is still
     * running, does not keep the view alive. Null means that no view is attached.
     */
    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        // Attaching again replaces the earlier view, and no detach is needed first.
        mViewRef = new WeakReference<>(view);
    }

    /**
     * @param retainInstance true when the view is only being recreated (e.g. a configuration
     *                       change) and the presenter is kept for the next one
     */
    public void detachView(boolean retainInstance) {
        // A second call does nothing, because the reference is cleared and then dropped.
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /** The attached view, or null. */
    public V getView() {
        // This can be null even between attachView and detachView, once the weak reference has
        // been cleared.
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        // This is also false while attached, if the view has already been collected.
        return mViewRef != null && mViewRef.get() != null;
    }

    // ------------------------------------------------------------ BaseView calls, passed on

    public void showInfo(String msg) {
        V view = getView();
        if (view != null) {
            view.showInfo(msg);
        }
    }

    public void showInfo(int resId) {
        V view = getView();
        if (view != null) {
            // The id is resolved through the view, so the text comes from the view's resources.
            view.showInfo(view.getResourceString(resId));
        }
    }

    public void showWarning(String msg) {
        V view = getView();
        if (view != null) {
            view.showWarning(msg);
        }
    }

    public void showError(String msg) {
        V view = getView();
        if (view != null) {
            view.showError(msg);
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(false);
    }

    public void showLoadingDialog(boolean flag) {
        V view = getView();
        if (view != null) {
            view.showLoadingDialog(flag);
        }
    }

    public void dismissLoadingDialog() {
        V view = getView();
        if (view != null) {
            view.dismissLoadingDialog();
        }
    }

    /** The string of a resource id, or null while no view is attached. */
    public String getResourceString(int id) {
        V view = getView();
        return view == null ? null : view.getResourceString(id);
    }

    public String getResourceString(int id, Object... formatArgs) {
        V view = getView();
        return view == null ? null : view.getResourceString(id, formatArgs);
    }

    public void showDialog(String message) {
        V view = getView();
        if (view != null) {
            view.showDialog(message);
        }
    }

    public void showDialog(String title, String message) {
        V view = getView();
        if (view != null) {
            view.showDialog(title, message);
        }
    }

    public void showDialog(AlertDialog.Builder builder) {
        V view = getView();
        if (view != null) {
            view.showDialog(builder);
        }
    }

    public void hideDialog() {
        V view = getView();
        if (view != null) {
            view.hideDialog();
        }
    }

    /**
     * A confirm dialog: the message with a confirm button and, when {@code onCancel} is not
     * null, a cancel button. Nothing is shown while no view is attached.
     */
    public void showDialog(String message, DialogInterface.OnClickListener onConfirm,
                           DialogInterface.OnClickListener onCancel, boolean cancelable) {
        // A null onCancel gives a dialog with only the confirm button.
        showConfirmDialog(message, onConfirm, onCancel != null, onCancel, cancelable);
    }

    /** A confirm dialog with a cancel button that only closes it. */
    public void showDialogWithCancel(String message, DialogInterface.OnClickListener onConfirm) {
        // The cancel button has no listener, so a tap on it only closes the dialog.
        showConfirmDialog(message, onConfirm, true, null, true);
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener onConfirm, boolean withCancel,
                                   DialogInterface.OnClickListener onCancel, boolean cancelable) {
        V view = getView();
        Context context = getContext();
        // Both are needed: the builder needs a context, and the view shows the dialog.
        if (view == null || context == null) {
            return;
        }
        // The button labels come from this module's resources.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.util_text_confirm, onConfirm);
        if (withCancel) {
            builder.setNegativeButton(R.string.util_text_cancel, onCancel);
        }
        view.showDialog(builder);
    }

    /**
     * The context of the attached view (the activity of a fragment, the context of a dialog or a
     * view, or the view itself when it is a context), or null.
     */
    public Context getContext() {
        V view = getView();
        // A view that is itself a Context, such as an activity, is used directly.
        if (view instanceof Context) {
            return (Context) view;
        }
        if (view instanceof Fragment) {
            // getActivity is null while the fragment is not added to an activity, so this can
            // return null.
            return ((Fragment) view).getActivity();
        }
        // Framework fragments share no type with support fragments, so they are checked on their
        // own.
        if (view instanceof android.app.Fragment) {
            return ((android.app.Fragment) view).getActivity();
        }
        if (view instanceof Dialog) {
            return ((Dialog) view).getContext();
        }
        if (view instanceof View) {
            return ((View) view).getContext();
        }
        return null;
    }
}
