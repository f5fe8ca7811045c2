/*
 * isOPen reports whether GPS or network location is enabled. toGPSSetting raises sIsDialogOpened,
 * then opens the system location settings for a result under REQUEST_LOC. Nothing in this class
 * clears the flag.
 */
package com.peldelix.hymall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Location service checks; while the location settings screen is open, sIsDialogOpened holds the
 * splash's navigation back.
 */
public final class GpsUtil {
    public static final int REQUEST_LOC = 1001;
    public static boolean sIsDialogOpened = false;

    private GpsUtil() {
    }

    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // False when the device has no location service.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void toGPSSetting(Activity activity) {
        sIsDialogOpened = true;
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOC);
    }
}
