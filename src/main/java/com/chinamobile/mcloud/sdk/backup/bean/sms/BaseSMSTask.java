package com.chinamobile.mcloud.sdk.backup.bean.sms;

import android.content.Context;

/**
 * A message backup or restore run: its context and the callback told of its end. Whether its
 * result is shown to the user is shared by all runs.
 */
public abstract class BaseSMSTask {
    /**
     * volatile, so a flag set on one thread is seen by runs on other threads without a lock.
     */
    private static volatile boolean sShowNoticy;

    protected Context mContext;
    protected SMSRcsCallback callback;

    public static boolean isShowNoticy() {
        return sShowNoticy;
    }

    public static void setShowNoticy(boolean showNoticy) {
        sShowNoticy = showNoticy;
    }
}
