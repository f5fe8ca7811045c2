/*
 * Drives automatic backup of local WeChat files to the cloud as a process-wide singleton. start,
 * addBackup and the type-change methods collect file nodes through WechatLocalFileFilterUtils,
 * drop those already queued or invalid, record them in LocalFileTable and queue them on
 * WechatBackupTask. Before running, the condition checks require a login, auto backup switched on,
 * files to back up and a suitable network, and otherwise pause with a reason code. The task
 * reports each finished file through updateSuccess or updateFail; these feed the shared counters
 * into calcOverallProgress, which throttles progress messages and settles the final status once
 * the queue is empty. Status goes to WeChatBackupStatusManager and events go out through
 * MessageCenter, and most state changes run on ThreadUtils worker threads.
 */
package com.chinamobile.mcloud.sdk.backup.wechat;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.NetworkUtil;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.manager.NewContentManager;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.LocalFileInfo;
import com.chinamobile.mcloud.sdk.backup.wechat.db.LocalFileTable;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.TransferActionMessage;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.WechatMessage;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.huawei.mcs.ability.net.NetConstant;
import com.huawei.mcs.ability.net.NetInfo;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.operation.Md5Cache;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class WeChatBackupManager {
	/**
	 * Stored as the root catalog id of every LocalFileInfo row that transferValidData builds.
	 */
	private static final String DEFAULT_WECHAT_BACKUP_RID = "defaule_wechat_backup_rid";
	private static final String TAG = "WeChatBackupManager";
	/**
	 * Reason codes for pause; setBackupPauseStatus maps each one to a localized tip, and any other
	 * value leaves the tip empty.
	 */
	public static final int PAUSE_NO_WIFI = 1;
	public static final int PAUSE_NO_NETWORK = 2;
	public static final int PAUSE_NO_SPACE = 3;
	public static final int PAUSE_LOW_BATTERY = 4;
	
	public static final String WECHAT_IMAGE_REMOTE_PATH = "来自微信备份/图片";
	public static final String WECHAT_DOCUMENT_REMOTE_PATH = "来自微信备份/文档";
	public static final String WECHAT_VEDIO_REMOTE_PATH = "来自微信备份/视频";
	public static final String WECHAT_OTHER_REMOTE_PATH = "来自微信备份/其他";

	/**
	 * Kept in step with the per-type switches in WeChatBackupConfig by initBackupTypes, changed by
	 * the add/remove-by-type methods and cleared by stop.
	 */
	private HashSet<FileNode.Type> backupTypes = new HashSet<>();
	
	private Context context;
	
	private WechatBackupCallback callback;


	/**
	 * Counts queued files, not bytes: each addBackup call adds the number of nodes it queued, and
	 * it is the denominator of the overall progress.
	 */
	private float totalSize;
	/**
	 * Overall progress fraction, clamped to at most 1; addBackup sets it to -1 so the next
	 * calculation can only move it up from there.
	 */
	private float progress;
	/**
	 * Finished-file counters fed by updateFail and updateSuccess and read by calcOverallProgress
	 * and setBackupCompleteStatus.
	 */
	private int fail;
	private int sucesss;

	/**
	 * Time of the last progress message, used to send at most one every 3000 ms.
	 */
	private long lastReportProgressTime = 0;
	
	private WeChatBackupManager(){
	}

	/**
	 * The holder class is loaded the first time getInstance runs, so the single instance is built
	 * lazily and only once.
	 */
	private static class SingletonHolder {
		private static final WeChatBackupManager INSTANCE = new WeChatBackupManager();
	}
	
	public static WeChatBackupManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 *开始自动备份
	 */
	public void start(){
		LogUtil.i(TAG,"wechat backup start");
		// init runs on the caller's thread, so context, callback and the task binding are set
		// before the worker reads them.
		init();
		ThreadUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				boolean isAutoBackup  = WeChatBackupConfig.hasOpenAutoBackup(context);
				LogUtil.i(TAG,"wechat backup start isAutoBackup:"+isAutoBackup);
				if(isAutoBackup){
					//添加备份数据
					List<FileNode> backupData = WechatLocalFileFilterUtils.getWeChatLists(context);
					addBackup(backupData);
					
					tryExecByCondition();
				}
			}
		});
	}

	/**
	 * Must run before the task is used: it binds WechatBackupTask to this manager and to a
	 * callback that is created once and then reused.
	 */
	private void init() {
		//初始化
		context = CloudSdkApplication.getInstance().getGlobalContext();
		if(callback == null){
			callback = new WechatBackupCallback(context);
		}
		initBackupTypes();
		WechatBackupTask.getInstance().init(this, callback);
	}
	
	/**
	 * 初始化备份类型：图片，视频，文档，其他
	 */
	private void initBackupTypes() {
		if(WeChatBackupConfig.hasBackupImageFileType(context)){
			backupTypes.add(FileNode.Type.photo);
		}else{
			backupTypes.remove(FileNode.Type.photo);
		}
		if(WeChatBackupConfig.hasBackupVideoFileType(context)){
			backupTypes.add(FileNode.Type.video);
		}else{
			backupTypes.remove(FileNode.Type.video);
		}
		if(WeChatBackupConfig.hasBackupDocFileType(context)){
			backupTypes.add(FileNode.Type.document);
		}else{
			backupTypes.remove(FileNode.Type.document);
		}
		if(WeChatBackupConfig.hasBackupOtherFileType(context)){
			backupTypes.add(FileNode.Type.all);
		}else{
			backupTypes.remove(FileNode.Type.all);
		}
	}

	/**
	 * Starts the queue directly with exec rather than resume. Wi-Fi always qualifies, mobile data
	 * only when the only-Wi-Fi setting is off, and with no network the pause reason follows that
	 * setting.
	 */
	private void tryExecByCondition() {
		if(!GlobalConfig.getInstance().isLogined(context)){
			return;
		}

		boolean isOnlyWifi = ConfigUtil.getWeChatBackupOnlyWifiSet(context);
		List<FileNode> backupData = WechatLocalFileFilterUtils.getWeChatLists(context);
		boolean isAutoBackup  = WeChatBackupConfig.hasOpenAutoBackup(context);
		if(isAutoBackup){
			// An empty scan puts the status back to stop with the pending-backup note, even when
			// tasks are already queued.
			if(backupData == null || backupData.size() <=0){
				WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACKUP_TASK_STOP);
				MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
				WeChatBackupConfig.saveBackupStopInfo(context,"待备份");
				return;
			}
			if (NetworkUtil.checkNetworkV2(context)) {
				if(isLowBattery()){
					pause(PAUSE_LOW_BATTERY);
				}else if ((NetworkUtil.isWifi(context))){
					setBackupStartStatus();
					WechatBackupTask.getInstance().exec();
				}else if(!isOnlyWifi){
					setBackupStartStatus();
					WechatBackupTask.getInstance().exec();
				}else{
					pause(PAUSE_NO_WIFI);
				}
			}else{
				pause(isOnlyWifi?PAUSE_NO_WIFI:PAUSE_NO_NETWORK);
			}
		}
	}
	
	/**
	 * 添加备份数据
	 * @param backupData
	 */
	public void addBackup(List<FileNode> backupData){
		// Only null returns early here; an empty list still reaches the database insert and
		// addTasks with a zero-length array.
		if(backupData == null){
			LogUtil.i(TAG,"wechat backup addBackup 需备份数据为空");
			return;
		}
		LogUtil.i(TAG,"wechat backup addBackup 需备份数据："+(backupData == null? 0:backupData.size()));
		
		//过滤正在备份的数据
		filterBackupingData(backupData);
		
		//筛选备份数据过滤大小为0的文件
		ArrayList<LocalFileInfo> validLocalInfos = transferValidData(context,backupData);
		
		//插入数据库
		LocalFileTable.insertLocalFiles(context, validLocalInfos);
		
		//开始备份
		progress = -1.0f;
		String taskId = UUID.randomUUID().toString();
		
		// Every node added in one call shares the same random task id.
		FileNode[] array = backupData.toArray(new FileNode[backupData == null || backupData.isEmpty() ? 0 : backupData.size()]);
		WechatBackupTask.getInstance().addTasks(array,null,TransNode.Type.weChatUpload,FileNode.Type.all,taskId);
		// Example: queuing 4 files on top of an earlier 6 makes totalSize 10, so each finished
		// file later moves progress by about 0.1.
		totalSize += backupData.size();
		
		// Only a stopped backup is restarted here; while the queue is running or paused, the new
		// tasks wait for that flow.
		if(WeChatBackupStatusManager.getInstance().getBackupStatus() == WeChatBackupStatusManager.BACKUP_TASK_STOP){
			tryExecByCondition();
		}
	}

	/**
	 * 过滤已在执行中的任务
	 * @param backupData
	 */
	private void filterBackupingData(List<FileNode> backupData) {
		if(backupData == null || backupData.isEmpty()){
			return;
		}
		TransNode[] transNodes = WechatBackupTask.getInstance().getCurTaskLst();
		if(transNodes != null && transNodes.length > 0){
			Iterator<FileNode> iterator = backupData.iterator();
			while(iterator != null && iterator.hasNext()){
				FileNode fileNode = iterator.next();
				for(TransNode transNode : transNodes){
					if(transNode != null 
							&& !TextUtils.isEmpty(transNode.localPath)
							&& fileNode != null && transNode.localPath.equals(fileNode.localPath)
							
							) {
						iterator.remove();
						break;
					}
				}
			}
		}
		
	}

	/**
	 * 根据当前条件处理备份
	 */
	public void handleBackupByCondition(){
		if(context == null){
			context = CloudSdkApplication.getInstance().getGlobalContext();
		}
		if(!GlobalConfig.getInstance().isLogined(context)){
			LogUtil.i(TAG,"wechat backup handleBackupByCondition no login ");
			return;
		}

		List<FileNode> backupData = WechatLocalFileFilterUtils.getWeChatLists(context);
		boolean isAvaiable = NetworkUtil.checkNetworkV2(context);
		LogUtil.i(TAG,"wechat backup handleBackupByCondition 网络连接："+isAvaiable);
		boolean isOnlyWifi = ConfigUtil.getWeChatBackupOnlyWifiSet(context);
		LogUtil.i(TAG,"wechat backup handleBackupByCondition isOnlyWifi:"+isOnlyWifi);
		if(WeChatBackupConfig.hasOpenAutoBackup(context)){
			// With auto backup off, the method does nothing after the login check.
			if( backupData == null || backupData.size() <=0){
				WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACKUP_TASK_STOP);
				MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
				WeChatBackupConfig.saveBackupStopInfo(context,"待备份");
				return;
			}
			if (isAvaiable) {
				if(isLowBattery()){
					pause(PAUSE_LOW_BATTERY);
				}else if(NetworkUtil.isWifi(context)){
					LogUtil.i(TAG,"wechat backup handleBackupByCondition wifi连接");
					resume();
				}else{
					LogUtil.i(TAG,"wechat backup handleBackupByCondition wifi断开 暂停");
					if(!isOnlyWifi){
						resume();
					}else{
						pause(PAUSE_NO_WIFI);
					}
				}
			}else{
				pause(isOnlyWifi?PAUSE_NO_WIFI:PAUSE_NO_NETWORK);
			}
		}
	}
	
	/**
	 * 处理网络变化
	 */
	public void handleNetworkChange(){
		LogUtil.i(TAG,"wechat backup handleNetworkChange ");
		handleBackupByCondition();
	}
	/**
	 * 处理网络变化
	 * @param info
	 */
	public void handleNetworkChange(NetInfo info) {
		if(context == null){
			context = CloudSdkApplication.getInstance().getGlobalContext();
		}
		if(!GlobalConfig.getInstance().isLogined(context)){
			LogUtil.i(TAG,"wechat backup handleNetworkChange netinfo no login ");
			return;
		}
		if(info == null)
			return;
		LogUtil.i(TAG,"wechat backup 网络变化:"+(info == null? "null":info.netState));
		
		boolean isOnlyWifi = ConfigUtil.getWeChatBackupOnlyWifiSet(context);
		
		List<FileNode> backupData = WechatLocalFileFilterUtils.getWeChatLists(context);
		if(WeChatBackupConfig.hasOpenAutoBackup(context)){
			if( backupData == null || backupData.size() <=0){
				WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACKUP_TASK_STOP);
				MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
				WeChatBackupConfig.saveBackupStopInfo(context,"待备份");
				return;
			}
			if (NetConstant.NetState.Stable == info.netState) {
				if(isLowBattery()){
					pause(PAUSE_LOW_BATTERY);
				}else if(NetConstant.NetType.WIFI == info.netType){
					resume();
				}else if(!isOnlyWifi){
					resume();
				}else{
					pause(PAUSE_NO_WIFI);
				}
			}else{
				pause(isOnlyWifi?PAUSE_NO_WIFI:PAUSE_NO_NETWORK);
			}
		}
	}


	/**
	 * 恢复自动备份
	 */
	public void resume() {
		LogUtil.i(TAG,"wechat backup resume");
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if(WeChatBackupConfig.hasOpenAutoBackup(context)){
						LogUtil.i(TAG,"wechat backup resume start");
						boolean forceStart = true;
						setBackupStartStatus();
						TransNode[] nodes = WechatBackupTask.getInstance().list();
						if (nodes == null) {
							return;
						}
						for (TransNode node : nodes) {
							WechatBackupTask.getInstance().startTask(node.id,forceStart);
							// Only the first startTask call gets forceStart true.
							forceStart = false;
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}
	
	/**
	 * 暂停自动备份
	 */
	public void pause(final int reason) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					LogUtil.i(TAG,"wechat backup pause 暂停自动备份:"+reason);
					if(!WeChatBackupConfig.hasOpenAutoBackup(context)){
						LogUtil.i(TAG,"wechat backup pause 自动备份关闭状态，无需暂停");
						return;
					}

					WechatBackupTask.getInstance().pause();
					setBackupPauseStatus(reason);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 设置备份开始状态
	 */
	private void setBackupStartStatus() {
		if(WechatBackupTask.getInstance().getCurTaskLst().length == 0){
			WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACKUP_TASK_STOP);
			MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
			WeChatBackupConfig.saveBackupStopInfo(context,"待备份");
		}else{
			WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACK_UP_TASK_RUNNING);
			WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(WechatBackupTask.getInstance().getCurTaskLst().length);
			MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_START);
		}
	}
	
	/**
	 * 设置备份暂停而未完成状态
	 * @param reason
	 */
	private void setBackupPauseStatus(int reason) {
		String pauseReason = "";
		switch (reason){
			case PAUSE_NO_WIFI:
				pauseReason = context.getString(R.string.wechat_backup_pause_tip_no_wifi);
				break;
			case PAUSE_NO_NETWORK:
				pauseReason = context.getString(R.string.wechat_backup_pause_tip_no_network);
				break;
			case PAUSE_NO_SPACE:
				pauseReason = context.getString(R.string.wechat_backup_pause_tip_no_space);
				break;
			case PAUSE_LOW_BATTERY:
				pauseReason = context.getString(R.string.wechat_backup_pause_tip_low_battery);
				break;
			default:
				break;
		}
		WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACKUP_TASK_PAUSE);
		WeChatBackupStatusManager.getInstance().setBackupPauseInfo(pauseReason);
		
		MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_PAUSE);
		
	}


	/**
	 * 备份完成
	 */
	private void setBackupCompleteStatus() {
		if(sucesss == 0){
			if(WeChatBackupStatusManager.getInstance().getBackupStatus() != WeChatBackupStatusManager.BACK_UP_TASK_RUNNING){
				return;
			}
			if(fail > 0){
				fail = 0;
				WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACKUP_TASK_STOP);
				MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_FAIL);
				WeChatBackupConfig.saveBackupStopInfo(context,"备份失败");
			}else{
				WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACKUP_TASK_STOP);
				MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_FILE_COUNT_IS_NULL);
				WeChatBackupConfig.saveBackupStopInfo(context,"待备份");
			}
		}else{
			// With successes, the tip text is built from the success count and a formatted
			// timestamp, then kept in the status manager and saved in the config.
			long currentTime = System.currentTimeMillis();
			String time = DateUtil.format(currentTime, "yyyy/MM/dd HH:mm:ss");
			String succeedInfo = String.format(context.getString(R.string.wechat_backup_succeed_tip_format),sucesss,time);
			//完成
			WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(0);
			WeChatBackupStatusManager.getInstance().putBackupSucceedInfo(succeedInfo);
			
			WeChatBackupConfig.saveBackupSucceedInfo(context, succeedInfo);
			WeChatBackupConfig.saveBackupSucceedTime(context, currentTime);
			// sucesss is zeroed so the next round counts from zero, but only the running state is
			// switched to stop and announced as success.
			sucesss = 0;
			
			if(WeChatBackupStatusManager.getInstance().getBackupStatus() == WeChatBackupStatusManager.BACK_UP_TASK_RUNNING){
				WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACKUP_TASK_STOP);
				
				MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_SUCCESS);
			}
			
		}
	}
	
	/**
	 * 停止备份
	 */
	public void stop(){
		ThreadUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_STOPPING);
				try{
					LogUtil.i(TAG,"wechat backup stop 停止自动备份");
					TransNode[] nodes = WechatBackupTask.getInstance().list();
					if(nodes == null){
						LogUtil.i(TAG,"wechat backup stop 无任务需停止");
						return;
					}
					for(TransNode node : nodes){
						if(StringUtil.isNullOrEmpty(node.id)){
							return;
						}
						WechatBackupTask.getInstance().removeTaskInMem(node.id);
						WechatBackupTask.getInstance().cancelTask(node);
					}
					backupTypes.clear();
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					// This runs in a finally block, so status is reset and the stop notification is
					// sent even if cancelling threw or the try block returned early.
					WeChatBackupStatusManager.getInstance().reSet();
					MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_STOPPED);
				}
			}
		});
	}
	

	/**
	 * 筛选备份数据
	 * @param context
	 * @param nodes
	 */
	private ArrayList<LocalFileInfo> transferValidData(Context context, List<FileNode> nodes) {
		LogUtil.i(TAG,"wechat backup transferValidData 需备份数据："+(nodes == null? 0:nodes.size()));
		if(nodes == null || nodes.isEmpty()){
			return null;
		}
		ArrayList<LocalFileInfo> newcacheData = new ArrayList<LocalFileInfo>();
		Iterator<FileNode> iterator = nodes.iterator();
		while(iterator != null && iterator.hasNext()){
			FileNode node = iterator.next();
			if(node == null || TextUtils.isEmpty(node.localPath)){
				iterator.remove();
				LogUtil.i(TAG,"wechat backup transferValidData localPath 为空移除");
				continue;
			}
			File file = new File(node.localPath);
			if(!file.exists()){
				iterator.remove();
				LogUtil.i(TAG,"wechat backup transferValidData 文件不存在移除:"+node.localPath);
				continue;
			}else if(node != null && node.size == 0){
				iterator.remove();
				LogUtil.i(TAG,"wechat backup transferValidData 文件大小为0移除:"+node.localPath);
				continue;
			}
			// getCatalogId appends this same constant to a stored user value when registering new
			// content.
			node.parentID = "00019700101000000001";
			LocalFileInfo info = new LocalFileInfo();
			info.setModifyTime(file.lastModified());
			info.setPath(node.localPath);
			info.setRootCatalogId(DEFAULT_WECHAT_BACKUP_RID);
			info.setFileState(LocalFileTable.FileState.UPLOAD_NOT);
			newcacheData.add(info);
		}
		return newcacheData;
	
	}
	

	/**
	 * Always returns false, so every low-battery branch in this class is skipped and
	 * PAUSE_LOW_BATTERY is never chosen here.
	 */
	public boolean isLowBattery() {
		return false;
	}
	


	/**
	 *根据类型删除备份任务
	 * @param types
	 */
	public void removeBackupByTypes(final List<FileNode.Type> types) {
		LogUtil.i(TAG,"wechat backup removeBackupByTypes");
		if(types == null || types.isEmpty()){
			LogUtil.i(TAG,"wechat backup removeBackupByTypes empty,so no need filter");
			return;
		}
		for(FileNode.Type type : types){
			LogUtil.i(TAG,"wechat backup removeBackupByTypes type:"+type);
			backupTypes.remove(type);
		}
		
		ThreadUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				WechatBackupTask.getInstance().filterTaskByTypes(types);
				backupTypeHasChanged();
				calcOverallProgress(progress);
				handleBackupByCondition();
			}
		});
	}

	/**
	 *添加备份类型
	 * @param types
	 */
	public void addBackupByTypes(final List<FileNode.Type> types){
		LogUtil.i(TAG,"wechat backup addBackupByTypes");
		if(types == null || types.isEmpty()){
			LogUtil.i(TAG,"wechat backup addBackupByTypes empty");
			return;
		}
		for(FileNode.Type type : types){
			LogUtil.i(TAG,"wechat backup addBackupByTypes type:"+type);
			if(!backupTypes.contains(type)){
				backupTypes.add(type);
				ThreadUtils.execute(new Runnable() {
					
					@Override
					public void run() {
						List<FileNode> fileNodes = WechatLocalFileFilterUtils.addBackupByTypes(context, types);
						// addBackup drops any node already queued by an earlier job, which keeps
						// repeat scans from queuing the same path twice.
						addBackup(fileNodes);
						backupTypeHasChanged();
						
					}
				});
			}
		}
	}
	
	/**
	 * 备份类型发生变化
	 */
	private void backupTypeHasChanged() {
		int unBackupCount = WechatBackupTask.getInstance().getCurTaskLst().length;
		WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(unBackupCount);
		MessageCenter.getInstance().sendEmptyMessage(WechatMessage.WECHAT_BACKUP_TYPE_HAS_CHANGE);
	}
	

	/**
	 *计算整体进度
	 * @param nodeProgress
	 */
	private synchronized void calcOverallProgress(float nodeProgress){
		// If totalSize is 0 the float division gives Infinity, which the clamp turns into 1, or
		// NaN, which fails the comparison and leaves progress unchanged.
		float newProgress = (nodeProgress + sucesss + fail ) / Float.valueOf(totalSize);
		if(newProgress >= progress){
			progress = newProgress;
		}
		progress = progress > 1.0f ? 1.0f : progress;
		
		// A non-empty queue only reports progress; an empty one is treated as the end of the round
		// and settles the final status.
		if(WechatBackupTask.getInstance().getCurTaskLst() != null
				&& WechatBackupTask.getInstance().getCurTaskLst().length != 0 ){
			//进度
			if(WeChatBackupStatusManager.getInstance().getBackupStatus() != WeChatBackupStatusManager.BACK_UP_TASK_RUNNING){
				return;
			}
			// Within 3000 ms of the last report the call returns before the remaining count is
			// updated, but after the progress field is.
			if(System.currentTimeMillis() - lastReportProgressTime < 3000){
				//通知剩余文件个数的时间间隔内不通知进度
				return;
			}
			lastReportProgressTime = System.currentTimeMillis();
			//通知界面
			Message message = new Message();
			message.what = WechatMessage.WECHAT_BACKUP_PROGRESS;
			int left;
			if(WechatBackupTask.getInstance().getCurTaskLst() == null){
				left = 0;
			}else{
				left = WechatBackupTask.getInstance().getCurTaskLst().length;
			}
			LogUtil.i(TAG,"wechat backup left:"+left);
			message.arg1 = left;
			WeChatBackupStatusManager.getInstance().setRemainUnBackupCount(left);
			MessageCenter.getInstance().sendMessage(message);
		}else{
			LogUtil.i(TAG,"wechat backup 备份完成");
			// The upload-success message is sent whenever the queue is found empty, including when
			// nothing succeeded.
			MessageCenter.getInstance().sendEmptyMessage(TransferActionMessage.TRANSFER_FILE_MANAGER_UPLOAD_SUCCESS);
			setBackupCompleteStatus();
		}
	}

	
	/**
	 * 增加备份失败任务
	 * @param node
	 */
	public void updateFail(TransNode node) {
		fail ++;
		
		calcOverallProgress(progress);
		
		if(node == null){
			LogUtil.w(TAG,"wechat updateFail,the node is null");
			return;
		}

		// A failed file that no longer exists on disk has its row deleted from LocalFileTable, so
		// a later addBackup would not see a stale record.
		File file = new File(node.localPath);
		if(!file.exists()){
			LocalFileTable.deleteFileByPath(context,node.localPath);
		}
	}


	/**
	 *备份成功数量
	 * @param node
	 */
	public void updateSuccess(TransNode node) {
		sucesss ++;
		
		calcOverallProgress(progress);
		
		if(node == null){
			LogUtil.w(TAG,"wechat updateSuccess,the node is null");
			return;
		}

		
		LocalFileTable.updateFileState(context, node.localPath,LocalFileTable.FileState.UPLOAD_SUCCESSED,1);
		Md5Cache.getINSTANCE().removeMd5(node.localPath);
		if (node.file != null && StringUtils.isNotEmpty(node.file.id))
		{
			NewContentManager.getInstance(context, ConfigUtil.getPhoneNumber(context)).addNewContent(node.file.id, getCatalogId());
		}
	}
	
	/**
	 * 微信备份rootID 和 parentID的集合
	 * @return
	 */
	private String getCatalogId()
	{
		// A null stored value would be concatenated as the text "null".
		return ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id") + "00019700101000000001";
	}

	public void updateProgress(TransNode node, float progress) {
		
	}

	



	@Retention(RetentionPolicy.SOURCE)
	public @interface WechatBackupRPath {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface ReasonPause {
	}
}
