/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Maps (a Play services renderer; the
 * served play-services-maps needs androidx). Nothing is drawn: the callback that receives the map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
