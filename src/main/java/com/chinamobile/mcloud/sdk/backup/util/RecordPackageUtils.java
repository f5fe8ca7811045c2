/*
 * Keeps one shared, lazily created instance that maps mode ids to RecordPackage objects. Packages
 * are created on first lookup and cached until release. init stores the context and starts the
 * shared RecordPackageQueue. release stops and clears that queue and empties the map. A separate
 * helper rewrites event ids by replacing dots and spaces with underscores.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.RecordPackage;
import com.chinamobile.mcloud.sdk.backup.bean.RecordPackageQueue;

import java.util.HashMap;

/**
 * Package引用表维护类
 */
public class RecordPackageUtils {
    /**
     * Holds at most one RecordPackage per mode id, filled by get and emptied by release.
     */
    private HashMap<String, RecordPackage> packageMap = null;
    private Context context;
    private static RecordPackageUtils mInstance;

    private RecordPackageUtils() {
        packageMap = new HashMap<String, RecordPackage>();
    }

    /**
     * Synchronized so that concurrent first callers still end up sharing a single instance.
     */
    public static synchronized RecordPackageUtils getInstance() {
        if (mInstance == null)
            mInstance = new RecordPackageUtils();
        return mInstance;
    }

    /**
     * Initializes the queue with the context before starting it.
     */
    public void init(Context context) {
        this.context = context;

        RecordPackageQueue.getInstance().init(context);
        RecordPackageQueue.getInstance().start();
    }


    public void release() {
        RecordPackageQueue.getInstance().stop();
        RecordPackageQueue.getInstance().clear();
        if(packageMap != null) packageMap.clear();
    }

    /**
     * Null or empty ids return null without touching the map. Otherwise the cached package is
     * returned, or a new one is created and stored. For example, two calls with "m1" return the
     * same object.
     */
    public RecordPackage get(String modeId) {
        if (modeId == null || modeId.length() == 0)
            return null;

        RecordPackage rp = packageMap.get(modeId);
        if(rp == null)
        {
            rp = new RecordPackage(modeId);
            packageMap.put(modeId, rp);
        }
        return rp;
    }


    /**
     * For example, "a.b c" becomes "a_b_c". Null or empty input returns null, and an id with
     * neither character is returned unchanged.
     */
    public String  ToUMengEvenID(String oEvenId)
    {
        if (oEvenId == null || oEvenId.length() == 0)
            return null;
        String nEvenId;
        if(oEvenId.contains(".") || oEvenId.contains(" "))
        {
            nEvenId = oEvenId.replace(".", "_");
            nEvenId = nEvenId.replace(" ", "_");
        }
        else
        {
            nEvenId = oEvenId;
        }
        return nEvenId;
    }
}
