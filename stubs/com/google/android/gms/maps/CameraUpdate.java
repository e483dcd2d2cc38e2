/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Maps (a Play services renderer; the
 * served play-services-maps needs androidx). Nothing is drawn: a camera move to a position, or to fit bounds with a padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition mPosition;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        mPosition = position;
        mBounds = bounds;
        mPadding = padding;
    }

    /** The position this update moves the camera to from the given one. */
    CameraPosition apply(CameraPosition from) {
        if (mPosition != null) {
            return mPosition;
        }
        // Keeps the zoom it had; Google Maps zooms so the bounds fit.
        return new CameraPosition(mBounds.getCenter(), from.zoom, from.tilt, from.bearing);
    }

    /** The bounds to fit, or null for a move to a position. */
    public LatLngBounds getBounds() {
        return mBounds;
    }

    public int getPadding() {
        return mPadding;
    }
}
