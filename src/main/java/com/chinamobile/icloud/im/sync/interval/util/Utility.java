/*
 * Decides whether a sync must be held back because sync is allowed only over Wi-Fi and the active
 * network is of another type.
 */
package com.chinamobile.icloud.im.sync.interval.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

public class Utility {
    /**
     * Returns null when no network is active.
     */
    public static NetworkInfo getNetworkFeature(Context mContext) {
        return ((ConnectivityManager) mContext
                .getSystemService("connectivity"))
                .getActiveNetworkInfo();
    }

    public static boolean isForbiddenExecuteSyncViaNetwork(Context mContext) {
        boolean isForbiden = false;
        if (ContactSyncManager.getOnlySyncEnableViaWifi(mContext)) {
            NetworkInfo networkInfo = getNetworkFeature(mContext);
            // No active network does not forbid sync; only an active network whose lower-cased
            // type name lacks "wifi" does. For example, "MOBILE" returns true and "WIFI" returns
            // false.
            if ((null != networkInfo) && (!networkInfo.getTypeName().toLowerCase().contains("wifi")))
                isForbiden = true;
        }
        return isForbiden;
    }
}
