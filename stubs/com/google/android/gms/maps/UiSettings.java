/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Maps (a Play services renderer; the
 * served play-services-maps needs androidx). Nothing is drawn: it keeps the map's UI switches.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mZoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }
}
