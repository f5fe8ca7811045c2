/*
 * Downloads one cloud file to a local path in stages. exec checks the local path and, for RESUME,
 * works out how much is already saved, then asks SetFolderPreset to preset the remote item. Its
 * setPresetSuccess callback checks that the file is in the cache database and sends a
 * DownloadRequest for a download URL. Once that succeeds, DownloadManager picks either a
 * multi-threaded download or a single PcDownloadFile request with an optional byte range. Results
 * return through mcsCallback and the DownloadManager listener, and are reported through callback
 * to the TransCallback. transNode[0].status is kept in step with the operation's own status.
 */
package com.huawei.mcs.cloud.trans.operation;

import android.text.TextUtils;

import com.huawei.mcs.ability.net.NetMonitor;
import com.huawei.mcs.api.patch.multipleDownload.DownloadListner;
import com.huawei.mcs.api.patch.multipleDownload.DownloadManager;
import com.huawei.mcs.api.patch.multipleDownload.DownloadTypeListner;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.base.CacheDbUtil;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.SetFolderPreset;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.data.downloadrequest.DownloadRequestInput;
import com.huawei.mcs.cloud.trans.data.pcdownloadfile.PcDownloadFileInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.node.TransNode.Oper;
import com.huawei.mcs.cloud.trans.request.DownloadRequest;
import com.huawei.mcs.cloud.trans.request.PcDownloadFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 下载文件
 */
public class GetFile extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
	private static final String TAG = "GetFile";
	/**
	 * Minimum gap in milliseconds between progress events forwarded from the multi-threaded
	 * download.
	 */
	private static final int MIN_DELAY_TIME = 1000;

	/**
	 * getfileinfo请求
	 */
	private DownloadRequest downloadRequest;
	/**
	 * The single-thread download request. It is replaced on each send and cancelled by pause,
	 * pending and cancel.
	 */
	private PcDownloadFile pcDownloadFile;
	private TransCallback transCallback;
	private String mRemotePath;
	private String mLocalPath;
	/***** 一个getFile只对应一个TransNode，是List结构是为了业务上通用 ******/
	private TransNode[] transNode = new TransNode[1];
	/**
	 * retryExec can change this: RESUME if the local file exists, NEW otherwise.
	 */
	private Oper mTransOper;
	/**
	 * Sent as the path of the DownloadRequestInput. It starts from trans.file.fullPathInID, and
	 * setShareID can replace it.
	 */
	private String fullPathInID = null;
	/**
	 * Sent as entryShareCatalogID; only setShareID assigns it.
	 */
	private String shareParentID = null;
	/**
	 * Passed to every DownloadRequest this operation creates.
	 */
	private boolean needSessionId = false;
	/**
	 * Time of the last forwarded multi-download progress event. At 0 the next event always passes;
	 * the field is never reset, so it carries across restarts.
	 */
	private long lastTime;
	
    /**
     * needSessionId stays false with this constructor.
     */
    public GetFile(Object invoker, TransCallback transCallback, TransNode trans, Oper transOper) {
        init(invoker, transCallback, trans, transOper);
    }
    
	public GetFile(Object invoker, boolean needSessionId, TransCallback transCallback, TransNode trans, Oper transOper) {
		this.needSessionId = needSessionId;
		init(invoker, transCallback, trans, transOper);
	}

	/**
	 * @param trans
	 *            该下载请求对应的实体类，填充url和localPath
	 */
	public void init(Object invoker, TransCallback transCallback, TransNode trans, Oper transOper) {
		// trans and trans.file must be non-null, because both are dereferenced here before preInit
		// runs.
		Logger.i(TAG, "init, Input mRemotePath = " + trans.file.parentID + "; mLocalPath = " + trans.localPath + "; mTransOper = " + transOper);

        // If preInit refuses, none of the inputs are stored and transNode[0] stays null.
        if (!preInit()) {
            return;
        }

        this.status = McsStatus.waitting;
        this.mInvoker = invoker;
        this.transCallback = transCallback;
		// The remote key is the file id. processRemotePath later looks it up in the cache
		// database, and sendDwonloadRequestReq sends it as contentID.
		this.mRemotePath = trans.file.id;
		this.mLocalPath = trans.file.localPath;
		this.fullPathInID = trans.file.fullPathInID;
		this.mTransOper = transOper;
		transNode[0] = trans;
		initRetryTimes();

        /* 这里有一个隐藏的bug,GetFile的localPath和transNode中的localPath是有可能不一样 */
    }

	/**
	 * 1、检查本地路径并计算已下载的长度<br>
	 * 2、预置远端目录，成功后请求下载链接<br>
	 */
	@Override
	public void exec() {
		Logger.i(TAG, "preExec");
		// If preExec refuses, nothing below runs and no callback is made from here.
		if (!preExec()) {
			return;
		}
		// exec中会app底层添加新的处理流程，app底层需要重置为running
		Logger.i(TAG, "exec");
		// Set to running before validation, so each failure below overwrites it with failed.
		transNode[0].status = McsStatus.running;

		// Besides validating, this sets transNode[0].completeSize and transNode[0].localPath.
		if (!processLocalPath()) {
			return;
		}

		// Only null is caught here; an empty id passes and is rejected later by processRemotePath,
		// after the preset.
		if (mRemotePath == null) {
			status = McsStatus.failed;
			transNode[0].status = McsStatus.failed;
			Logger.e(TAG, "remotePath is null");
			callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
			return;
		}

		// This object is the listener, so the download continues only in setPresetSuccess, which
		// calls execContinue.
		SetFolderPreset setFolder = new SetFolderPreset();
		setFolder.saveFolderPreset(new String[]{mRemotePath}, this);

	}
	
	private void execContinue(){
		// 下载的暂停/取消之后，需要间隔一段时间才能再次下载
		try {
			// Blocks the calling thread for 300 ms. An interruption is printed and ignored, and
			// the download goes on.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (!processRemotePath()) {
			return;
		}

		sendDwonloadRequestReq();
	}

	/**
	 * First stage: obtains the download URL that the later single- or multi-threaded transfer
	 * uses.
	 */
	private void sendDwonloadRequestReq() {
		Logger.i(TAG, "发送第一阶段的请求: sendDwonloadRequestReq");

		DownloadRequestInput input = new DownloadRequestInput();
		input.contentID = transNode[0].file.id;
		input.fileVersion = -1;
		input.msisdn = McsConfig.get("user_account");
		input.ownerMsisdn = McsConfig.get("user_account");
		input.path = fullPathInID;
		input.entryShareCatalogID = shareParentID;
		// The replacement is stored before the old request is cancelled. mcsCallback handles only
		// the request currently held in downloadRequest, so late events from the old one are
		// dropped.
		DownloadRequest oldRequest = downloadRequest;
		if (oldRequest != null) {
			downloadRequest = new DownloadRequest(mInvoker, this, needSessionId);
			oldRequest.cancel();
		}else{
			downloadRequest = new DownloadRequest(mInvoker, this, needSessionId);
		}

		if (mTransOper == Oper.GET_INFO || mTransOper == Oper.RESUME) {
			// 获取getfileInfo信息以及断点续传，不报告任何进度
			downloadRequest.eventID = "IGNORE_EVENT";
		} else {
			downloadRequest.eventID = mEventID;
		}

		downloadRequest.input = input;
		downloadRequest.send();
	}

	/**
	 * The DownloadManager pause runs even when prePause refuses the state. Unlike pending, this
	 * method sets only transNode[0].status and does not assign the operation's own status.
	 */
	@Override
	public void pause() {
		DownloadManager.getInstance().pause(transNode[0].localPath);

		if (!prePause()) {
			return;
		}
		transNode[0].status = McsStatus.paused;

		if (downloadRequest != null) {
			downloadRequest.cancel();
		}

		if (pcDownloadFile != null) {
			pcDownloadFile.cancel();
		}
		callback(McsEvent.paused, null, null, null);
	}

	/**
	 * Sets both statuses to pendding; the DownloadManager pause here runs only if prePause
	 * accepts.
	 */
	@Override
	public void pending() {
		if (!prePause()) {
			return;
		}

		status = McsStatus.pendding;
		transNode[0].status = McsStatus.pendding;

		if (downloadRequest != null) {
			downloadRequest.cancel();
		}

		if (pcDownloadFile != null) {
			pcDownloadFile.cancel();
		}

		DownloadManager.getInstance().pause(transNode[0].localPath);

		callback(McsEvent.pendding, null, null, null);
	}
    
    /**
     * The DownloadManager cancel for this local path always runs first, whatever preCancel
     * decides.
     */
    @Override
    public void cancel() {
		DownloadManager.getInstance().cancel(transNode[0].localPath);

		if (!preCancel()) {
			return;
		}
		transNode[0].status = McsStatus.canceled;

		if (downloadRequest != null) {
			downloadRequest.cancel();
		}

		if (pcDownloadFile != null) {
			pcDownloadFile.cancel();
		}

		callback(McsEvent.canceled, null, null, null);
    }

	/**
	 * Rejects a null or empty id, and requires a cached FileNode for that id, failing with
	 * FsNotFound otherwise. The node is only checked, not used.
	 */
	private boolean processRemotePath() {
		if (StringUtil.isNullOrEmpty(mRemotePath)) {
			status = McsStatus.failed;
			transNode[0].status = McsStatus.failed;

			Logger.e(TAG, "remotePath is null");
			callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
			return false;
		}

		FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(mRemotePath);
		if (fileNode == null) {
			status = McsStatus.failed;
			transNode[0].status = McsStatus.failed;

			Logger.e(TAG, "File is not found. ");
			callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
			return false;
		}

		return true;
	}

	/**
	 * Requires a non-empty path that is not a directory. An existing file with NEW is an error;
	 * RESUME derives completeSize; every other case starts from 0. On success the path is copied
	 * into transNode[0].localPath.
	 */
	private boolean processLocalPath() {
		/****** 检查localPath是否合法 ******/
		if (StringUtil.isNullOrEmpty(mLocalPath)) {
			status = McsStatus.failed;
			transNode[0].status = McsStatus.failed;

			Logger.e(TAG, "localPath is null");
			callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
			return false;
		}

		File localFile = new File(mLocalPath);
		if (localFile.isDirectory()) {
			status = McsStatus.failed;
			transNode[0].status = McsStatus.failed;

			Logger.e(TAG, "localPath should be <path + fileName> ");
			callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
			return false;
		}

		if (localFile.exists()) {
			if (mTransOper == Oper.NEW) {
				status = McsStatus.failed;
				transNode[0].status = McsStatus.failed;

				Logger.e(TAG, "localPath already exist, but oper can't be NEW ");
				callback(McsEvent.error, McsError.IllegalInputParam, "localPath already exist, but oper can't be NEW ", null);
				return false;
			}

			// 断点续传时需要计算已完成的长度
			if (mTransOper == Oper.RESUME) {
				transNode[0].completeSize = 0;
				// For /sd/a.mp4 this is /sd/process_a.mp4.cache; its first line, if present, is
				// parsed as the byte count already done.
				File cacheFile = new File(localFile.getParent(), "process_" + localFile.getName() + ".cache");
				if (cacheFile.exists()) {
					RandomAccessFile accessFile;
					try {
						accessFile = new RandomAccessFile(cacheFile, "rwd");
						String completeSize = accessFile.readLine();
						if (!TextUtils.isEmpty(completeSize)) {
							transNode[0].completeSize = Long.parseLong(completeSize);
						}
						Logger.i(TAG, "completeSize: " + transNode[0].completeSize);
					} catch (IOException e) {
						e.printStackTrace();
						Logger.e(TAG, "error: " + e.getMessage());
					}
				} else {
					// Without a cache file, the resume point is the file length minus one: a
					// 1000-byte file gives 999, so the range becomes bytes=999-. An empty file
					// gives 0.
					transNode[0].completeSize = localFile.length() == 0 ? 0 : (localFile.length() - 1);
					Logger.i(TAG, "pcdownload completeSize: " + transNode[0].completeSize);
				}

			} else {
				transNode[0].completeSize = 0;
				// 重写创建文件
			}

		} else {
			transNode[0].completeSize = 0;
		}
		transNode[0].localPath = mLocalPath;
		return true;
	}

	/**
	 * While canceled, paused or pendding, all events are dropped, and a progress event also
	 * cancels the request that sent it. The return value is always 0.
	 */
	@Override
	public int mcsCallback(Object invoker, McsRequest mcsReq, McsEvent event, McsParam response) {
		// 主动请求暂停、取消时过滤进度回调
		if (status == McsStatus.canceled || status == McsStatus.paused || status == McsStatus.pendding) {
			Logger.w(TAG, "mcsCallback, curStatus = " + status + ", requestID = " + mcsReq.curReqestID + ", event = " + event);
			if(event == McsEvent.progress) {
			    mcsReq.cancel();
			}
			return 0;
		}

		// Taken before dispatch so callback can write error details into the result of the request
		// that answered.
		result = mcsReq.result;
		// The identity check routes only the current request's events; superseded requests are
		// ignored.
		if (mcsReq instanceof DownloadRequest && mcsReq == downloadRequest) {
			handlerDownloadRequestRes(invoker, event, response);
		} else if (mcsReq instanceof PcDownloadFile && mcsReq == pcDownloadFile) {
			handlerPcDownloadFileRes(event, response);
		}

		return 0;
	}

	private void handlerPcDownloadFileRes(McsEvent event, McsParam response) {
		switch (event) {
			// Progress outside running is dropped. A total of 0 is replaced by the file size:
			// {4096, 0} becomes {4096, file.size}.
			case progress:
				if (status != McsStatus.running) {
					// 直接过滤非运行状态下的进度回调
					Logger.e(TAG, "handlerPcDownloadFileRes, event = progress, curStatu = " + status);

					return;
				}
				// 总长度未知时使用文件大小
				if (response.paramLong[1] == 0) {
					response.paramLong[1] = transNode[0].file.size;
				}

				callback(event, result.mcsError, result.mcsDesc, response);
				break;

			case success:
				Logger.i(TAG, "handlerPcDownloadFileRes, event = success");

				// Asks DownloadManager to delete its cache file for this target before reporting
				// success.
				DownloadManager.getInstance().deleteCacheFile(new File(transNode[0].localPath));

				transNode[0].status = McsStatus.succeed;
				status = McsStatus.succeed;
				callback(event, result.mcsError, result.mcsDesc, response);

				break;

			case error:
				// doError runs only when doNotRetry returns true.
				if (doNotRetry(null, true)) {
					doError();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Called from the DownloadManager listener, not from mcsCallback, so the status filter there
	 * does not apply. result still holds whatever mcsCallback last stored. The success event
	 * passes a null response.
	 */
	private void handlerMultiDownloadFileRes(McsEvent event, McsParam response) {

		switch (event) {
		case progress:
			if (response.paramLong[1] == 0) {
				response.paramLong[1] = transNode[0].file.size;
			}

			Logger.e(TAG, "handlerMultiDownloadFileRes progress: " + response.paramLong[0]);
			callback(event, result.mcsError, result.mcsDesc, response);
			break;

		case success:
		    DownloadManager.getInstance().deleteCacheFile(new File(transNode[0].localPath));
			transNode[0].status = McsStatus.succeed;
			status = McsStatus.succeed;
			callback(event, result.mcsError, result.mcsDesc, response);

			break;

		case error:
			if (doNotRetry(null, true)) {
				doError();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only success and error matter for the URL request; other events are ignored.
	 */
	private void handlerDownloadRequestRes(Object invoker, McsEvent event, McsParam response) {
		Logger.e(TAG, "handlerDownloadRequestRes, event = " + event);
		switch (event) {
		case success:
			handlerDownloadRequestSuccess(event, response);
			break;

		case error:
			if (doNotRetry(null, true)) {
				doError();
			}
			break;

		default:
			break;
		}
	}

	private void handlerDownloadRequestSuccess(McsEvent event, McsParam response) {
		transNode[0].url = downloadRequest.output.downloadURL;

		// GET_INFO ends with the URL stored in transNode[0].url and reports success without
		// downloading anything.
		if (mTransOper == Oper.GET_INFO) {
			transNode[0].status = McsStatus.succeed;
			status = McsStatus.succeed;
			callback(event, result.mcsError, result.mcsDesc, response);
			return;
		}

        // DownloadManager decides from the URL and the target file whether to call onMultiple or
        // onSingle.
        DownloadManager.getInstance().chooseDownloadType(transNode[0].url, new File(transNode[0].localPath), new DownloadTypeListner() {
            
            @Override
            public void onMultiple() {
                Logger.i(TAG, "onMultiple");
                startMultiDownload();// 多线程下载
            }
            
            @Override
            public void onSingle() {
                Logger.i(TAG, "onSingle");
                sendPcDownloadFileReq();// 单线程下载
            }
            
        });

	}
	
	
	private void sendPcDownloadFileReq() {
        PcDownloadFileInput input = new PcDownloadFileInput();
        input.url = transNode[0].url;
        input.localFilePath = transNode[0].localPath;
        // The Range header is added only for RESUME: completeSize 999 gives "bytes=999-". The file
        // offset is always set, and is 0 outside RESUME.
        if (mTransOper == Oper.RESUME) {
            input.range = new StringBuffer("bytes=").append(transNode[0].completeSize).append("-").toString();
        }
        input.localFileOffset = transNode[0].completeSize;

        // Same replace-then-cancel order as for downloadRequest, so mcsCallback ignores the old
        // transfer's events.
        PcDownloadFile oldDownload = pcDownloadFile;
        if (oldDownload != null) {
            pcDownloadFile = new PcDownloadFile(mInvoker, this);
            oldDownload.cancel();
        } else {
            pcDownloadFile = new PcDownloadFile(mInvoker, this);
        }

        pcDownloadFile.input = input;
        Logger.d(TAG, "sendPcDownloadFileReq, range = " + input.range);
        pcDownloadFile.send();
	}

	
	private void startMultiDownload() {
		// A new task is added when nothing is saved yet, or when data exists but DownloadManager
		// holds no tasks for the path. Otherwise the existing tasks just get the freshly obtained
		// URL.
		if (transNode[0].completeSize == 0 || (transNode[0].completeSize > 0 && !DownloadManager.getInstance().isHasDownloadTasks(transNode[0].localPath))) {
			Logger.e(TAG, "startMultiDownload add: " + transNode[0].url);
			DownloadManager.getInstance().add(transNode[0].url, new File(transNode[0].localPath), new DownloadListner() {
			
			
				@Override
				public void onProgress(long completeSize, long totalSize) {
					// 最快每秒执行一次
					long currentTime = System.currentTimeMillis();
					// With lastTime 10,000 ms, an event at 10,600 is dropped and one at 11,000 is
					// forwarded. Finish and error events are never throttled.
					if (currentTime - lastTime >= MIN_DELAY_TIME || lastTime == 0 ) {
						lastTime = currentTime;
						McsParam response = new McsParam();
						response.paramLong = new long[] { completeSize, totalSize };

						handlerMultiDownloadFileRes(McsEvent.progress, response);
					}
				}


				@Override
				public void onFinished() {
					handlerMultiDownloadFileRes(McsEvent.success, null);
				}

				@Override
				public void onError() {
					handlerMultiDownloadFileRes(McsEvent.error, null);
				}
			});
		} else {
			Logger.e(TAG, "startMultiDownload update： " + transNode[0].url);
			DownloadManager.getInstance().updateUrl(new File(transNode[0].localPath), transNode[0].url);
		}

		// Runs in both branches, so new and existing tasks alike are started for this path.
		DownloadManager.getInstance().download(transNode[0].localPath);
	}

	@Override
	protected void callback(McsEvent event, McsError code, String desc, McsParam param) {
		// On error, code and desc are written into result, which therefore must already be
		// non-null.
		if (event == McsEvent.error) {
			result.mcsError = code;
			result.mcsDesc = desc;
		}

		if (transCallback != null) {
			transCallback.transCallback(mInvoker, this, event, param, transNode);
		}
	}

	/**
	 * Takes effect only if called before sendDwonloadRequestReq builds its input.
	 */
	public void setShareID(String fullPathInID, String shareParentID) {
		this.fullPathInID = fullPathInID;
		this.shareParentID = shareParentID;
	}

	@Override
	public void setPresetSuccess() {
		execContinue();
	}
	
	@Override
    public void hangup() {
	    
        // Skips a repeat hangup while already pending, so no second pendding callback occurs.
        if (status == McsStatus.pendding) {
            Logger.d(TAG, "getfile current status is pendding, donot callback again.");
            return;
        }
        Logger.d(TAG, "getfile status turn to pendding.");
        super.hangup();
        NetMonitor.refresh(true);
    }
	
    @Override
    public void retryExec() {
        // Retries only while not pending, canceled, succeeded, paused or failed. It then repeats
        // exec's steps without preExec, choosing RESUME when a local file exists.
        if (!(status == McsStatus.pendding || status == McsStatus.canceled || status == McsStatus.succeed || status == McsStatus.paused || status == McsStatus.failed)) {
            Logger.d(TAG, "mLocalPath = " + mLocalPath);
            boolean isFileExists = new File(mLocalPath).exists();
            mTransOper = isFileExists ? Oper.RESUME : Oper.NEW; 
            Logger.d(TAG, "mTransOper = " + mTransOper);
            transNode[0].status = McsStatus.running;

            if (!processLocalPath()) {
                return;
            }

            if (mRemotePath == null) {
                status = McsStatus.failed;
                transNode[0].status = McsStatus.failed;

                Logger.e(TAG, "remotePath is null");
                callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
                return;
            }

            SetFolderPreset setFolder = new SetFolderPreset();
            setFolder.saveFolderPreset(new String[] { mRemotePath }, this);
        } else {
            Logger.d(TAG, "getfile current status is " + status + ", donot retry again.");
        }
    }
}
