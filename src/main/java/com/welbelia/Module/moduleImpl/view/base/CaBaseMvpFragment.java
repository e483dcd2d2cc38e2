package com.welbelia.Module.moduleImpl.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welbelia.Module.bean.calendar.CalendarEventInter;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

import rx.Observable;

/**
 * Base fragment of the MVP pages. The presenter is made by {@link #createPresenter()} each time
 * the view is created, attached to this fragment in {@link #onViewCreated} (so it is attached
 * when a subclass's onViewCreated continues after super) and detached in
 * {@link #onDestroyView()}.
 *
 * @param <V> the view the presenter drives; this fragment must implement it
 * @param <P> the presenter
 */
public abstract class CaBaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment
        implements BaseView {

    protected P presenter;

    /**
     * The fragment manager the page uses to change pages in its activity.
     */
    protected FragmentManager mFragmentManager;

    private final BaseViewDelegate mBaseViewDelegate = new BaseViewDelegate();

    /**
     * @return the presenter for a newly created view; may be null for a page without one
     */
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActivity) {
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(getMvpView());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView(getRetainInstance());
        }
        mBaseViewDelegate.release();
    }

    /**
     * Called by the hosting activity when back is pressed while this page is current.
     *
     * @return true when the page handled back itself
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showInfo(String msg) {
        mBaseViewDelegate.showInfo(getActivity(), msg);
    }

    public void showInfo(int msgResId) {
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

    public void callPhone(String phoneNumber) {
        mBaseViewDelegate.callPhone(getActivity(), phoneNumber);
    }

    /**
     * Writes the events into the device's calendar.
     *
     * @return the ids of the inserted events
     */
    public Observable<ArrayList<Long>> insertCalendarEvent(ArrayList<CalendarEventInter> events) {
        Context context = getActivity();
        if (context == null) {
            return Observable.error(new IllegalStateException("The page is not attached"));
        }
        return CalendarEventWriter.insert(context, events);
    }
}
