/*
 * Part of the stand-in for the RxActivityResult library (not served by any registry): the
 * headless fragment that calls startActivityForResult and hands the answer to the subscriber.
 * Pending requests are kept by id in a static table, so an answer that arrives after the
 * activity was recreated still reaches its subscriber, with the recreated target fragment.
 */
package rx_activity_result;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Each request gets a new id in the static table, and a headless holder fragment tagged with that
 * id is added to the activity. The holder starts the activity in onCreate. In onActivityResult it
 * removes the entry and itself, then emits one Result and completes. A holder recreated from saved
 * state does not start the activity again. If starting the activity throws, the entry is dropped
 * and the subscriber gets onError.
 */
public class ResultHolderFragment extends Fragment {
    private static final String ARG_ID = "rx_activity_result_id";
    private static final String TAG_PREFIX = "rx_activity_result_";
    private static final int REQUEST_CODE = 0x5a5a;

    private static final Map<Integer, Pending> sPending = new HashMap<>();
    private static int sNextId = 1;

    private static class Pending {
        final Intent intent;
        final Object target;
        final int targetId;
        final String targetTag;
        final Subscriber<? super Result<?>> subscriber;

        Pending(Intent intent, Object target, Subscriber<? super Result<?>> subscriber) {
            this.intent = intent;
            this.target = target;
            this.targetId = target instanceof Fragment ? ((Fragment) target).getId() : 0;
            this.targetTag = target instanceof Fragment ? ((Fragment) target).getTag() : null;
            this.subscriber = subscriber;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> void start(FragmentActivity activity, T target, Intent intent,
                                           Subscriber<? super Result<T>> subscriber) {
        int id;
        synchronized (sPending) {
            id = sNextId++;
            sPending.put(id, new Pending(intent, target, (Subscriber<? super Result<?>>) (Subscriber<?>) subscriber));
        }
        ResultHolderFragment holder = new ResultHolderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        holder.setArguments(args);
        FragmentTransaction add = activity.getSupportFragmentManager().beginTransaction().add(holder, TAG_PREFIX + id);
        try {
            add.commitNowAllowingStateLoss();
        } catch (IllegalStateException executingTransactions) {
            // asked while a page is being added: the holder is added, and starts, right after it
            add.commitAllowingStateLoss();
        }
    }

    public ResultHolderFragment() {
    }

    private int requestId() {
        return getArguments() == null ? 0 : getArguments().getInt(ARG_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Pending pending;
            synchronized (sPending) {
                pending = sPending.get(requestId());
            }
            if (pending == null) {
                removeSelf();
                return;
            }
            try {
                startActivityForResult(pending.intent, REQUEST_CODE);
            } catch (RuntimeException e) {
                synchronized (sPending) {
                    sPending.remove(requestId());
                }
                removeSelf();
                if (!pending.subscriber.isUnsubscribed()) pending.subscriber.onError(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) return;
        Pending pending;
        synchronized (sPending) {
            pending = sPending.remove(requestId());
        }
        removeSelf();
        if (pending == null || pending.subscriber.isUnsubscribed()) return;
        pending.subscriber.onNext(new Result<Object>(currentTarget(pending), resultCode, data));
        pending.subscriber.onCompleted();
    }

    /** The target, or the instance that replaced it if its activity was recreated. */
    private Object currentTarget(Pending pending) {
        if (!(pending.target instanceof Fragment)) {
            return getActivity() != null ? getActivity() : pending.target;
        }
        if (((Fragment) pending.target).getActivity() != null || getActivity() == null) {
            return pending.target;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment found = null;
        if (pending.targetTag != null) found = fm.findFragmentByTag(pending.targetTag);
        if (found == null && pending.targetId != 0) found = fm.findFragmentById(pending.targetId);
        if (found != null && found.getClass() == pending.target.getClass()) return found;
        return pending.target;
    }

    private void removeSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
