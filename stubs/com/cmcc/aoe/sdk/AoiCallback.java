// Stand-in for the AOE push SDK's callback (com.cmcc.aoe.sdk); see AoiSDK.
package com.cmcc.aoe.sdk;

import android.content.Context;

public abstract class AoiCallback {
    public abstract void onInit(int resultCode, String resultMessage);

    public abstract void onNotifyData(int resultCode, byte[] resultMsg);

    public abstract void onPostData(int resultCode, byte[] resultMsg);

    public abstract void onState(int aoeRunState);

    public abstract void onUnregister(int resultCode);

    public abstract void onFindToken(int resultCode, String resultMessage);

    public abstract void setContext(Context context);
}
