/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Maps (a Play services renderer; the
 * served play-services-maps needs androidx). Nothing is drawn: it hands out descriptors of default markers.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
