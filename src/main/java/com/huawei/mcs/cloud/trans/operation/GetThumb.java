/*
 * Downloads the thumbnail of a remote file to a local path, choosing the big or small thumbnail
 * URL from cached file info. exec rejects GET_INFO, validates the local path and resume offset,
 * and checks the remote path. It then asks SetFolderPreset to save the folder preset with this
 * object as listener, and the download goes on only when setPresetSuccess calls execContinue.
 * execContinue looks the file up in the cache database, stores its URL on the node and sends a
 * PcDownloadFile request. Replies reach mcsCallback, which copies the request result before it
 * forwards progress, success or error to the TransCallback with the one-element TransNode array.
 */
package com.huawei.mcs.cloud.trans.operation;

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
import com.huawei.mcs.cloud.trans.data.pcdownloadfile.PcDownloadFileInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.request.PcDownloadFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

/**
 * 从service下载缩略图</br>
 * 
 * @param Oper 操作类型 新建、断点接续、查询进度等等<br/>
 * @param LocalPath 下载到本地的目录或者文件名称（含full path），其他参数same as
 *            {@link PutFile}
 * @param 不支持Oper.GET_INFO操作<br/>
 */
public class GetThumb extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = "GetThumb";

    private TransCallback transCallback;

    /**
     * One node shared by all steps; it holds the status, resume offset, local path, cached
     * FileNode and chosen URL that listeners receive.
     */
    private TransNode[] transNode = new TransNode[1];

    private String mRemotePath;

    private String mLocalPath;

    private TransNode.Oper mTransOper;

    /**
     * Selects which URL of the cached FileNode is downloaded.
     */
    private FileNode.ThumbType mThumbType;

    // 缩略图下载请求对象
    private PcDownloadFile pcDownloadFile;

    /**
     * The node must exist before init runs, because init sets its type.
     */
    public GetThumb(Object invoker, TransCallback callback, String remotePath, String localPath,
            TransNode.Oper transOper, FileNode.ThumbType thumbType)
    {
        transNode[0] = new TransNode();
        init(invoker, callback, remotePath, localPath, transOper, thumbType);
    }

    /**
     * 初始化
     * 
     * @param invoker 调用者
     * @param callback
     *            回调对象{@link #callback}方法实际调用该对象的
     *            {@link TransCallback#transCallback}
     * @param remotePath 服务器端文件路径
     * @param localPath 本地文件路径
     * @param transOper 操作类型
     * @param thumbType URL类型
     * @return void
     */
    public void init(Object invoker, TransCallback callback, String remotePath, String localPath,
            TransNode.Oper transOper, FileNode.ThumbType thumbType) {
        if (!preInit())
            return;
        mInvoker = invoker;
        transCallback = callback;
        mRemotePath = remotePath;
        mLocalPath = localPath;
        mTransOper = transOper;
        mThumbType = thumbType;
        transNode[0].type = TransNode.Type.download;
    }

    @Override
    public void exec() {
        if (!preExec())
            return;
        // GET_INFO is refused before the node is marked running.
        if (mTransOper == TransNode.Oper.GET_INFO) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "Not support this oper: GET_INFO");
            callback(McsEvent.error, McsError.IllegalInputParam, "Not support this oper: GET_INFO", null);
            return;
        }
        // The node is marked running before the checks, and any check below that fails replaces
        // this with failed.
        transNode[0].status = McsStatus.running;

        // 检测本地目录
        if (!processLocalPath())
            return;

        // Only null is rejected here; an empty remote path passes this check and is caught later
        // in processRemotePath.
        if (mRemotePath == null) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return;
        }
        // 设置文件夹属主，不用去探测属主
        new SetFolderPreset().saveFolderPreset(new String[] {mRemotePath},this);
    }

    /**
     * Second half of exec, reached from setPresetSuccess; the remote path and the cache lookup
     * must both succeed before anything is sent.
     */
    private void execContinue() {
        if (!processRemotePath())
            return;
        sendPcDownloadFileReq();
    }

    @Override
    public void pause() {
        if (!prePause())
            return;
        transNode[0].status = McsStatus.paused;
        // pcDownloadFile is null until the request is built, so a pause before that only marks the
        // node paused and reports it.
        if (pcDownloadFile != null)
            pcDownloadFile.cancel();
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void cancel() {
        if (!preCancel())
            return;
        transNode[0].status = McsStatus.canceled;
        // Same null guard as in pause, so a cancel before the send only updates the node and
        // reports it.
        if (pcDownloadFile != null)
            pcDownloadFile.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    private boolean processRemotePath() {
        if (StringUtil.isNullOrEmpty(mRemotePath)) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        }

        // 查询缓存数据库，查找对应文件，获得文件信息
        FileNode fNodeInfo = CacheDbUtil.getFileNodeByRemotePath(mRemotePath);
        // The thumbnail URLs come only from the cache database entry, so a path with no cached
        // entry fails with FsNotFound.
        if (fNodeInfo == null) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return false;
        }
        transNode[0].file = fNodeInfo;

        // Any other thumb type leaves the node's url unchanged, so sendPcDownloadFileReq reports
        // url is null unless a url was already set.
        switch (mThumbType) {
        case bigThumb:
            transNode[0].url = fNodeInfo.bigThumbURL;
            break;
        case smallThumb:
            transNode[0].url = fNodeInfo.thumbnailURL;
            break;
        default:
            break;
        }
        return true;
    }

    private boolean processLocalPath() {
        if (StringUtil.isNullOrEmpty(mLocalPath)) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        File localFile = new File(mLocalPath);
        // The local path must name a file, not an existing directory.
        if (localFile.isDirectory()) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }
        // For an existing file, NEW fails, RESUME resumes, and any other oper restarts at 0.
        if (localFile.exists()) {
            if (mTransOper == TransNode.Oper.NEW) {
                status = McsStatus.failed;
                transNode[0].status = status;
                Logger.e(TAG, "localPath already exist, but oper can't be NEW ");
                callback(McsEvent.error, McsError.IllegalInputParam, "localPath already exist, but oper can't be NEW ",
                        null);
                return false;
            }
            else if (mTransOper == TransNode.Oper.RESUME) {
                long localFileSize = localFile.length();
                // Resume starts one byte before the local length. For example, a 500-byte file
                // gives completeSize 499. An empty file gives 0, and the Range header becomes
                // "bytes=0-".
                transNode[0].completeSize = localFileSize > 0 ? localFileSize - 1 : 0;
            }
            else {
                transNode[0].completeSize = 0;
            }
        }
        else {
            transNode[0].completeSize = 0;
        }

        transNode[0].localPath = mLocalPath;
        return true;
    }

    @Override
    public int mcsCallback(Object obj, McsRequest req, McsEvent event, McsParam param) {
        // The request's result is copied first, so callback passes its mcsError and mcsDesc along
        // with progress and success events.
        result = req.result;
        handlerPcDownloadFileRes(event, param);
        return 0;
    }

    /* ************************************************************** */
    /* ************************* 缩略图下载 ************************** */
    /* ************************************************************** */
    private void handlerPcDownloadFileRes(McsEvent event, McsParam param) {
        switch (event) {
        case progress:
            // Progress is forwarded only while status is running.
            if (status != McsStatus.running) {
                return;
            }
            callback(event, result.mcsError, result.mcsDesc, param);
            break;
        case success:
            transNode[0].status = McsStatus.succeed;
            status = McsStatus.succeed;
            callback(event, result.mcsError, result.mcsDesc, param);
            break;
        case error:
            // Errors go straight to doError, with no retry check.
            doError();
            break;
        default:
            break;
        }
    }

    private void sendPcDownloadFileReq() {
        PcDownloadFileInput input = new PcDownloadFileInput();
        // The URL is checked before use because processRemotePath may leave it empty.
        if (StringUtil.isNullOrEmpty(transNode[0].url)) {
            status = McsStatus.failed;
            transNode[0].status = status;
            callback(McsEvent.error, McsError.IllegalInputParam, "url is null", null);
            Logger.e(TAG, "url is null");
            return;
        }
        input.url = transNode[0].url;
        input.localFilePath = transNode[0].localPath;

        // Only RESUME sends a Range; for example, completeSize 2047 gives bytes=2047-.
        if (mTransOper == TransNode.Oper.RESUME) {
            StringBuffer range = new StringBuffer("bytes=").append(transNode[0].completeSize).append("-");
            input.range = range.toString();
        }
        // The write offset is set for every oper, so it is 0 unless the download is resuming.
        input.localFileOffset = transNode[0].completeSize;

        // The operation is passed as the listener, so replies come back through mcsCallback.
        pcDownloadFile = new PcDownloadFile(mInvoker, this);
        pcDownloadFile.input = input;
        Logger.d(TAG, "sendPcDownloadFileReq, range = " + input.range);
        pcDownloadFile.send();
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Only error events overwrite result, and listeners read the error and description from
        // there.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        if (transCallback != null)
            transCallback.transCallback(mInvoker, this, event, param, transNode);
    }

    @Override
    public void setPresetSuccess() {
        execContinue();
    }
}
