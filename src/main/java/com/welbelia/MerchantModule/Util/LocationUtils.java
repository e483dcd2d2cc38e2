/*
 * Keeps one process-wide holder of the device's newest known position, built on the application
 * context. showLocation compares the last known fix of each enabled provider with the stored one
 * and keeps the newer one. On its first call with providers, it also subscribes the listener to
 * one provider, and later fixes then replace mLocation directly. mListening tracks that single
 * subscription, so repeated calls add no further listeners and removal happens only while
 * subscribed.
 */
package com.welbelia.MerchantModule.Util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * Keeps the best known position of the device for the shop lists (to get distances). showLocation
 * answers at once with the last known position and starts listening for better ones, until
 * removeLocationUpdatesListener. Without the location permission every answer is null.
 */
public class LocationUtils {

    /**
     * Passed to requestLocationUpdates: updates are asked for no more often than every 10 000 ms,
     * and after a move of 10 m.
     */
    private static final long MIN_TIME_MS = 10 * 1000;
    private static final float MIN_DISTANCE_M = 10;

    /**
     * Marked volatile so that threads passing the unsynchronized check in getInstance see a fully
     * built instance.
     */
    private static volatile LocationUtils sInstance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private Location mLocation;
    private boolean mListening;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                mLocation = location;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils(Context context) {
        // The application context is kept, so the shared instance does not hold on to the caller's
        // activity.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocationUtils.class) {
                if (sInstance == null) {
                    sInstance = new LocationUtils(context);
                }
            }
        }
        return sInstance;
    }

    private boolean hasPermission() {
        // Either the coarse or the fine permission is enough.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return the newest position known, or null when there is none (or no permission)
     */
    @SuppressWarnings("MissingPermission")
    public Location showLocation() {
        if (mLocationManager == null || !hasPermission()) {
            return null;
        }
        try {
            List<String> providers = mLocationManager.getProviders(true);
            for (String provider : providers) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                // A fix replaces the stored one only if its time is later. For example, a fix
                // taken at 2000 ms replaces a stored one from 1500 ms but not one from 2500 ms.
                if (last != null && (mLocation == null || last.getTime() > mLocation.getTime())) {
                    mLocation = last;
                }
            }
            if (!mListening && !providers.isEmpty()) {
                // The network provider is used when it is enabled; otherwise the first enabled
                // provider is.
                String provider = providers.contains(LocationManager.NETWORK_PROVIDER)
                        ? LocationManager.NETWORK_PROVIDER : providers.get(0);
                // The callbacks run on the main looper, so this call also works from a thread
                // without a looper.
                mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M,
                        mLocationListener, mContext.getMainLooper());
                mListening = true;
            }
        } catch (SecurityException e) {
            // If permission is denied during the call, the position gathered so far is returned,
            // and mListening stays false so a later call tries to subscribe again.
            return mLocation;
        }
        return mLocation;
    }

    /**
     * Stops listening for new positions; the last one stays known.
     */
    public void removeLocationUpdatesListener() {
        if (mLocationManager != null && mListening) {
            // Clearing mListening lets the next showLocation subscribe again.
            mLocationManager.removeUpdates(mLocationListener);
            mListening = false;
        }
    }
}
