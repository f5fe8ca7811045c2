package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;

import java.util.List;

/**
 * Contract between the auto-sync (automatic photo and video upload) logic and its callers.
 */
public interface IAutoSyncLogic {

	/**
	 * 新用户首次打开自动同步照片到云端
	 */
	public void addInitialTasks();

	/**
	 * 照片自动同步信息的初始化
	 * 
	 * @param context
	 */
	public void loadAutoSyncInfo(Context context);

	/**
	 * 同步照片信息的清空
	 * 
	 * @param context
	 */
	public void clearAutoSyncInfo(Context context);

	/**
	 * 照片增量上传监听
	 */
	public void startPICObserver();

	/**
	 * 更新网络情况给逻辑层
	 */
	public void handleNetworkChange();

	/**
	 * 程序进入前台时通知逻辑层
	 */
	public void handleEnteringForeground();

	/**
	 * 外部逻辑发送信息给逻辑层
	 * 
	 * @param msg
	 */
	public void sendMessageToLogic(Message msg);

	/**
	 * 检测数据库中备份信息数量
	 * 
	 * @param paths
	 */
	public void getBackupCount(List<String> paths);

	/**
	 * Unlike getBackupCount, this returns the count for the given paths instead of returning
	 * nothing.
	 */
	public int getBuckupAllCount(List<String> paths);

	/**
	 * Overload of startPICObserver that takes the context and a handler.
	 */
	public void startPICObserver(Context context, Handler mAutoSyncHandler);

	/**
	 * 开启自动上传
	 * 
	 * @param context
	 * @param mAllDirs
	 * @param enable
	 * @param startTime
	 */
	public long insertSyncDir(Context context, List<AlbumDirectory> mAllDirs, String enable, long startTime);

	public void updatePICSyncDirInfo(List<String> catalogID, boolean enabled, String catalogName, boolean enable,
			boolean isReset);

	/**
	 * 关闭自动上传
	 * 
	 * @param context
	 * @param catalogName
	 * @return
	 */
	long deleteSyncDir(Context context, String catalogName);

	/**
	 * 刷新缩略图
	 * 
	 * @param id
	 */
	public void sendInfoUpdateMedia(String id);

	/**
	 * 查询快速备份数据库中是否有刚刚拍摄的图片 有则列入自动备份
	 * 
	 * @param lastImage
	 */
	public void insertQuickPhotoRecords(String lastImage);

	/**
	 * 通知上传完成
	 * 
	 * @param action
	 */
	public void finishTask(TaskEnum.TaskActionType action);

	/**
	 * 增量备份照片数量
	 * 
	 * @return
	 */
	public int getAlbumCount();
}
