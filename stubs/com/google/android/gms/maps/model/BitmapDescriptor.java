/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Maps (a Play services renderer; the
 * served play-services-maps needs androidx). Nothing is drawn: it only names the marker image (a default marker of a hue).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }

    /** The hue of the default marker this descriptor stands for. */
    public float getHue() {
        return mHue;
    }
}
