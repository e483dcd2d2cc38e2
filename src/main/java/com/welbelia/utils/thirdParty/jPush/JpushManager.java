package com.welbelia.utils.thirdParty.jPush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's side of JPush: set-up, the on/off switch of push delivery, the alias and tags the
 * user is reached by, and the listeners that hear the pushes.
 * <p>
 * Pushes arrive as broadcasts of the JPush actions, taken by {@link JpushReceiver}: notifications
 * (received or opened) go to the receive listeners, every other action (custom messages) to the
 * "other action" listeners. While push delivery is stopped nothing is passed on.
 */
public class JpushManager {

    private static final String TAG = "JpushManager";

    /**
     * Compared verbatim with the action of each incoming broadcast, so these must match the
     * strings JPush sends.
     */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static JpushManager sInstance;

    private Context mContext;
    private Class<? extends Activity> mMainActivityClass;
    /**
     * Starts on and is not stored, so a new process delivers again. Stopping only silences
     * dispatch; JPushInterface is not told.
     */
    private boolean mEnabled = true;
    private TagAlia mTagAlia;
    /**
     * Listeners are held until cleared. A screen that adds itself must clear the list again, or it
     * is kept alive.
     */
    private final List<JpushMessageReceiveListener> mReceiveListeners = new ArrayList<>();
    private final List<JpushMessageReceiveListener> mOtherActionListeners = new ArrayList<>();

    private JpushManager() {
    }

    public static synchronized JpushManager getInstance() {
        if (sInstance == null) {
            sInstance = new JpushManager();
        }
        return sInstance;
    }

    /** Hears one push: its action, notification id (0 for messages), extras JSON and text. */
    public interface JpushMessageReceiveListener {
        void OnReceiveJpushMessage(String action, int nType, String extra, String message);
    }

    /** The alias and tags the user is reached by; a null alias means none. */
    public static class TagAlia {
        private final String mAlias;
        private final Set<String> mTags;

        public TagAlia(String alias, String[] tags) {
            mAlias = alias;
            // Tags are trimmed, blank or null ones are dropped, and duplicates are merged in
            // first-seen order: {" a", "a", "", "b"} gives [a, b].
            mTags = new LinkedHashSet<>();
            if (tags != null) {
                for (String tag : tags) {
                    if (tag != null && tag.trim().length() > 0) {
                        mTags.add(tag.trim());
                    }
                }
            }
        }

        public String getAlias() {
            return mAlias;
        }

        public Set<String> getTags() {
            return mTags;
        }

        @Override
        public String toString() {
            return "alias=" + mAlias + " tags=" + Arrays.toString(mTags.toArray());
        }
    }

    /**
     * Starts JPush for the app; {@code mainActivityClass} is the page opened when a notification
     * is tapped and no listener took it.
     */
    public void init(Context context, Class<? extends Activity> mainActivityClass) {
        // The application context is kept, so the singleton never holds an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mMainActivityClass = mainActivityClass;
        JPushInterface.init(mContext);
    }

    public void setDebugMode(boolean debug) {
        JPushInterface.setDebugMode(debug);
    }

    /** Push delivery on ({@code true}) or off. */
    public void stopOrResumeJpush(boolean enable) {
        mEnabled = enable;
    }

    public boolean isJpushEnabled() {
        return mEnabled;
    }

    /** Replaces the alias and tags the user is reached by. */
    public void setTagsAndAlias(TagAlia tagAlia) {
        mTagAlia = tagAlia;
        Log.d(TAG, "tags and alias: " + tagAlia);
    }

    public TagAlia getTagAlia() {
        return mTagAlia;
    }

    public synchronized void addReceiveListener(JpushMessageReceiveListener listener) {
        if (listener != null) {
            mReceiveListeners.add(listener);
        }
    }

    public synchronized void clearReceiveListener() {
        mReceiveListeners.clear();
    }

    public synchronized void addOtherActionListener(JpushMessageReceiveListener listener) {
        if (listener != null) {
            mOtherActionListeners.add(listener);
        }
    }

    public synchronized void clearOtherActionListener() {
        mOtherActionListeners.clear();
    }

    /** Passes a JPush broadcast on to the listeners (see the class comment). */
    void dispatch(Context context, Intent intent) {
        // While delivery is stopped, even a tapped notification opens nothing.
        if (!mEnabled || intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        String extra = extras == null ? null : extras.getString(EXTRA_EXTRA);
        String message = extras == null ? null : extras.getString(EXTRA_MESSAGE);
        if (message == null && extras != null) {
            message = extras.getString(EXTRA_ALERT);
        }
        int notificationId = extras == null ? 0 : extras.getInt(EXTRA_NOTIFICATION_ID, 0);
        boolean notification = ACTION_NOTIFICATION_RECEIVED.equals(action) || ACTION_NOTIFICATION_OPENED.equals(action);
        List<JpushMessageReceiveListener> listeners;
        synchronized (this) {
            // Copied under the lock so a listener may add or clear listeners during its call, and
            // the calls run without holding the lock.
            listeners = new ArrayList<>(notification ? mReceiveListeners : mOtherActionListeners);
        }
        for (JpushMessageReceiveListener listener : listeners) {
            listener.OnReceiveJpushMessage(action, notificationId, extra, message);
        }
        // Only happens when no receive listener took the tap. NEW_TASK is needed because a
        // receiver context is not an activity. CLEAR_TOP closes the activities above an existing
        // main activity rather than stacking another one.
        if (ACTION_NOTIFICATION_OPENED.equals(action) && listeners.isEmpty() && mMainActivityClass != null) {
            Intent open = new Intent(context, mMainActivityClass);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(open);
        }
    }

    /**
     * Takes the JPush broadcasts (NOTIFICATION_RECEIVED, NOTIFICATION_OPENED, MESSAGE_RECEIVED of
     * "cn.jpush.android.intent") and hands them to the manager.
     */
    public static class JpushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcast receivers run on the main thread, so the listeners do too.
            getInstance().dispatch(context, intent);
        }
    }
}
