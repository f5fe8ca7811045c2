// Stand-in for the AOE push SDK's second-channel callback (com.cmcc.aoe.sdk); see AoiSDK.
package com.cmcc.aoe.sdk;

import android.content.Context;

public abstract class AoiSecondCallback {
    public abstract void onInit(int resultCode, String token);

    public abstract void onNotifyData(int resultCode, byte[] data);

    public abstract void setContext(Context context);
}
