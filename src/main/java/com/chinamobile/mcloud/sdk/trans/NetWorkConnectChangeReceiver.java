package com.chinamobile.mcloud.sdk.trans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;

/**
 * Registered by TransferUtil.init: when the network goes, the running and waiting transfers are
 * set to wait for it; when it comes back, those transfers start again.
 */
public class NetWorkConnectChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWorkConnectChange";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        // Reads the current active network rather than the intent, so repeated broadcasts of the
        // same state run the same calls again.
        boolean connected = NetworkUtil.isActiveNetworkConnected(context);
        Logger.i(TAG, "network connected: " + connected);
        if (connected) {
            DownLoadUtil.getInstance().reDownload();
            UploadUtil.getInstance().reUpload();
        } else {
            DownLoadUtil.getInstance().waitNet();
            UploadUtil.getInstance().waitNet();
        }
    }
}
