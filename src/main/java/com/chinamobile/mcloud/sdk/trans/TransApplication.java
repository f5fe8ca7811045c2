/*
 * Module entry point the SDK calls with the host Application. init stores it as the static context
 * and sets up transfers through TransferUtil. signOut does nothing.
 */
package com.chinamobile.mcloud.sdk.trans;

import android.app.Application;
import android.content.Context;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;

public class TransApplication implements CloudSdkApplication.IApplication {
    public static Application mApplication;
    public static Context mContext;

    @Override
    public void init(Application application) {
        mContext = application;

        if (mContext != null) {
            TransferUtil.init(mContext);
        }
    }

    @Override
    public void signOut(Application application) {

    }
}
