/*
 * Keeps one CloudSdkRecordPackage per record key and sets up the background queue. init() hands
 * the context to CloudSdkRecordPackageQueue and starts its worker, so it must run before recorded
 * events can be processed. release() stops and clears the queue and drops all cached packages.
 */
package com.chinamobile.mcloud.sdk.base.record.core;

import android.content.Context;

import java.util.HashMap;

public class CloudSdkRecordPackageUtils {

	private static CloudSdkRecordPackageUtils mInstance = null;

	private Context context;
    private HashMap<String, CloudSdkRecordPackage> packageMap = null;
    
    private CloudSdkRecordPackageUtils() {
	    packageMap = new HashMap<String, CloudSdkRecordPackage>();
    }    

	public synchronized static CloudSdkRecordPackageUtils getInstance() {
		if (mInstance == null) {
			mInstance = new CloudSdkRecordPackageUtils();
		}
		return mInstance;
	}
    
    public void init(Context context) {
    	this.context = context;
    	CloudSdkRecordPackageQueue.getInstance().init(context);
    	CloudSdkRecordPackageQueue.getInstance().start();
    }
    
    public void release() {
    	CloudSdkRecordPackageQueue.getInstance().stop();
    	CloudSdkRecordPackageQueue.getInstance().clear();
    	
    	if (packageMap != null) {
    		packageMap.clear();
    	}
    }
    
    public CloudSdkRecordPackage get(String key) {
    	
    	// A null or empty key yields null, which callers must check before using the result.
    	if (key == null || key.length() == 0) {
    		return null;
    	}
    	
    	CloudSdkRecordPackage info = packageMap.get(key);
    	// The first request for a key creates and caches its package. Later requests return the
    	// same instance, so its builder state is shared.
    	if (info == null) {
    		info = new CloudSdkRecordPackage(key);
    		packageMap.put(key, info);
    	}
    	return info;
    }

    /**
     * Replaces every dot and space with an underscore, so SDK.Android.pcloud.click.upload becomes
     * SDK_Android_pcloud_click_upload. Other keys are returned unchanged.
     */
    public String ToUMengEvenID(String key) {
        if (key == null || key.length() == 0) {
            return null;
        }

        // 将 "." 和空格替换为 "_"
        if (key.contains(".") || key.contains(" "))
        {
            key = key.replace(".", "_");
            key = key.replace(" ", "_");
        }

        return key;
    }
}
