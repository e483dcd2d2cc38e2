package com.welbelia.utils.thirdParty;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for other apps this app hands work to.
 */
public class ThirdPartyUtils {

    public static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

    private ThirdPartyUtils() {
    }

    /** Whether Google Maps is installed (and not disabled) on this device. */
    public static boolean isGoogleMapsInstalled(Context context) {
        try {
            // A disabled Maps counts as absent. From Android 11 on, the package must be listed
            // under the manifest's queries, or it is reported as not installed.
            return context.getPackageManager().getApplicationInfo(GOOGLE_MAPS_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
