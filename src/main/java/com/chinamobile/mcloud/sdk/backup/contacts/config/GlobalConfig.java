/*
 * Keeps one lazily created, process-wide instance holding a contacts status integer that starts at
 * a fixed value and is replaced only through its setter.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.config;

public class GlobalConfig {

    private static GlobalConfig mInstance;
    private int mContactsStatus = 0X5000000B;

    public static synchronized GlobalConfig getInstance() {
        if (mInstance == null) mInstance = new GlobalConfig();
        return mInstance;
    }


    public void setmContactsStatus(int mContactsStatus) {
        this.mContactsStatus = mContactsStatus;
    }

}
