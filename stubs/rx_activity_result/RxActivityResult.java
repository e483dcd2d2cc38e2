/*
 * Stand-in for rx_activity_result.RxActivityResult of the RxActivityResult library (not served
 * by any registry). on(fragment or activity).startIntent(intent) starts the activity for result
 * at once through a headless fragment (ResultHolderFragment) added to the fragment's activity (or to the
 * activity itself), and emits one Result (then completes) when that activity answers.
 */
package rx_activity_result;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import rx.Observable;
import rx.observers.Subscribers;
import rx.subjects.ReplaySubject;

public final class RxActivityResult {
    private static Application sApplication;

    private RxActivityResult() {
    }

    public static void register(Application application) {
        // The application is only kept here; the library's register also starts tracking activity
        // lifecycles, and this stub's on() works without it.
        sApplication = application;
    }

    static Application application() {
        return sApplication;
    }

    public static <T extends Fragment> Builder<T> on(T fragment) {
        if (fragment == null) {
            throw new IllegalArgumentException("fragment is null");
        }
        return new Builder<>(fragment);
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        return new Builder<>(activity);
    }

    public static class Builder<T> {
        private final T mTarget;

        Builder(T target) {
            mTarget = target;
        }

        /**
         * Starts the intent for result at once (callers such as DefectDetailFragment's list icon
         * call it without subscribing); the answer is emitted once, to whoever subscribes.
         */
        public Observable<Result<T>> startIntent(final Intent intent) {
            FragmentActivity activity = mTarget instanceof Fragment
                    ? ((Fragment) mTarget).getActivity()
                    : mTarget instanceof FragmentActivity ? (FragmentActivity) mTarget : null;
            if (activity == null) {
                return Observable.error(new IllegalStateException("no FragmentActivity to start the intent from"));
            }
            ReplaySubject<Result<T>> answer = ReplaySubject.create();
            ResultHolderFragment.start(activity, mTarget, intent, Subscribers.from(answer));
            return answer.asObservable();
        }
    }
}
