package com.chinamobile.mcloud.sdk.backup.contacts;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.aoe.util.AOEServiceHelper;
import com.chinamobile.icloud.im.permission.PermissionManage;

/**
 * The contacts push: registers this device with the contacts server (device/reg) so the server
 * can tell it of changes, and keeps the push client running while started.
 */
public class PushService extends Service {
    /**
     * Sent as the registration's source; LoginContactsTask uses the same string as its channel id.
     */
    private static final String FROM = "mcontact_sdk_huawei";

    public static void deviceRegister(Context context) {
        deviceRegister(context, null);
    }

    /** Registers on a worker thread; the callback hears of permissions that were missing. */
    public static void deviceRegister(final Context context, final PermissionManage.ICheckPermission checkPermission) {
        // Each call starts its own thread, so two calls run doRegister twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AOEHelperUtils.doRegister(context, versionName(context), FROM, checkPermission);
            }
        }).start();
    }

    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AOEServiceHelper.getInstance(getApplicationContext());
        // START_STICKY asks the system to restart the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only: binding returns null.
        return null;
    }
}
