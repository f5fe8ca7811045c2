/*
 * Lists the contents of one cloud directory as a page of FileNode objects, served from a local
 * cache database or refreshed by server sync requests. exec validates the path and page bounds,
 * then hands the path to SetFolderPreset; its setPresetSuccess callback runs execContinue, which
 * resolves the catalog ID and either reads the cache or calls send. Each server response arrives
 * in mcsCallback, is written to the cache and reported, and another request follows while the
 * server says sync is incomplete and the page is not yet full. Any event other than progress or
 * paused ends the run and clears the operation's references.
 */
package com.huawei.mcs.cloud.file.operation;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.base.CacheDbUtil;
import com.huawei.mcs.cloud.file.base.db.FolderViewFileCacheTableDb;
import com.huawei.mcs.cloud.file.base.db.FolderViewFolderCacheTableDb;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.CatalogInfoList;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.ContentInfoList;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoOutput;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoReq;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.request.SyncDirFileInfo;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * 批量获取目录以及文件的目录信息.
 */
public class ListDir extends McsOperation implements SetFolderPreset.SetFolderPresetListener
{

	private static final String TAG = "ListDir";

	/**
	 * 文件节点对象
	 */
	public FileNode[] fileNodes;
	public FileCallback fileCallback;

	/**
	 * 目录的远程路径
	 */
	public String mPath;

	/**
	 * 分页下标
	 */
	public int mStartIndex;
	public int mEndIndex;

	/**
	 * 文件排序规则
	 */
	public FileNode.Order fileOrder;

	/**
	 * 读文件类型
	 */
	public FileNode.SyncType fileSyncType;

	/**
	 * One request object is reused for every page; send gives it new input and re-inits it before
	 * each send.
	 */
	public SyncDirFileInfo syncReq;

	// 当前正在查询目录ID
	public String currentCatalogID = "";
	/**
	 * Last sync token for currentCatalogID; 0 makes clearCacheDB drop cached rows before syncing.
	 */
	public long syncToke = 0;
	/**
	 * Running counts since init: syncCntntCount counts file entries, syncCtlgCntntCount counts
	 * folder and file entries from all responses.
	 */
	public int syncCntntCount = 0;
	private static final int ALL_DEPTH = -1;// 所有子级
	private static final int NEXT_DEPTH = 1;// 一级目录
	private static final int SYNC_UNCOMPLETED = 0;// 没有同步完
	private static final int SYNC_FLAG = 1;// 没有同步完，也需要使用
	public final int totalSyncCntntCount = 0;// 记录一共同步
	public int syncCtlgCntntCount = 0;// 通过多次消息同步
	public int totalSyncCtlogCntntCount = 0;// 通过多次消息同步
	/**
	 * Set only when a response left the page short, so sendMore() issues another request.
	 */
	public boolean sendMore = false;

	public ListDir(Object invoker, FileCallback callback, String path,
			int startIndex, int endIndex, FileNode.Order order, FileNode.SyncType syncType)
	{
		init(invoker, callback, path, startIndex, endIndex, order, syncType);
	}

	public void init(Object invoker, FileCallback callback, String path,
			int startIndex, int endIndex, FileNode.Order order, FileNode.SyncType syncType)
	{
		// If preInit refuses, every field keeps its previous value.
		if (!preInit())
		{
			return;
		}
		sendMore = false;
		fileNodes = new FileNode[0];
		syncCntntCount = 0;
		syncCtlgCntntCount = 0;
		totalSyncCtlogCntntCount = 0;
		syncReq = new SyncDirFileInfo(invoker, this);
		fileCallback = callback;
		mPath = path;
		mStartIndex = startIndex;
		mEndIndex = endIndex;
		fileOrder = order;
		fileSyncType = syncType;
		mInvoker = invoker;
		currentCatalogID = "";
	}

	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event,
			McsParam param)
	{
		// Stored before dispatch because loadCacheFromDB and callback read result later.
		result = request.result;
		if (request instanceof SyncDirFileInfo)
		{
			parseSyncDirFileInfo(request, event, param);
		}
		return 0;
	}

	/**
	 * 处理同步目录文件信息请求的返回
	 */
	private void parseSyncDirFileInfo(McsRequest request, McsEvent event,
			McsParam param)
	{
		McsParam mcsParam;
		Logger.d(TAG, "parseSyncDirFileInfo, event = " + event);
		SyncDirFileInfoOutput output;
		int completed = SYNC_UNCOMPLETED;
		switch (event)
		{
			case success:
			{
				output = null;
				if (syncReq != null && syncReq.output != null)
				{
					output = syncReq.output;
					if (syncReq.output.syncDirFileInfoRes != null)
					{
						completed = syncReq.output.syncDirFileInfoRes.completed;
					}
				}
				// The server reported more data to come; the cached page is reported, and another
				// request follows only if the page is still short.
				if (completed == SYNC_UNCOMPLETED)// 如果返回同步没有完成,则发送消息
				{
					updateCacheInfo(output);
					mcsParam = initMcsParam();
					if (null != fileCallback)
					{
						// Page size is mEndIndex - mStartIndex + 1, so for 1..20, twenty cached
						// nodes finish the run with the original success event.
						if (fileNodes.length >= (mEndIndex - mStartIndex + 1))
						{
							callback(event, request.result.mcsError,
									request.result.mcsDesc, mcsParam);
							break;
						}
						else
						{
							sendMore = true;
							callback(McsEvent.progress,
									request.result.mcsError,
									request.result.mcsDesc, mcsParam);

							// Shifts the window past what was delivered: with 1..20 and 8 nodes,
							// mStartIndex becomes 9 and the page size drops to 12.
							mStartIndex += fileNodes.length;
						}
					}
					// An unchanged token means the server made no progress, so the run stops with
					// an error instead of asking again.
					if (syncToke == syncReq.output.syncDirFileInfoRes.syncToken)
					{
						callback(McsEvent.error, McsError.SyncTokenNotChanged,
								"syncToken not changed", initMcsParam());
						Logger.e(TAG, "syncToken not changed");
						break;
					}
					// The new token is saved to the cache database before the follow-up request,
					// so that request carries it.
					syncToke = syncReq.output.syncDirFileInfoRes.syncToken;
					CacheDbUtil.updateSycnToken(syncToke, currentCatalogID);
					sendMore();
					break;
				}
				// 直接全部同步完
				syncToke = syncReq.output.syncDirFileInfoRes.syncToken;
				// Sync finished in one response: the cache is updated and the run ends with
				// success.
				updateCacheInfo(output);
				mcsParam = initMcsParam();
				status = McsStatus.succeed;
				callback(McsEvent.success, request.result.mcsError,
						request.result.mcsDesc, mcsParam);
			}
				break;
			case error:
			{
				doError();
			}
				break;
			default:
				break;
		}
		// Cleared after every response so each later callback carries only nodes loaded for that
		// step.
		fileNodes = new FileNode[0];
	}

	/**
	 * Writes the folder and file entries of one response into the cache tables under
	 * currentCatalogID, adds their counts, then reloads the requested page from the cache. A null
	 * output skips the writes but still reloads the page.
	 */
	private void updateCacheInfo(SyncDirFileInfoOutput output)
	{
		// 有同步的返回
		if (null != output)
		{
			CatalogInfoList catalogInfoList = output.syncDirFileInfoRes.catalogInfoList;
			if (catalogInfoList != null)
			{
				if (catalogInfoList.list != null)
				{
					// New folder rows refresh the catalog's local update time, which execContinue
					// compares against the cache timeout.
					CacheDbUtil
							.insertOrUpdateFolderViewFolderCacheTable(
									catalogInfoList.list,
									currentCatalogID, mPath, null, 0);
					CacheDbUtil.updateLocalUpdateTime(currentCatalogID,
							System.currentTimeMillis());
					syncCtlgCntntCount += catalogInfoList.list
							.size();// 利用多次返回值消息统计一级缓存数
				}
			}
			// 更新syncToken
			CacheDbUtil.updateSycnToken(syncToke, currentCatalogID);
			// 更新文件列表
			ContentInfoList contentInfoList = output.syncDirFileInfoRes.contentInfoList;
			if (contentInfoList != null)
			{
				if (contentInfoList.list != null)
				{
					CacheDbUtil.insertOrUpdateFolderViewFileCacheTable(
							contentInfoList.list,
							currentCatalogID, mPath, true);
					syncCntntCount += contentInfoList.list
							.size();
					syncCtlgCntntCount += contentInfoList.list
							.size();// 利用多次返回值消息统计一级缓存数
				}
			}
		}
		fileNodes = CacheDbUtil.getFileNodeListByPath(mPath, mStartIndex, mEndIndex, fileOrder);
	}

	private McsParam initMcsParam()
	{
		McsParam param = new McsParam();
		// Progress vector sent with every callback: file count, 0, folder-plus-file count and page
		// size; for 1..20 the last entry is 20.
		param.paramInt = new int[] { syncCntntCount, 0, syncCtlgCntntCount,
				(mEndIndex - mStartIndex + 1) };
		return param;
	}

	@Override
	public void pause()
	{
		if (!prePause())
		{
			return;
		}
		syncReq.cancel();

		callback(McsEvent.paused, null, null, initMcsParam());
	}

	@Override
	public void exec()
	{
		Logger.d(TAG, "begin exec()");
		sendMore = false;
		if (!preExec())
		{
			return;
		}
		if (mPath == null)
		{
			callback(McsEvent.error, McsError.IllegalInputParam,
					"path is null or empty", initMcsParam());
			Logger.e(TAG, "path is null or empty");
			return;
		}
		if (mEndIndex < 0)
		{
			callback(McsEvent.error, McsError.IllegalInputParam,
					"param: endIndex is error", initMcsParam());
			Logger.e(TAG, "param: endIndex is error");
			return;
		}
		// Whenever mEndIndex is positive, mStartIndex must be at least 1; mEndIndex 0 lets any
		// non-negative start through.
		if (mEndIndex != 0 || mEndIndex > 0)
		{
			if (mStartIndex < 0 || mStartIndex == 0)
			{

				callback(McsEvent.error, McsError.IllegalInputParam,
						"param: startIndex is error", initMcsParam());
				Logger.e(TAG, "param: startIndex is error");
				return;
			}
		}
		// Rejects a start past the end, for example 5..3.
		if (mStartIndex > 0 && mStartIndex > mEndIndex)
		{
			callback(McsEvent.error, McsError.IllegalInputParam,
					"param: startIndex or endIndex is error",
					initMcsParam());
			Logger.e(TAG, "param: startIndex or endIndex is error");
			return;
		}

		// Continues asynchronously in setPresetSuccess once the preset lookup for this path is
		// done.
		new SetFolderPreset().saveFolderPreset(new String[] { mPath }, this);
	}

	/**
	 * Resolves the catalog, loads its stored token, and picks cache or server: forceSync always
	 * sends, noSync always reads the cache, and any other type reads the cache only if it was
	 * updated within the configured timeout.
	 */
	private void execContinue()
	{
		getDestCatalogID();
		if (StringUtil.isNullOrEmpty(currentCatalogID))
		{
			callback(McsEvent.error, McsError.IllegalInputParam,
					"FileNode's id is null or empty", initMcsParam());
			Logger.e(TAG, "FileNode's id is null or empty");
			return;
		}
		syncToke = CacheDbUtil.getCatalogSycnToken(currentCatalogID);
		clearCacheDB();
		// 强制同步
		if (fileSyncType == FileNode.SyncType.forceSync)
		{
			Logger.d(TAG, "forceSync send()");
			// 给服务器发送同步请求，并刷新缓存数据库
			send();
		}
		else if (fileSyncType == FileNode.SyncType.noSync)// 不需要同步
		{
			Logger.d(TAG, "noSync loadCacheFromDB()");
			// 直接返回数据库的数据
			loadCacheFromDB();
		}
		else
		{
			// 判断是否已经最后一次同步到现在的时间 < 时间间隔
			long now = System.currentTimeMillis();
			long lastCacheTime = CacheDbUtil
					.getLocalUpdateTime(currentCatalogID);
			// The timeout setting is in seconds, so 300 means a cache younger than 300000 ms is
			// used as is.
			if ((now - lastCacheTime) <= Long.parseLong(McsConfig.get("hiCloud_SyncCacheTimeout")) * 1000)
			{
				// 直接返回数据库的数据
				Logger.d(TAG, "autoSync loadCacheFromDB()");
				loadCacheFromDB();
			}
			else
			{
				// 给服务器发送同步请求，并刷新缓存数据库
				Logger.d(TAG, "autoSync send()");
				send();
			}
		}
	}

	private void clearCacheDB()
	{
		// With no stored token a full sync follows, so stale rows are dropped first: sync type 0
		// removes the catalog's child folders and files, other types call deleteAllByCatalogId.
		if (syncToke == 0)
		{
			if (Integer.parseInt(String.valueOf(McsConfig
					.getObject("hiCloud_FileOprListDirSyncType"))) == 0)
			{
				FolderViewFolderCacheTableDb.deleteByParentCID(McsRuntime.getContext(),
						currentCatalogID);
				FolderViewFileCacheTableDb.delete(McsRuntime.getContext(),
						currentCatalogID);
			}
			else
			{
				FolderViewFolderCacheTableDb.deleteAllByCatalogId(
						McsRuntime.getContext(), currentCatalogID);
			}
		}
	}

	private void loadCacheFromDB()
	{
		fileNodes = CacheDbUtil.getFileNodeListByPath(mPath, mStartIndex, mEndIndex, fileOrder);
		status = McsStatus.succeed;
		callback(McsEvent.success, result.mcsError, result.mcsDesc,
				initMcsParam());
	}

	/**
	 * Sets currentCatalogID only when the path maps to a cached directory; a missing entry or a
	 * file reports FsNotFound and leaves the ID unset, so execContinue's empty check stops the
	 * run.
	 */
	private void getDestCatalogID()
	{
		FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(mPath);
		if (fileNode == null)
		{
			callback(McsEvent.error, McsError.FsNotFound,
					"can not find this file or directory", initMcsParam());
			Logger.e(TAG, "can not find this file or directory");
			return;
		}
		if (fileNode.isFile)
		{
			callback(McsEvent.error, McsError.FsNotFound,
					"this directory not exist", initMcsParam());
			Logger.e(TAG, "this directory not exist");
			return;
		}
		else
		{
			currentCatalogID = fileNode.id;
		}
	}

	private void sendMore()
	{
		if (!sendMore)
			return;
		// 继续同步
		send();
	}

	/**
	 * Builds one sync request for currentCatalogID carrying the last token, with depth 1 for sync
	 * type 0 and -1 otherwise. Nothing is sent unless the operation is still running, so a paused,
	 * cancelled or failed run issues no further requests.
	 */
	private void send()
	{
		if (status != McsStatus.running)
		{
			return;
		}
		SyncDirFileInfoReq input = new SyncDirFileInfoReq();
		input.account = McsConfig.get("user_account");
		// 1表示一级目录 -1表示所有
		if (Integer.parseInt(String.valueOf(McsConfig
				.getObject("hiCloud_FileOprListDirSyncType"))) == 0)
		{
			// 下一级别
			input.depth = NEXT_DEPTH;
		}
		else
		{
			input.depth = ALL_DEPTH;// -1表示所有
		}
		input.syncFlag = SYNC_FLAG; // 1表示没有同步完，也需要使用
		// 需要同步的ID列表
		input.catalogIDList = new String[] { currentCatalogID };
		// 记录上次同步的syncToken
		input.syncToken = syncToke;

		syncReq.input = input;
		syncReq.init(mInvoker, this);
		syncReq.send();
	}

	@Override
	public void cancel()
	{
		if (!preCancel())
		{
			return;
		}
		syncReq.cancel();
		callback(McsEvent.canceled, null, null, initMcsParam());
	}

	/**
	 * An error stores its code and text in result and marks the run failed before the listener is
	 * told; every event except progress and paused then releases the operation's references.
	 */
	@Override
	protected void callback(McsEvent event, McsError mcsError, String mcsDesc,
			McsParam param)
	{
		if (event == McsEvent.error)
		{
			result.mcsError = mcsError;
			result.mcsDesc = mcsDesc;
			status = McsStatus.failed;
		}
		if (fileCallback != null)
		{
			fileCallback.fileCallback(mInvoker, this, event, param, fileNodes);
		}
		if (event != McsEvent.progress && event != McsEvent.paused)
		{
			destroyRes();
		}
	}

	/**
	 * After this the listener, path, request and nodes are gone, so init must run before exec can
	 * be used again.
	 */
	private void destroyRes()
	{
		fileCallback = null;
		mPath = null;
		syncReq = null;
		currentCatalogID = null;
		fileNodes = null;
	}

	@Override
	public void setPresetSuccess()
	{
		execContinue();
	}
}
