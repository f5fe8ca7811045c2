/*
 * Keeps the sync directory entries read by SyncDirTable in one shared list and answers lookups on
 * them by catalog ID or by file path. loadSetting fills the list only while it is still null, but
 * reloadSetting always replaces it. Until one of them runs, every lookup finds nothing. A lookup
 * that finds no entry returns a fresh SyncDirInfo, which reports sync as disabled.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.util.LocalConfigUtil;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.BackupFileUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.util.SDCardUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoSyncSetting {
	private static AutoSyncSetting instance = new AutoSyncSetting();

	/**
	 * Shared by every caller of the singleton, so each lookup reads whatever list the last load
	 * stored.
	 */
	private List<SyncDirInfo> mSyncDirList;

	public static AutoSyncSetting getInstance() {
		return instance;
	}

	public void reloadSetting(Context context) {
		mSyncDirList = SyncDirTable.getSyncDirList(context);
	}

	public void loadSetting(Context context) {
		if (mSyncDirList == null) {
			LocalConfigUtil.getString(context, "user_nd_id", "");
			mSyncDirList = SyncDirTable.getSyncDirList(context);
		}
	}

	/**
	 * 获取同步目录的本地路径
	 * 
	 * @param catalogId
	 *            目录ID
	 * @return 本地路径列表，若无该目录ID，则返回空列表
	 */
	public List<String> getPICLocalPathList(String catalogId) {
		// A new list is built on each call. Every entry whose catalog ID matches is added, so two
		// entries with one ID give two paths.
		List<String> list = new CopyOnWriteArrayList<String>();
		if (mSyncDirList != null && mSyncDirList.size() > 0) {
			for (int i = 0; i < mSyncDirList.size(); i++) {
				SyncDirInfo infoi = mSyncDirList.get(i);
				if (infoi != null && !TextUtils.isEmpty(infoi.getCatalogID())) {
					if (infoi.getCatalogID().equals(catalogId)) {
						list.add(infoi.getLocalPath());
					}
				}
			}
		}

		return list;
	}

	/**
	 * 查询该目录是否开启自动上传
	 * 
	 * @param catalogId
	 *            目录ID
	 * @return 若存在该目录ID的定义，则根据返回的开启状态返回，否则返回false
	 */
	public boolean isSyncEnabledByID(String catalogId) {
		SyncDirInfo info = getSyncDirInfo(catalogId);
		// getSyncDirInfo never returns null, so a missing ID yields a new SyncDirInfo whose
		// enabled flag is false.
		return info == null ? false : info.isEnabled();
	}

	/**
	 * 查询目录信息
	 * 
	 * @param catalogId
	 *            目录ID
	 * @return 若不存在该目录ID的定义，则返回一个新的SyncDirInfo对象
	 */
	public SyncDirInfo getSyncDirInfo(String catalogId) {
		if (mSyncDirList != null) {
			for (SyncDirInfo info : mSyncDirList) {
				// The first entry with an equal catalog ID wins.
				if (info.getCatalogID().equals(catalogId)) {
					return info;
				}
			}
		}
		return new SyncDirInfo();
	}

	/**
	 * 查询目录是否开启自动上传
	 * 
	 * @param path
	 *            文件路径
	 * @return 若存在该路径的定义，则根据返回的开启状态返回，否则返回false
	 */
	public boolean isSyncEnabledByPath(String path) {
		SyncDirInfo info = getSyncDirInfoByPath(path);
		return info == null ? false : info.isEnabled();
	}

	/**
	 * 查询目录信息
	 * 
	 * @param path
	 *            文件路径
	 * @return 若不存在该路径的定义，则返回一个新的SyncDirInfo对象
	 */
	public SyncDirInfo getSyncDirInfoByPath(String path) {
		if (mSyncDirList != null) {
			for (SyncDirInfo info : mSyncDirList) {
				String localPath = info.getLocalPath();
				// A path matches the entry's folder or anything below it. With localPath
				// /a/Camera, /a/Camera/x.jpg matches, but /a/Camera2/x.jpg does not, because of
				// the added slash.
				if (path.equals(localPath) || path.startsWith(localPath + "/")) {
					// A folder match alone is not enough. The entry with the first literal ID
					// accepts only image files and the one with the second only video files;
					// anything else falls through.
					if (info.getCatalogID().equals("00019700101000000043")
							&& BackupFileUtil.isImageType(path)) {
						return info;
					} else if (info.getCatalogID().equals("00019700101000000044")
							&& BackupFileUtil.isVideoType(path)) {
						return info;
					}
				}
				// Each entry is also tested against the DCIM folder on the storage card. Doing so
				// writes that folder into the shared entry's localSecondPath on every lookup.
				String sdcard = SDCardUtils.getSdcardforStore();
				if (sdcard != null) {
					String dcimPath = sdcard + File.separator + "DCIM";
					info.setlocalSecondPath(dcimPath);
					String secondPath = info.getlocalSecondPath();
					if (path.equals(secondPath) || path.startsWith(secondPath + "/")) {
						if (info.getCatalogID().equals("00019700101000000043")
								&& BackupFileUtil.isImageType(path)) {
							return info;
						} else if (info.getCatalogID().equals("00019700101000000044")
								&& BackupFileUtil.isVideoType(path)) {
							return info;
						}
					}
				}
			}
		}
		return new SyncDirInfo();
	}

}
