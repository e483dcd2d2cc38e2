package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welbelia.Module.bean.calendar.CalendarEventInter;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

import rx.Observable;

/**
 * Base fragment of the MVP pages. The presenter is made by {@link #createPresenter()} once, when
 * the first view is created, and kept while the fragment lives (a page back from the back stack
 * keeps it, with the listeners it handed out); it is attached to this fragment in
 * {@link #onViewCreated} (so it is attached when a subclass's onViewCreated continues after super)
 * and detached in {@link #onDestroyView()}.
 *
 * @param <V> the view the presenter drives; this fragment must implement it
 * @param <P> the presenter
 */
public abstract class CaBaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseViewFragment {

    protected P presenter;

    /**
     * @return the presenter of the page; may be null for a page without one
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made only once. A page back from the back stack gets the same presenter attached to its
        // new view.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            // The presenter is attached only after super, so the base fragment's own setup is done
            // before the presenter gets the view.
            presenter.attachView(getMvpView());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter stays in the field after detaching, ready for the next view.
            presenter.detachView(getRetainInstance());
        }
    }

    /**
     * Writes the events into the device's calendar.
     *
     * @return the ids of the inserted events
     */
    public Observable<ArrayList<Long>> insertCalendarEvent(ArrayList<CalendarEventInter> events) {
        Context context = getActivity();
        // Before attach or after detach there is no activity. The failure comes through the
        // Observable rather than being thrown.
        if (context == null) {
            return Observable.error(new IllegalStateException("The page is not attached"));
        }
        return CalendarEventWriter.insert(context, events);
    }
}
