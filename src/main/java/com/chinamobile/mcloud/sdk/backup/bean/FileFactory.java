/*
 * Builds CloudFileInfoModel entries for the file browser: a root entry for a given catalog id and
 * a placeholder item for creating a new folder.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.R;

/**
 * Des: 云端文件处理工厂类
 */

public class FileFactory {
	// 创建指定ID的CloudFileInfoModel对象
	public static CloudFileInfoModel createRootCloudFile(Context cont, String id) {
		// Parent and file id are both set to the given id, so the root is its own parent. Its name
		// is the localized "all files" title and its path is "/".
		CloudFileInfoModel model = new CloudFileInfoModel();
		model.setParentCatalogID(id);
		model.setFileID(id);
		model.setName( cont.getResources().getString(
				R.string.title_file_all));
		model.setLocalPath("/");
		return model;
	}

	// 创建新建文件夹对象
	public static CloudFileInfoModel getCreateNewFolder(Context cont) {
		CloudFileInfoModel cloudFile = new CloudFileInfoModel();
		cloudFile.setName( cont
				.getResources().getString(R.string.activity_new_folder));
		// The placeholder is not a folder, uses its localized label as its file id and is marked
		// as the create-folder item.
		cloudFile.setIsFolder(false);
		cloudFile.setFileID( cont
				.getResources().getString(R.string.activity_new_folder));
		cloudFile.setIsCreateNewFolderItem();
		return cloudFile;
	}

}
