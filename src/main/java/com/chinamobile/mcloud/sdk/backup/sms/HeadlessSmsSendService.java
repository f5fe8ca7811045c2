/*
 * Service stub whose onBind returns null and which defines nothing else.
 */
package com.chinamobile.mcloud.sdk.backup.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeadlessSmsSendService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
