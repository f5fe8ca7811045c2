/*
 * Finds local picture and video files in the configured sync directories and queues those not yet
 * backed up for upload. Files found by a scan are checked against a local file-state table, and
 * the pending ones go to BackupTaskManager or become a task for the task manager. Work starts at
 * login through loadAutoSyncInfo, from file-change messages handled on a main-looper Handler, on
 * network changes that pause or resume backup, when the app comes to the foreground, and through
 * updatePICSyncDirInfo when settings change. Scans run on worker threads and report counts and
 * progress as messages. createTimeMap is shared state: prepareBackupExifInterface fills it with
 * EXIF capture times and getModifiedCreateTime reads them as file time keys.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.bean.NetworkUtil;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.ThreadRunner;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.LocalFileInfo;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.sdk.backup.bean.BackupTask;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.FileModifyTimeComparator;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.TransManagerUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.BackupTaskManager;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskEnum;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.TaskItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.BackupFileUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil;
import com.huawei.mcs.api.patch.utils.MD5;
import com.chinamobile.mcloud.sdk.backup.logic.BaseLogic;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.PassValueUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.db.BaseTable;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.AutoSyncMessageType;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpPhotosMessage;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BackUpVideoMessage;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.BigImageBrowserMessage;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.SettingActionMessage;
import com.chinamobile.mcloud.sdk.backup.imagebackup.comm.GlobalConstants.FileTypeConstants;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.PictureUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileUtil;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.tep.utils.FileInfoUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AutoSyncLogic extends BaseLogic implements IAutoSyncLogic, Handler.Callback {
	private static final String TAG = "AutoSyncLogic";
	/**
	 * Cache of EXIF TAG_DATETIME values keyed by absolute path. prepareBackupExifInterface writes
	 * it on a worker thread and getModifiedCreateTime reads it; entries are never removed.
	 */
	private Map<String, String> createTimeMap = new HashMap<String, String>();
	private Handler mHandler;

	@Override
	public void init(Context context) {
		super.init(context);
		// The Handler is bound to the main looper with this object as its callback, so every
		// message posted through sendMessageToLogic is handled in handleMessage on the main
		// thread.
		mHandler = new Handler(Looper.getMainLooper(), this);
		initAutoSyncInfo(context);
	}

	/**
	 * Loads settings at start-up only when login_mode is not 1 and the saved token has not yet
	 * expired. Example: success time 1000 and expire time 500 give 1500; at a current time of 1400
	 * the info is loaded, at 1600 it is not.
	 */
	private void initAutoSyncInfo(Context context) {
		long currentTime = System.currentTimeMillis();
		long successTime = LocalConfigUtil.getLong(mContext, "token_success_Time");
		long expireTime = LocalConfigUtil.getLong(mContext, "token_Expire_Time");
		int loginMode = LocalConfigUtil.getInt(mContext, "login_mode");
		if (loginMode != 1 && successTime + expireTime > currentTime) {
			loadAutoSyncInfo(context);
		}
	}

	@Override
	public void clearAutoSyncInfo(Context context) {
		// Two different BaseTable classes exist, one per database package, so both cached database
		// helpers are dropped before the user ID is cleared.
		BaseTable.clearDatabaseHelper();
		com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db.BaseTable.clearDatabaseHelper();
		mUserID = null;
	}

	@Override
	public void loadAutoSyncInfo(Context context) {
		Logger.d(TAG, "login and loadAutoSyncInfo");
		// Settings are reloaded first, so the task manager start and addInitialTasks below read
		// the current sync directories and flags.
		AutoSyncSetting.getInstance().reloadSetting(context);
		String userID = LocalConfigUtil.getString(context, "user_nd_id", "");
		// An empty stored ID leaves mUserID as it was, which is the value read from the account
		// manager when the object was built.
		if (StringUtils.isNotEmpty(userID)) {
			mUserID = userID;
		}
		BackupTaskManager.getInstance(context).start();
		addInitialTasks();
	}

	/**
	 * msg.obj carries the file path, arg1 the change type and arg2 the content type. Only change
	 * type 1 with content type 1 is acted on; other combinations do nothing.
	 */
	private void handleLocalFileChange(final Message msg) {
		LogUtil.d(TAG, "handleLocalFileChange" + msg.obj);
		final String path = (String) msg.obj;
		final int changeType = msg.arg1;
		final int contentType = msg.arg2;
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				if (changeType == 1) {
					if (contentType == 1) {
						File file = new File(path);
						LogUtil.d(TAG, "size:" + file.length());
						// length() also returns 0 for a file that no longer exists, so deleted
						// paths are dropped here as well as empty files.
						if (file.length() < 1) {
							LogUtil.d(TAG, "skip 0B file " + path);
							return;
						}
						SyncDirInfo syncDirInfo = AutoSyncSetting.getInstance().getSyncDirInfoByPath(path);
						if (!syncDirInfo.isEnabled()) {
							return;
						}
						// Files under this catalog ID are never uploaded from a change event.
						if (syncDirInfo.getCatalogID().equals("00019700101000000049")) {
							return;
						}
						addChangeUploadTask(path, syncDirInfo.getCatalogID());
					}
				}
			}
		});

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Change events are dropped while logged out; returning true marks the message as handled
		// in every case, so the Handler never falls back to its own handling.
		case 5:
			if (!GlobalConfig.getInstance().isLogined(mContext)) {
				return true;
			}
			handleLocalFileChange(msg);
			break;
		case SettingActionMessage.MEDIA_SCANNER_FINISHED:
			sendUpdateUIMessage(1);
		}

		return true;
	}

	@Override
	public void sendMessageToLogic(Message msg) {
		mHandler.sendMessage(msg);
	}

	@Override
	public void handleNetworkChange() {
		// Backup is paused or resumed only when at least one of the two catalog IDs has sync
		// enabled; any exception is printed and otherwise ignored.
		try {
			AutoSyncSetting.getInstance().reloadSetting(mContext);
			if (!AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043")
					&& !AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000044")) {
				return;
			}
			if (NetworkUtil.checkNetwork(mContext)) {
				// With the Wi-Fi-only option set, a non-Wi-Fi connection pauses with true, while
				// no connection at all pauses with false; every other connected state resumes.
				if (ConfigUtil.getAutoBackupWifiSet(mContext) && !NetworkUtil.isWifi(mContext)) {
					BackupTaskManager.getInstance(mContext).pause(true);
				} else {
					BackupTaskManager.getInstance(mContext).resume();
				}
			} else {
				BackupTaskManager.getInstance(mContext).pause(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts UPDATE_UI with arg1 through the sendMessage inherited from BaseLogic; handleMessage
	 * passes 1 after a media scan finishes.
	 */
	public void sendUpdateUIMessage(int arg1) {
		Message msg = new Message();
		msg.what = AutoSyncMessageType.UPDATE_UI;
		msg.arg1 = arg1;
		sendMessage(msg);
	}

	@Override
	public void sendInfoUpdateMedia(String message) {
		Message msg = new Message();
		msg.what = BigImageBrowserMessage.PIC_LOCAL_NUM_UPDATE;
		msg.obj = message;
		sendMessage(msg);
	}

	public final static int NEXT_TASK = 1;
	public final static int SAME_TASK = 2;
	public final static int FILE_LOCAL = 5;
	public final static int FILE_REMOTE = 6;
	public final static int DOWNLOAD_FILE = 7;
	public final static int UPDATE_SYNC_TOKEN = 8;

	@Override
	public void addInitialTasks() {
		// Runs on its own thread. The directory list is read before the 6-second sleep, but the
		// enabled flag is read after it.
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				List<String> lsPICSyncDirPath = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
				SystemClock.sleep(6000);
				long start = System.currentTimeMillis();
				LogUtil.i(TAG, "addInitialTasks start");
				ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext)
						.getLogicByInterfaceClass(ITasksManagerLogic.class);
				boolean autoSyncEnabled = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043");
				LogUtil.d(TAG, "auto syn isEnabled:" + autoSyncEnabled);
				// hasPICBackupTask returns at the first pending file, so this check costs a
				// directory walk and one table read but no full count.
				if (autoSyncEnabled && hasPICBackupTask(lsPICSyncDirPath, "00019700101000000043")) {
					LogUtil.d(TAG, "addInitialTasks addRecUploadDirTask");
					tasksManagerLogic.addTask(
							new TaskItem(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO));
				}

				long end = System.currentTimeMillis();
				LogUtil.d(TAG, "addInitialTasks speed time " + (end - start) + "ms");
			}
		});
	}

	private String mUserID = CloudSdkAccountManager.getUserInfo().getUserid();

	@Override
	public void insertQuickPhotoRecords(String filePath) {
		LocalFileTable.insertLocalFile(mContext, "00019700101000000043", filePath, LocalFileTable.FileState.UPLOAD_SUCCESSED, System.currentTimeMillis());
	}

	private void addUploadTask(String filePath, String rootCatalogId) {
			// && binds tighter than ||: catalog ...43 accepts image files and ...44 accepts video
			// files. Both cases go through autoBackupPhotos with the single path.
			if (rootCatalogId.equals("00019700101000000043") && BackupFileUtil.isImageType(filePath)
					|| rootCatalogId.equals("00019700101000000044") && BackupFileUtil.isVideoType(filePath)) {
				BackupTaskManager.getInstance(mContext).autoBackupPhotos(filePath);
			} else {
				LogUtil.w(TAG, "addUploadTask lost filePath:" + filePath + "rootCatalogId:" + rootCatalogId);
			}
	}

	@Override
	public void getBackupCount(final List<String> lsDirPath) {
		// One thread, in request order: an older count never reaches the screen after a newer one.
		ThreadRunner.runInOneThread(new Runnable() {
			@Override
			public void run() {
				// getBuckupAllCountNew clears lsDirPath and refills it with pending file paths, so
				// the caller's list no longer holds directories afterwards.
				int[] result = getBuckupAllCountNew(lsDirPath);
				Message msg = new Message();
				// arg1 carries the pending count and arg2 the backed-up count, and the message
				// goes out through MessageCenter rather than this logic's own handler.
				msg.what = BackUpPhotosMessage.PHOTOS_VIDEO_BACKUP_SELECTED;
				msg.arg1 = result[0];
				msg.arg2 = result[1];
				MessageCenter.getInstance().sendMessage(msg);
				Logger.i(TAG, "getBackupCount unbackup:" + msg.arg1 + " backuped:" + msg.arg2);
			}
		});

	}

	@Override
	public void finishTask(TaskEnum.TaskActionType taskActionType) {
		ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext)
				.getLogicByInterfaceClass(ITasksManagerLogic.class);
		tasksManagerLogic.finishTask(taskActionType);
	}

	/**
	 * Returns {pending, backed up}. The backed-up figure comes straight from the table, while the
	 * pending figure comes from the scan. Example: three existing matching files, one with an
	 * UPLOAD_SUCCESSED row and two without rows, give result[0] = 2. On return lsSyncFileList
	 * holds only those two paths.
	 */
	public int[] getBuckupAllCountNew(final List<String> lsSyncFileList) {
		int[] result = new int[2];
		HashSet<String> lsAllPath = new HashSet<String>();
		loadPICSyncFiles(lsSyncFileList, lsAllPath, "00019700101000000043");
		// Starts filling the EXIF cache in the background; this method does not wait for it and
		// uses none of the cached times.
		prepareBackupExifInterface(lsAllPath);
		Map<String, LocalFileInfo> mapAllDatabaseData = new HashMap<String, LocalFileInfo>(1000);
		List<FileBase> will = new ArrayList<FileBase>();
		int buckup = LocalFileTable.getBackupedCount(mContext, "00019700101000000043");
	
		try {
			Map<String, LocalFileInfo> localMap = LocalFileTable.getAllToMap(mContext, "00019700101000000043");
			String filePath;
			// Safe to clear here because loadPICSyncFiles walked its own copy of the list; from
			// here on the list is reused as the output of pending paths.
			lsSyncFileList.clear();
			for (Iterator<String> iterator = lsAllPath.iterator(); iterator.hasNext();) {
				filePath = iterator.next();
				File file = new File(filePath);
				if (!file.exists()) {
					continue;
				}

				LocalFileInfo item = localMap.get(filePath);
				if (canAddTask(filePath, "00019700101000000043")) {
					if (item == null) {
						FileBase fb = new FileBase(filePath);
						lsSyncFileList.add(filePath);
						will.add(fb);
					} else {
						// Rows in any state other than UPLOAD_SUCCESSED, such as failed or not yet
						// uploaded, count as pending. A successful row is not rechecked against
						// the file's modify time here, unlike in hasPICBackupTask.
						if (item.getFileState() != LocalFileTable.FileState.UPLOAD_SUCCESSED) {
							FileBase fb = new FileBase(filePath);
							lsSyncFileList.add(filePath);
							will.add(fb);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, e.toString(), e);
		}
		int unbuckup = 0;

		if (will.size() > 0) {
			unbuckup += will.size();
		}
		result[0] = unbuckup;
		result[1] = buckup;
		return result;
	}

	/**
	 * Adds matching files from each configured directory, then the local path of every saved
	 * transfer task for the catalog. Those task paths are not type-checked or existence-checked
	 * here, so callers test file.exists() themselves.
	 */
	protected void loadPICSyncFiles(List<String> lsSyncFileList, HashSet<String> lsAllPath, String rootCatalogId) {
		// Iterates a copy, so callers that later clear or refill lsSyncFileList do not disturb
		// this loop.
		List<String> list = new ArrayList<String>(lsSyncFileList);
		for (String localPath : list) {
			if (StringUtil.isEmpty(localPath)) {
				continue;
			}
			getFileList(new File(localPath), lsAllPath, rootCatalogId);
		}
		List<BackupTask> tasks = TransManagerUtil.load(mContext, rootCatalogId);
		if (tasks != null && tasks.size() > 0) {
			for (BackupTask task : tasks) {
				lsAllPath.add(task.getLocatPath());
			}

		}

	}

	private void prepareBackupExifInterface(final HashSet<String> lsAllPath) {
		// Runs at lowest thread priority. Only paths whose extension is exactly "jpg" or "jpeg"
		// are read, and a path already cached with a non-empty time is skipped. A file without the
		// EXIF tag stores null, so it is looked up again on the next pass.
		ThreadRunner.runInOneThread(new Runnable() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
				long start = System.currentTimeMillis();
				Logger.d("RecordTime", "prepareBackupExifInterface currentTime=" + start);
				Iterator<String> iterator = lsAllPath.iterator();
				while (iterator.hasNext()) {
					String path = iterator.next();
					File file = new File(path);
					if (!file.exists()) {
						continue;
					}
					String createTime = createTimeMap.get(file.getAbsolutePath());
					if (TextUtils.isEmpty(createTime)) {
						try {

							String suffix = CloudSdkFileUtil.getFileExtends(path);
							if (null != suffix && (suffix.equals("jpg") || suffix.equals("jpeg"))) {
								ExifInterface oldExif;
								oldExif = new ExifInterface(file.getAbsolutePath());
								createTime = oldExif.getAttribute(ExifInterface.TAG_DATETIME);
								createTimeMap.put(file.getAbsolutePath(), createTime);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				long end = System.currentTimeMillis();
				Logger.d("RecordTime", "prepareBackupExifInterface used time : " + (end - start) + "ms");

			}
		});
	}

	/**
	 * Adds the given path itself when it is a non-empty, visible file of a matching type, then its
	 * direct children that pass the same tests. Subdirectories are not descended into; a plain
	 * file has no listing, so it returns at the null check.
	 */
	protected void getFileList(File file, HashSet<String> lsAllPath, String rootCatalogId) {
		if (file.isFile() && file.length() > 0 && !file.isHidden()) {
			if (isCatalogIdFile(file, rootCatalogId)) {
				lsAllPath.add(file.getAbsolutePath());
			}
		}

		if (FileUtil.isHideFile(file)) {
			Logger.d(TAG, "Skip hide file :" + file.getAbsolutePath());
			return;
		}

		File[] files = file.listFiles();
		if (files == null) {
			return;
		}

		File fileInfo = null;
		for (int i = 0; i < files.length; i++) {
			fileInfo = files[i];
			boolean isHidden = fileInfo.isHidden();

			if (fileInfo.length() > 0 && !isHidden) {
				if (!isCatalogIdFile(fileInfo, rootCatalogId)) {
					continue;
				}
				lsAllPath.add(fileInfo.getAbsolutePath());
			}
		}
	}

	/**
	 * Only catalog ...43 matches anything: images must pass hasImageShot, and videos always pass.
	 * For any other catalog ID the result is false.
	 */
	protected boolean isCatalogIdFile(File file, String rootCatalogId) {
		if (rootCatalogId.equals("00019700101000000043") && BackupFileUtil.isImageType(file.getAbsolutePath())) {
			if (hasImageShot(file.getAbsolutePath())) {
				return true;
			}
		}
		if (rootCatalogId.equals("00019700101000000043") && BackupFileUtil.isVideoType(file.getAbsolutePath())) {
			return true;
		}
		return false;
	}

	/**
	 * Same rule as the path overload below, but it reads the shot date already stored on the table
	 * row instead of reading the file.
	 */
	protected boolean hasImageShot(LocalFileInfo info) {
		// 仅对手机摄像头拍摄照片自动备份时要求有拍摄时间，若否，则所有图片都备份
		if (ConfigUtil.getAutoSyncByPhone(mContext)) {
			return !StringUtil.isEmpty(info.getShotDate());
		} else {
			return true;
		}
	}

	protected boolean hasImageShot(String path) {
		// 仅对手机摄像头拍摄照片自动备份时要求有拍摄时间，若否，则所有图片都备份
		if (ConfigUtil.getAutoSyncByPhone(mContext)) {
			return !StringUtil.isEmpty(PictureUtil.getImageShotTime(path));
		} else {
			return true;
		}
	}

	/**
	 * Returns true whatever the phone-only setting is.
	 */
	protected boolean hasVideoShot(String path) {
		if (ConfigUtil.getAutoSyncByPhone(mContext)) {
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Same predicate as isCatalogIdFile, but it takes a path string. Every image rule reads the
	 * capture time from the file, which can be costly for large scans.
	 */
	private boolean canAddTask(String path, String srcRootCatalogId) {
		return srcRootCatalogId.equals("00019700101000000043") && BackupFileUtil.isImageType(path)
				&& hasImageShot(path)
				|| srcRootCatalogId.equals("00019700101000000043") && BackupFileUtil.isVideoType(path);

	}

	/**
	 * Full auto-backup pass for one catalog: collect files, record new ones in the table, clear
	 * the previous auto tasks, then submit pending files sorted by modify time with pictures
	 * first. When nothing is pending it reports the task as finished with a success message
	 * instead.
	 */
	public void startPICAutoBackup(final List<String> dirInfo, final String rootCatalogID) {
		Logger.i(TAG, "startPICAutoBackup");
		if (dirInfo == null) {
			Logger.d(TAG, "dirInfo == null");
			return;
		}

		try {
			Logger.i(TAG, "startPICAutoBackup backup 自动备份目录");
			for (Iterator<String> iterator = dirInfo.iterator(); iterator.hasNext();) {
				String entry = iterator.next();
				Logger.i(TAG, "backup dir:" + entry);
			}
		} catch (Exception e) {
			Logger.i(TAG, "startPICAutoBackup backup log error");
		}

		// Returns before any scan when the catalog ID is empty; the null check above covers only
		// the directory list.
		if (StringUtils.isEmpty(rootCatalogID)) {
			Logger.e(TAG, "rootCatalogId is Empty " + dirInfo);
			return;
		}

		// 计算要备份的路径
		HashSet<String> listLocalFile = new HashSet<String>();
		loadPICSyncFiles(dirInfo, listLocalFile, rootCatalogID);

		Map<String, LocalFileInfo> exitsServerFileInfo = new HashMap<String, LocalFileInfo>();

		// 计算要备份的文件个数
		List<FileBase> lsAddPath = new ArrayList<FileBase>();
		List<FileBase> picArray = new ArrayList<FileBase>();
		List<FileBase> videoArray = new ArrayList<FileBase>();
		ArrayList<LocalFileInfo> list = new ArrayList<LocalFileInfo>();
		try {
			Map<String, LocalFileInfo> oldLocalFileInfo = LocalFileTable.getAllToMap(mContext, rootCatalogID);
			
			for (Iterator<String> iterator = listLocalFile.iterator(); iterator.hasNext();) {
				String filePath = iterator.next();
				// Sync switched off mid-scan stops the loop. The re-check before submitting then
				// also fails, so the found files are neither queued nor reported, and finishTask
				// is not called.
				if (!AutoSyncSetting.getInstance().isSyncEnabledByID(rootCatalogID)) {
					Logger.d(TAG, rootCatalogID + " is off");
					break;
				}
				File file = new File(filePath);
				if (!file.exists()) {
					continue;
				}

				LocalFileInfo item = oldLocalFileInfo.get(filePath);
				if (item == null) {
					// New rows always get catalog ...43 and state UPLOAD_NOT, whatever
					// rootCatalogID is. They are collected and written in one batch after the
					// loop.
					LocalFileInfo info = new LocalFileInfo();
					info.setModifyTime(file.lastModified());
					info.setPath(filePath);
					info.setRootCatalogId("00019700101000000043");
					info.setFileState(LocalFileTable.FileState.UPLOAD_NOT);
					info.setShotDate(PictureUtil.getImageShotTime(filePath));
					list.add(info);
				}

				addPICAllTask(rootCatalogID, picArray, videoArray, item, file, filePath);
			}
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		LocalFileTable.insertLocalFiles(mContext, list);

		// Previous auto tasks for this catalog are cleared before the new list is submitted, so
		// files from an earlier pass are not queued twice.
		clearLastTask(rootCatalogID);
		
		startWatchThread();

		int pathSize = picArray.size() + videoArray.size();
		Logger.d(TAG, "add pathsPicArray size:" + picArray.size() + " pathsVideoArray size" + videoArray.size());
		ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext)
				.getLogicByInterfaceClass(ITasksManagerLogic.class);
		if (pathSize > 0) {

			if (picArray.size() > 0) {
				java.util.Collections.sort(picArray, new FileModifyTimeComparator());
				lsAddPath.addAll(picArray);
			}
			if (videoArray.size() > 0) {
				java.util.Collections.sort(videoArray, new FileModifyTimeComparator());
				lsAddPath.addAll(videoArray);
			}
			if (AutoSyncSetting.getInstance().isSyncEnabledByID(rootCatalogID)) {
				// 添加到备份管理中
				if ("00019700101000000043".equals(rootCatalogID)) {
					BackupTaskManager.getInstance(mContext).autoBackupPhotos(lsAddPath);
					// The last photo backup time is written under the same user-prefixed key to
					// two separate stores.
					String userId = ConfigUtil.getPhoneNumber();
					long time = System.currentTimeMillis();
					LocalConfigUtil.putLong(mContext, userId + "last_photo_backup_time", time);
					SharePreferencesUtil.putLong(userId + "last_photo_backup_time", time);
				} else {
					BackupTaskManager.getInstance(mContext).autoBackupVideos(lsAddPath);
				}
			}
		} else {
			// Anything other than catalog ...43 is treated as video for both the task type and the
			// success message.
			tasksManagerLogic.finishTask("00019700101000000043".equals(rootCatalogID) ? TaskEnum.TaskActionType.PICS
					: TaskEnum.TaskActionType.VIDEO);
			sendEmptyMessage("00019700101000000043".equals(rootCatalogID)
					? BackUpPhotosMessage.PHOTOS_AUTO_SUCESS : BackUpVideoMessage.VIDEO_AUTO_SUCESS);
		}
	}

	/**
	 * Clears the saved auto tasks for the catalog and the manager's queue for the matching type;
	 * catalog ...43 maps to TYPE_IMAGE and every other ID to TYPE_VIDEO.
	 */
	protected void clearLastTask(String rootCatalogID) {
		com.chinamobile.mcloud.sdk.backup.util.TransManagerUtil.clearAutoTask(mContext, rootCatalogID);
		int backupType = rootCatalogID.equals("00019700101000000043") ? FileTypeConstants.TYPE_IMAGE : FileTypeConstants.TYPE_VIDEO;
		BackupTaskManager.getInstance(mContext).clearTaskSync(backupType);
	}

	/**
	 * Adds a file that passes canAddTask and either has no row or a row not yet UPLOAD_SUCCESSED.
	 * A successful file whose modify time changed is not re-added here.
	 */
	public void addPICAllTask(String rootCatalogID, List<FileBase> photoArray, List<FileBase> videoArray, LocalFileInfo info, File file,
			String filePath) {
		if (canAddTask(filePath, rootCatalogID)) {
			if (info == null) {
				addFoundDatum(rootCatalogID, photoArray, videoArray, file, filePath, getModifiedCreateTime(file));
			} else {
				if (info.getFileState() != LocalFileTable.FileState.UPLOAD_SUCCESSED) {
					addFoundDatum(rootCatalogID, photoArray, videoArray, file, filePath, getModifiedCreateTime(file));
				}
			}
		}
	}

	/**
	 * Builds a time key with no ':' or ' '. A cached EXIF value in the form yyyy:MM:dd HH:mm:ss
	 * becomes yyyyMMddHHmmss. A missing value, or one that does not parse as a number once
	 * stripped, falls back to the file's last-modified time from DateUtil.
	 */
	private String getModifiedCreateTime(File file) {
		String result;
		String createTime = createTimeMap.get(file.getAbsolutePath());
		try {
			if (createTime != null && !"".equals(createTime)) {
				result = createTime.replace(":", "").replace(" ", "");
				// EXIF 时间去掉分隔符后须为数字，否则改用文件修改时间
				Long.valueOf(result);
			} else {
				result = DateUtil.getDateToS(file.lastModified());
			}
		} catch (Exception e) {
			result = DateUtil.getDateToS(file.lastModified());
			Logger.e(TAG, e.getMessage());
		}
		// The final strip also removes separators from the DateUtil fallback, so both sources give
		// the same digits-only shape.
		return result.replace(":", "").replace(" ", "");
	}

	/**
	 * Video files go in as local_video. Other files go in as local_picture only if hasImageShot
	 * passes again. The found message is sent after every call with the running total, even when
	 * nothing was added.
	 */
	private void addFoundDatum(String rootCatalogID, List<FileBase> photoArray, List<FileBase> videoArray, File file, String filePath, String time) {
		if(BackupFileUtil.isVideoType(file.getAbsolutePath())){
			videoArray.add(new FileBase(filePath, "local_video", time));
		}else{
			if(hasImageShot(filePath)){
				photoArray.add(new FileBase(filePath, "local_picture", time));
			}
		}
		sendFindMessage(photoArray.size() + videoArray.size(), rootCatalogID);
	}

	/**
	 * Progress message: obj is the catalog ID and arg1 is the number of files found so far in this
	 * pass.
	 */
	protected void sendFindMessage(int count, String rootCatalogID) {
		Message msg = new Message();
		msg.what = AutoSyncMessageType.AUTO_SYNC_FIND_ONE;
		msg.obj = rootCatalogID;
		msg.arg1 = count;
		sendMessage(msg);
	}

	/**
	 * Does nothing unless the user is logged in and image_config_auto is set. Otherwise it
	 * re-enables catalog ...43 with its current directories, starting at once with no delay.
	 */
	public void autoBackup() {
		// 若未登录，则不做任何处理
		if (!GlobalConfig.getInstance().isLogined(mContext)) {
			Logger.d(TAG, "autoBackup nologin");
			return;
		}

		boolean isAutoBackup = LocalConfigUtil.getBoolean(mContext, "image_config_auto");
		Logger.d(TAG, "old backup is finish isAuto:" + isAutoBackup);
		if (isAutoBackup) {
			Logger.d(TAG, "new auto backup is start");
			// 先初始化自动备份配置文件
			AutoSyncSetting.getInstance().reloadSetting(mContext);

			// 备份用户照片目录下文件
			List<String> pathsList = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
			updatePICSyncDirInfo(pathsList, isAutoBackup, "00019700101000000043", /* increment */false,
					/* delayStart */false);
		}
	}

	/**
	 * Writes the same enabled flag to both catalog rows, whichever rootCatalogID is passed.
	 * Enabling also resets that catalog's sync token to 0. increment is only logged.
	 */
	@Override
	public void updatePICSyncDirInfo(final List<String> dirInfo, final boolean enabled, final String rootCatalogID,
									 final boolean increment, final boolean delayStart) {
		Logger.d(TAG, "更新同步目录配置信息 ");
		if (dirInfo == null) {
			Logger.d(TAG, " dirInfo is null ");
			return;
		}

		Logger.d(TAG, "updateSyncDirInfo" + "rootCatalogID:" + rootCatalogID + "enabled:" + enabled + "increment:" + increment);
		SyncDirTable.updateSyncDir(mContext, "00019700101000000043", enabled);
		SyncDirTable.updateSyncDir(mContext, "00019700101000000044", enabled);
		
		if (enabled) {
			SyncDirTable.updateSyncDirToken(mContext, rootCatalogID, 0L);
		}

		if (enabled) {
			startPICActions(dirInfo, delayStart, rootCatalogID);
		} else {
			stopPICActions(dirInfo, rootCatalogID);
		}

		// Reloads AutoSyncSetting so it reflects the table rows changed above; the start and stop
		// actions return as soon as their threads are spawned.
		AutoSyncSetting.getInstance().reloadSetting(mContext);
	}

	private void startPICActions(final List<String> lsDirLocalPath, final boolean delay, final String rootCatalogID) {
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				// An optional 20-second delay precedes the scan. When files are pending, a PICS
				// BACKUP_AUTO task is added for any catalog ID; otherwise the last backup time is
				// stamped and the UI is told there is nothing to back up.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
				if (delay) {
					try {
						Thread.sleep(20000);
					} catch (Exception e) {
						Logger.e(TAG, "error:" + e.getMessage());
					}
				}
				// 查找成功后，添加任务
				ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext)
						.getLogicByInterfaceClass(ITasksManagerLogic.class);
				if (hasPICBackupTask(lsDirLocalPath, rootCatalogID)) {
					tasksManagerLogic.addTask(new TaskItem(TaskEnum.TaskActionType.PICS, TaskEnum.TaskAction.BACKUP_AUTO));

				} else {
					String userId = ConfigUtil.getPhoneNumber();
					long time = System.currentTimeMillis();
					LocalConfigUtil.putLong(mContext, userId + "last_photo_backup_time", time);
					SharePreferencesUtil.putLong(userId + "last_photo_backup_time", time);
					sendEmptyMessage(BackUpPhotosMessage.PHOTOS_NOT_BACKUP_POTO);
				}
			}
		});
	}

	/**
	 * The spawned thread only logs. The counts are then recomputed through getBackupCount, which
	 * clears and refills dirInfo with pending file paths.
	 */
	private void stopPICActions(final List<String> dirInfo, String rootCatalogID) {
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				Logger.d(TAG, "关闭文件自动备份");
			}
		});
		getBackupCount(dirInfo);
	}

	/**
	 * Returns true at the first pending file: one with no row, a row not UPLOAD_SUCCESSED, or a
	 * successful row whose stored modify time differs from the file's. Example: stored 1000
	 * against a current lastModified of 2000 counts as pending. Sync switched off mid-scan, or an
	 * exception, gives false.
	 */
	protected boolean hasPICBackupTask(List<String> lsSyncFileList, String rootCatalogId) {
		Logger.i(TAG, "hasPICBackupTask");
		// 首先更新待备份文件列表
		HashSet<String> lsAllPath = new HashSet<String>(1000);
		loadPICSyncFiles(lsSyncFileList, lsAllPath, rootCatalogId);

		Map<String, LocalFileInfo> mapAllDatabaseData = new HashMap<String, LocalFileInfo>(1000);

		List<FileBase> will = new ArrayList<FileBase>();
		try {
			Map<String, LocalFileInfo> localMap = LocalFileTable.getAllToMap(mContext, rootCatalogId);
			String filePath;
			for (Iterator<String> iterator = lsAllPath.iterator(); iterator.hasNext();) {
				filePath = iterator.next();
				if (!AutoSyncSetting.getInstance().isSyncEnabledByID(rootCatalogId)) {
					Logger.d(TAG, rootCatalogId + " is off");
					return false;
				}
				File file = new File(filePath);
				if (!file.exists()) {
					continue;
				}

				LocalFileInfo item = localMap.get(filePath);
				if (canAddTask(filePath, rootCatalogId)) {
					if (item == null) {
						FileBase fb = new FileBase(filePath);
						will.add(fb);
					} else if (item.getFileState() != LocalFileTable.FileState.UPLOAD_SUCCESSED) {
						FileBase fb = new FileBase(filePath);
						will.add(fb);
					} else if (item.getFileState() == LocalFileTable.FileState.UPLOAD_SUCCESSED
							&& item.getModifyTime() != file.lastModified()) {
						FileBase fb = new FileBase(filePath);
						will.add(fb);
					}
				}

				if (will.size() > 0) {
					Logger.d(TAG, "hasBackupTask true " + will.get(0).getPath());
					return true;
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, e.toString(), e);
		}

		return false;
	}

	@Override
	public long deleteSyncDir(Context context, String rootCatalogID) {
		return SyncDirTable.deleteSyncDir(context, rootCatalogID);
	}

	@Override
	public long insertSyncDir(Context context, List<AlbumDirectory> dirs, String rootCatalogID, long syncToken) {
		int count = 0;
		for (int i = 0; i < dirs.size(); i++) {
			AlbumDirectory dir = dirs.get(i);
			SyncDirInfo info = new SyncDirInfo();
			info.setCatalogID(rootCatalogID);
			info.setCatalogName(dir.getDirName());
			info.setEnabled(true);
			info.setLocalPath(dir.getDirPath());
			info.setSyncToken(syncToken);
			SyncDirTable.insertSyncDir(context, info);
			count++;
		}
		return count;
	}

	@Override
	public int getBuckupAllCount(List<String> lsSyncFileList) {
		HashSet<String> lsAllPath = new HashSet<String>();
		loadPICSyncFiles(lsSyncFileList, lsAllPath, "00019700101000000043");
		prepareBackupExifInterface(lsAllPath);
		Map<String, LocalFileInfo> mapAllDatabaseData = new HashMap<String, LocalFileInfo>(1000);
		List<FileBase> will = new ArrayList<FileBase>();
		try {
			Map<String, LocalFileInfo> localMap = LocalFileTable.getAllToMap(mContext, "00019700101000000043");
			String filePath;
			lsSyncFileList.clear();
			for (Iterator<String> iterator = lsAllPath.iterator(); iterator.hasNext();) {
				filePath = iterator.next();
				File file = new File(filePath);
				if (!file.exists()) {
					continue;
				}

				LocalFileInfo item = localMap.get(filePath);
				if (canAddTask(filePath, "00019700101000000043")) {
					if (item == null) {
						FileBase fb = new FileBase(filePath);
						lsSyncFileList.add(filePath);
						will.add(fb);
					} else {
						if (item.getFileState() != LocalFileTable.FileState.UPLOAD_SUCCESSED) {
							FileBase fb = new FileBase(filePath);
							lsSyncFileList.add(filePath);
							will.add(fb);
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.toString(), e);
		}

		int unbuckup = 0;

		if (will.size() > 0) {
			unbuckup += will.size();
			PassValueUtil.putValue("ALBUM_AUTOMATIC_SIZE",
					FileUtil.getFilesSize(lsSyncFileList.toArray(new String[lsSyncFileList.size()])));
		}
		return unbuckup;
	}

	@Override
	public void startPICObserver() {
		Logger.d(TAG, "开启要做的事情   ");
		// 重新加载自动同步配置
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				AutoSyncSetting.getInstance().reloadSetting(mContext);
			}
		});
	}

	@Override
	public void startPICObserver(Context context, final Handler handler) {

	}

	/**
	 * Set before the delayed check is scheduled and cleared on each return path of the timer task,
	 * so foreground events arriving meanwhile are ignored.
	 */
	private boolean mWillHandleEnteringForeground = false;

	@Override
	public void handleEnteringForeground() {
		LogUtil.i(TAG, "handleEnteringForeground");
		if (mWillHandleEnteringForeground) {
			return;
		}
		boolean autoBackup = LocalConfigUtil.getBoolean(mContext, "image_config_auto");
		if (!autoBackup) {
			return;
		}
		mWillHandleEnteringForeground = true;

		// A new Timer is created on each accepted call. After 2 seconds it skips the pass if a
		// PICS auto-backup is already running or nothing is pending; otherwise it runs autoBackup.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ITasksManagerLogic iTasksManagerLogic = (ITasksManagerLogic) LogicBuilder.getInstance(mContext)
						.getLogicByInterfaceClass(ITasksManagerLogic.class);
				TaskItem autoBackupItem = iTasksManagerLogic.getRuningItem(TaskEnum.TaskActionType.PICS);
				boolean hasAutoBackup = autoBackupItem != null
						&& autoBackupItem.getAction() == TaskEnum.TaskAction.BACKUP_AUTO;
				if (hasAutoBackup) {
					mWillHandleEnteringForeground = false;
					return;
				}

				List<String> pathsList = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
				int backupCount = getBuckupAllCount(pathsList);
				if (backupCount <= 0) {
					mWillHandleEnteringForeground = false;
					return;
				}
				autoBackup();
				mWillHandleEnteringForeground = false;
			}
		}, 2000);
	}

	@Override
	public int getAlbumCount() {
		List<String> pathsList = AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043");
		HashSet<String> oldListLocalFile = loadTargetFiles(pathsList, "00019700101000000043");
		return oldListLocalFile.size();
	}

	private HashSet<String> loadTargetFiles(List<String> paths, String rootCatalogId) {
		com.huawei.tep.utils.Logger.d(TAG, "load file paths start");
		HashSet<String> lsAllPaths = new HashSet<String>(1000);
		long start = System.currentTimeMillis();
		HashSet<String> lsTempPaths = null;
		for (String path : paths) {
			if (StringUtils.isNotEmpty(path)) {
				// Each directory is walked into its own set and then merged, so a path reached
				// from two configured directories is counted once.
				lsTempPaths = new HashSet<String>();
				getFileList(new File(path), lsTempPaths, rootCatalogId);
				lsAllPaths.addAll(lsTempPaths);
			}
		}
		long end = System.currentTimeMillis();
		com.huawei.tep.utils.Logger.d(TAG, "load file paths end:" + (end - start));
		return lsAllPaths;
	}

	/**
	 * Uploads a changed file unless it is already recorded as uploaded with the same MD5. A file
	 * with no row is inserted as UPLOAD_NOT with its own mtime under catalog ...43. Example: a row
	 * UPLOAD_SUCCESSED with the same digest returns; a different digest resets the row and
	 * re-uploads.
	 */
	private void addChangeUploadTask(String filePath, String rootCatalogId) {
		if (StringUtils.isEmpty(rootCatalogId)) {
			LogUtil.e(TAG, "rootCatalogId is Empty");
			return;
		}
		FileInfoUtil.FileInfo info = FileInfoUtil.getFileInfo(filePath);
		// A null file info is taken to mean the file is gone by the time the worker thread runs.
		if (info == null) {
			LogUtil.w(TAG, "info == null file is deleted");
			return;
		}
		LogUtil.d(TAG, "filePath:" + filePath + "rootCatalogId:" + rootCatalogId);
		try {
			String digest = MD5.getMD5File(filePath);
			// A null digest becomes an empty string, so the equals check below cannot throw; it
			// then matches only a stored empty digest.
			if (digest == null) {
				digest = "";
			}
			LocalFileInfo fileInfo = LocalFileTable.getLocalFile(mContext, filePath);
			if (fileInfo == null) {
				LocalFileTable.insertLocalFile(mContext, "00019700101000000043", filePath, LocalFileTable.FileState.UPLOAD_NOT, info.getMtime());
				addUploadTask(filePath, rootCatalogId);
			} else {
				if (fileInfo.getFileState() == LocalFileTable.FileState.UPLOAD_SUCCESSED) {
					if (digest.equals(fileInfo.getDigest())) {
						return;
					}
				}
				LocalFileTable.updateFileState(mContext, filePath, LocalFileTable.FileState.UPLOAD_NOT, 0);
				addUploadTask(filePath, rootCatalogId);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.toString(), e);
		}
	}
	
	private  void startWatchThread(){
	}
}
