/*
 * Receives push-service events from the SDK base class and passes them on. onInit creates the
 * shared AOEServiceHelper with this callback and reports the registration result to it.
 * onNotifyData forwards incoming data to that helper, logs it and rebroadcasts it inside the app.
 * setContext must be called before onInit, because both the helper and the logging use mContext.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.cmcc.aoe.sdk.AoiCallback;

public class AOECallback extends AoiCallback {


    private AOEServiceHelper aoeServiceHelper;

    private Context mContext;


    public void onFindToken(int resultCode,String resultMessage) {
    }

    public void onInit(int resultCode,String resultMessage) {

        aoeServiceHelper = AOEServiceHelper.getInstance(mContext, this);
        aoeServiceHelper.onRegister(resultCode,resultMessage);
    }

    public void onNotifyData(int resultCode, byte[] resultMsg) {

        // No helper exists until onInit has run, so data arriving earlier is dropped without a log
        // entry or a broadcast.
        if (aoeServiceHelper == null) {
            return;
        }
        aoeServiceHelper.onNotifyData(resultCode,resultMsg);
        if(null!=resultMsg){
            ContactManager.init(mContext);
            ContactManager.getInstance().writeToLogJson("AOECallback"+"接收到推送信息"+new String(resultMsg),0);
        }
        Intent push = new Intent("com.aoe.AOESERVICE.NotifyData");
        push.putExtra("resultCode", resultCode);
        push.putExtra("resultMsg", resultMsg);
        if(null!=mContext) {
            // Restricting the broadcast to this app's own package keeps the payload from reaching
            // other apps.
            push.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(push);
        }
    }

    public void onPostData(int resultCode, byte[] resultMsg) {
        if(aoeServiceHelper != null) aoeServiceHelper.onPostData(resultCode,resultMsg);
    }


    public void onState(int aoeRunState) {
        ContactManager.init(mContext);
        ContactManager.getInstance().writeToLogJson("当前的推送服务运行状态"+aoeRunState,0);
    }

    public void onUnregister(int resultCode) {
    }

    @Override
    public void setContext(Context context){
        this.mContext=context;
    }
}
