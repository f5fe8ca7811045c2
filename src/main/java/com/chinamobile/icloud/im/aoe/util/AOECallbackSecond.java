/*
 * Handles a second push channel's callbacks. Registration is logged and reported to the
 * AOEServiceHelper singleton. Incoming data is logged and rebroadcast with the same action and
 * extras that AOECallback uses, so one receiver can serve both channels. mContext comes from
 * setContext and must be set first.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.cmcc.aoe.sdk.AoiSecondCallback;

public class AOECallbackSecond extends AoiSecondCallback {


    private Context mContext;


    public void onInit(int resultCode, String token) {
        Log.i("Caiyun", "AOECallbackSecond onInit");
        ContactManager.init(mContext);
        ContactManager.getInstance().writeToLogJson("AOECallbackSecond"+"有推推送注册成功,token："+token,0);
        // The token is logged above and passed to onRegister as the result message.
        AOEServiceHelper.getInstance(mContext).onRegister(resultCode, token);
    }

    public void onNotifyData(int resultCode, byte[] data) {
        Log.i("Caiyun", "AOECallbackSecond onAoeNotifyData");
        // Unlike AOECallback, this method has no helper check, so every notification is broadcast
        // as long as a context is set.
        if(null!=data){
            ContactManager.init(mContext);
            ContactManager.getInstance().writeToLogJson("AOECallbackSecond"+"接收到推送信息"+new String(data),0);
        }
        Intent push = new Intent("com.aoe.AOESERVICE.NotifyData");
        push.putExtra("resultCode", resultCode);
        push.putExtra("resultMsg", data);
        if (null != mContext) {
            push.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(push);
        }
    }

    public void setContext(Context context){
        this.mContext=context;
    }


}
