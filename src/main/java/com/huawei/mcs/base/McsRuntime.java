package com.huawei.mcs.base;

import android.app.Application;
import android.content.Context;

import com.huawei.mcs.base.config.McsConfig;

/**
 * The MCS client's start: keeps the application context every part of the client reads, and
 * loads the client's configuration (its defaults, then the saved configuration file).
 */
public final class McsRuntime {
    private static Context context;

    private McsRuntime() {
    }

    public static void init(Application application) {
        // Set before McsConfig.init, since ConfigUtil's file and key helpers reach the context
        // through getContext(). Null until init runs.
        context = application.getApplicationContext();
        McsConfig.init(context);
    }

    public static Context getContext() {
        return context;
    }
}
