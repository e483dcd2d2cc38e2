/*
 * Stand-in for com.zhy.changeskin.SkinManager of the changeskin library (not served by any
 * registry), in a small form. It keeps the current skin suffix (saved in SharedPreferences) and
 * applies it to the views of every started activity: a view whose tag is
 * "skin:<resource name>:<attribute>" (attribute background, textColor or src) gets the resource
 * "<resource name>_<suffix>" of the same type, when the app has one.
 */
package com.zhy.changeskin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkinManager {
    private static final String PREFS = "skin_plugin_pref";
    private static final String KEY_SUFFIX = "key_plugin_suffix";
    private static final String TAG_PREFIX = "skin:";

    private static SkinManager sInstance;

    private Context mContext;
    private String mSuffix = "";
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    private SkinManager() {
    }

    public static synchronized SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    /** Reads the saved suffix and starts applying it to activities as they start. */
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSuffix = prefs().getString(KEY_SUFFIX, "");
        // This stub picks up activities by itself through lifecycle callbacks, and only when the
        // application context is an Application. The library has no such callbacks: each activity
        // must call SkinManager.register in onCreate and unregister in onDestroy.
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    mActivities.add(new WeakReference<>(activity));
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    apply(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    for (Iterator<WeakReference<Activity>> it = mActivities.iterator(); it.hasNext(); ) {
                        Activity a = it.next().get();
                        if (a == null || a == activity) it.remove();
                    }
                }
            });
        }
    }

    /** Switches to the skin with this suffix, saves it and re-applies it to the live activities. */
    public void changeSkin(String suffix) {
        if (mContext == null) {
            throw new IllegalStateException("SkinManager.init(context) has not been called");
        }
        mSuffix = suffix == null ? "" : suffix;
        prefs().edit().putString(KEY_SUFFIX, mSuffix).apply();
        for (WeakReference<Activity> ref : new ArrayList<>(mActivities)) {
            Activity activity = ref.get();
            if (activity != null) apply(activity);
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void apply(Activity activity) {
        if (mSuffix.length() == 0 || activity.getWindow() == null) return;
        View decor = activity.getWindow().peekDecorView();
        if (decor != null) apply(decor);
    }

    private void apply(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(TAG_PREFIX)) {
            String[] parts = ((String) tag).split(":");
            if (parts.length == 3) applyAttr(view, parts[1], parts[2]);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) apply(group.getChildAt(i));
        }
    }

    private void applyAttr(View view, String resName, String attr) {
        Resources res = mContext.getResources();
        String pkg = mContext.getPackageName();
        String skinned = resName + "_" + mSuffix;
        int colorId = res.getIdentifier(skinned, "color", pkg);
        int drawableId = res.getIdentifier(skinned, "drawable", pkg);
        if ("background".equals(attr)) {
            if (colorId != 0) view.setBackgroundColor(res.getColor(colorId));
            else if (drawableId != 0) view.setBackgroundResource(drawableId);
        } else if ("textColor".equals(attr) && view instanceof TextView) {
            if (colorId != 0) {
                ColorStateList list = res.getColorStateList(colorId);
                ((TextView) view).setTextColor(list);
            }
        } else if ("src".equals(attr) && view instanceof ImageView) {
            if (drawableId != 0) ((ImageView) view).setImageResource(drawableId);
        }
    }
}
