/*
 * Stand-in for com.tbruyelle.rxpermissions.RxPermissions of the RxPermissions library (not
 * served by any registry). request(...) emits true when every permission is granted (always on
 * SDK < 23); otherwise it asks the user through a headless fragment and emits whether all were
 * granted.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {
    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean all = true;
                for (String p : permissions) {
                    if (!isGranted(p)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                // Emits false when the context is not a FragmentActivity; the library asks through
                // its own activity instead.
                if (!(mContext instanceof FragmentActivity)) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                PermissionRequestFragment.request((FragmentActivity) mContext, permissions, subscriber);
            }
        });
    }
}
