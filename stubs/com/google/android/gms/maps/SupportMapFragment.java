/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Maps (a Play services renderer; the
 * served play-services-maps needs androidx). Nothing is drawn: the fragment shows an empty view and hands its one GoogleMap to getMap and to getMapAsync callbacks (at once when its view exists, else when it is created).
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(mPending);
        mPending.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mMap);
        }
    }

    /** The map, or null while the fragment has no view (as the old API answered). */
    @Deprecated
    public final GoogleMap getMap() {
        return getView() == null ? null : mMap;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            callback.onMapReady(mMap);
        } else {
            mPending.add(callback);
        }
    }
}
