/*
 * Broadcast receiver that holds timing fields and an upgrade logic object for upgrade checks.
 * onReceive has an empty body; checkUpgradeFromLoginResponse logs a marker and hands the check to
 * mUpgradeLogic.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.sdk.backup.util.LogUtil;

public class UpdateReceiver  extends BroadcastReceiver{
    Context context;
    IUpgradeLogic mUpgradeLogic;
    long strBeginTimeValue = 0;
    long strLastTimeValue = 0;
    /**
     * Works out to 604800000 ms; the l suffixes keep the product in long arithmetic.
     */
    public final long LISTENER_TIME = 
            1000l*60l*60l*24l*7l; // 7天
      public final long BEGINING_TIME = 
            8640000L;

    public void checkUpgradeFromLoginResponse() {
        LogUtil.d("LOG","timeversion:begin");
        // Requires mUpgradeLogic to be non-null before this call.
        mUpgradeLogic.checkUpgrateServiceResponse() ;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
