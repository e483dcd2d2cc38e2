/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Maps (a Play services renderer; the
 * served play-services-maps needs androidx). Nothing is drawn: the map keeps the markers and the camera it is given, so a page's markers and camera can be read back (getMarkers, getCameraPosition, getLastCameraUpdate); camera moves finish at once.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final UiSettings mUiSettings = new UiSettings();
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2.0f, 0, 0);
    private CameraUpdate mLastCameraUpdate;
    private boolean mMyLocationEnabled;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /** Removes every marker. */
    public void clear() {
        mMarkers.clear();
    }

    /** Keeps the marker; returns the options it was added with. */
    public MarkerOptions addMarker(MarkerOptions options) {
        mMarkers.add(options);
        return options;
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        // Never called here; Google Maps calls it on each my-location fix.
        mOnMyLocationChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        mLastCameraUpdate = update;
        mCameraPosition = update.apply(mCameraPosition);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            // Runs at once; Google Maps calls it after the animation.
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /** The last update given to moveCamera/animateCamera, or null. */
    public CameraUpdate getLastCameraUpdate() {
        return mLastCameraUpdate;
    }
}
