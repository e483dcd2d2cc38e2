package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.welbelia.utils.mvp.BaseView;

/**
 * Base fragment of the pages: the BaseView calls and the back handling the hosting activities ask
 * their current page for. Pages without a presenter of their own extend it directly;
 * {@link CaBaseMvpFragment} adds the presenter.
 */
public abstract class CaBaseViewFragment extends Fragment implements BaseView {

    /**
     * The fragment manager the page uses to change pages in its activity.
     */
    protected FragmentManager mFragmentManager;

    /**
     * Pages from the back stack keep this delegate. release() at onDestroyView makes the next
     * loading dialog use the current activity.
     */
    private final BaseViewDelegate mBaseViewDelegate = new BaseViewDelegate();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a FragmentActivity host gives a manager; under any other host mFragmentManager
        // stays null.
        if (activity instanceof FragmentActivity) {
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone but the fragment may come back, so only the dialogs are closed here.
        mBaseViewDelegate.release();
    }

    /**
     * Called by the hosting activity when back is pressed while this page is current.
     *
     * @return true when the page handled back itself
     */
    public boolean onBackPressed() {
        // By default the page leaves back to the activity.
        return false;
    }

    @Override
    public void showInfo(String msg) {
        mBaseViewDelegate.showInfo(getActivity(), msg);
    }

    public void showInfo(int msgResId) {
        // When detached, getActivity() is null and the message is dropped, not shown.
        Context context = getActivity();
        if (context != null) {
            mBaseViewDelegate.showInfo(context, context.getString(msgResId));
        }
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
        return mBaseViewDelegate.getResourceString(getActivity(), id);
    }

    @Override
    public String getResourceString(int id, Object... formatArgs) {
        return mBaseViewDelegate.getResourceString(getActivity(), id, formatArgs);
    }

    @Override
    public void showDialog(String message) {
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

    /**
     * Opens the dialer with the number filled in.
     */
    public void callPhone(String phoneNumber) {
        mBaseViewDelegate.callPhone(getActivity(), phoneNumber);
    }
}
