// Stand-in for the AOE push SDK (com.cmcc.aoe.sdk), which is not served: a push service. It
// connects to nothing; start and postData only log, and no callback is ever made.
package com.cmcc.aoe.sdk;

import android.content.Context;
import android.util.Log;

public class AoiSDK {
    private static final String TAG = "AoiSDK";

    public static void start(Context context) {
        Log.d(TAG, "push stand-in: start");
    }

    public void postData(byte[] data) {
        Log.d(TAG, "push stand-in: postData " + (data == null ? 0 : data.length) + " bytes");
    }
}
