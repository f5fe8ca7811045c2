/*
 * Static entry points that turn a record key into a stored and possibly uploaded record. Each call
 * fetches the package cached for the key and fills its builder's default fields from a context via
 * setDefault. It may also set the extra other field. It then calls finish(true), which stamps the
 * times and a success result and queues a copy for the background worker.
 */
package com.chinamobile.mcloud.sdk.base.record;

import android.content.Context;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.record.core.CloudSdkRecordPackage;
import com.chinamobile.mcloud.sdk.base.record.core.CloudSdkRecordPackageUtils;
import com.chinamobile.mcloud.sdk.base.util.Logger;

public class CloudSdkRecordUtil {
    /**
     * 埋点page_load事件触发
     * 
     * @param pageKey
     */
    public static void onPageLoad(String pageKey) {
		// Returns before touching the package, because setDefault needs the global context.
		if (CloudSdkApplication.getInstance().getGlobalContext()==null){
			Logger.e("CloudSdkRecordUtil", "CloudSdkApplication is null !");
			return;
		}
        CloudSdkRecordPackage recordPackage = CloudSdkRecordPackageUtils.getInstance().get(pageKey);
                recordPackage.builder()
                .setDefault(CloudSdkApplication.getInstance().getGlobalContext());
        recordPackage.finish(true);
    }

	public static void onRecordEvent(Context context, String key, String other) {
		// The key must be non-empty, since get() returns null for a null or empty key. The package
		// and its builder are shared by every call with the same key.
		CloudSdkRecordPackage recordPackage = CloudSdkRecordPackageUtils.getInstance().get(key);
				recordPackage.builder()
				.setDefault(context)
				.setOther(other);
		recordPackage.finish(true);
	}

    public static void onRecordEvent(Context context, String key) {
        CloudSdkRecordPackage recordPackage = CloudSdkRecordPackageUtils.getInstance().get(key);
        recordPackage.builder()
                .setDefault(context);
        recordPackage.finish(true);
    }

    public static void onPagePauseSimple(Context context, String pageKey){
    }
}
