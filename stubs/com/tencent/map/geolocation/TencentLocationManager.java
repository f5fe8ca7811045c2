/*
 * Stand-in for the Tencent location SDK (a location device, not served): there is no location
 * service here, so a request is refused with a non-zero code and no fix is ever delivered.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Looper;

public class TencentLocationManager {
    public static final int ERROR_NO_SERVICE = 1;

    /**
     * The context is ignored and every call builds a new manager, whereas the Tencent SDK hands
     * back one shared instance.
     */
    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager();
    }

    public int requestSingleFreshLocation(Object request, TencentLocationListener listener, Looper looper) {
        return ERROR_NO_SERVICE;
    }
}
