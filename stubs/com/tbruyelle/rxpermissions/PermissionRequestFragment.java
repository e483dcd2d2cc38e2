/*
 * Part of the stand-in for the RxPermissions library (not served by any registry): a headless
 * fragment that asks for permissions and emits whether all were granted.
 */
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class PermissionRequestFragment extends Fragment {
    private static final String ARG_ID = "rxpermissions_id";
    private static final String ARG_PERMISSIONS = "rxpermissions_permissions";
    private static final int REQUEST_CODE = 42;

    private static final Map<Integer, Subscriber<? super Boolean>> sPending = new HashMap<>();
    private static int sNextId = 1;

    static void request(FragmentActivity activity, String[] permissions, Subscriber<? super Boolean> subscriber) {
        int id;
        synchronized (sPending) {
            id = sNextId++;
            sPending.put(id, subscriber);
        }
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        args.putStringArray(ARG_PERMISSIONS, permissions);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "rxpermissions_" + id)
                .commitNowAllowingStateLoss();
    }

    public PermissionRequestFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getArguments() != null) {
            requestPermissions(getArguments().getStringArray(ARG_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) return;
        boolean all = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) all = false;
        }
        Subscriber<? super Boolean> subscriber;
        synchronized (sPending) {
            subscriber = sPending.remove(getArguments().getInt(ARG_ID));
        }
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(all);
            subscriber.onCompleted();
        }
    }
}
