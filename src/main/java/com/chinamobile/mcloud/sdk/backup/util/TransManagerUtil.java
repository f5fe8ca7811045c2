/*
 * Static facade over one lazily created TransferDataManager. Every public method calls initManager
 * first, then passes its arguments to the matching manager method: transfer task queries,
 * picture-quality records, id-to-path records and auto-backup tasks keyed by phone. The manager is
 * built from the first context it receives and reused afterwards, so later context arguments have
 * no effect.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.BackupTask;
import com.chinamobile.mcloud.sdk.backup.bean.Base;
import com.chinamobile.mcloud.sdk.backup.manager.TransferDataManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;

import java.util.List;

public class TransManagerUtil {
	
	/**
	 * Shared by all callers and built once; it is null until the first call to a public method.
	 */
	private static TransferDataManager dataManager = null;
	
	private TransManagerUtil(){};
	
	protected static void initManager(Context context) {
		if(dataManager == null) {
			// A null context falls back to the SDK's global context, so callers may pass null.
			if(context == null) {
				context = CloudSdkApplication.getInstance().getGlobalContext();
			}
			dataManager = new TransferDataManager(context);
		}
		
	}
	
	/**
	 * 查询备份、恢复的任务
	 */
	public static Base queryTransferTask(Context context,String taskID){
		initManager(context);
		return dataManager.queryTransferTask(taskID);	
		
	}

    public static void addPicQuality(Context context, String fileID, String shotTime, String quality) {
        initManager(context);
        dataManager.addPicQuality(fileID, shotTime, quality);
    }

    public static void addIdPathRecord(Context context, String fileID, int localType, String filePath) {
        initManager(context);
        dataManager.addIdPathRecord(fileID, localType, filePath);
    }

    /**
     * Passes the file ID to removePicQuality, which is the counterpart of addPicQuality.
     */
    public static void removeQuality(Context context, String fileID) {
        initManager(context);
        dataManager.removePicQuality(fileID);
    }
	
	public static void addAutoTask(Context context, String phone, String lastDateTaken) {
		initManager(context);
		dataManager.addAutoTask(phone, lastDateTaken);
	}
	
	public static void clearAutoTask(Context context, String phone) {
		initManager(context);
		dataManager.clearAutoTask(phone);
	}
	
	public static void updateAutoTask(Context context,BackupTask task) {
		initManager(context);
		dataManager.updateAutoTask(task);
	}
	
	/**
	 * Returns whatever list the manager loads for this phone.
	 */
	public static List<BackupTask> load(Context context, String phone) {
		initManager(context);
		return dataManager.load(phone);        
	}
}
