package com.chinamobile.mcloud.sdk.backup.comm.fileManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;

import java.util.List;

/**
 * 
 * @desc  文件管理接口定义
 *
 */
public interface IFileManagerLogic {
	/**
	 * 异步操作发送消息
	 * @param message
	 */
	void sendMessage(Message message);
	
	/**
	 * 新建网盘目录
	 * @param context
	 * @param catalogID
	 * @param mNDCatalogName
	 * @param theme
	 * @param level
	 * @param srcNumberOwner
	 * @param idPath	根目录为null,子目录id路径
	 */
	void mkdirNDCatalog(Context context, String catalogID,
						String mNDCatalogName, int theme, int level,
						String srcNumberOwner, String idPath,
						String desc);

	void download(List<CloudFileInfoModel> list, Handler handler, String ownerNumber);
}
