/*
 * Downloads a file from a plain URL to a local file path through the shared transfer HTTP client,
 * and reports all progress and results through a single TransNode. init stores the inputs. exec
 * rejects GET_INFO, then processLocalPath validates the local path and sets the resume offset, and
 * sendTepDownloadReq builds and queues a DownloadRequest that a TransTepCallback wraps around this
 * operation. Replies arrive in mcsCallback, which forwards progress and success and sends errors
 * through the retry check. retryExec repeats the path and send steps. On each failure status and
 * transNode[0].status are set together before callback reports the outcome.
 */
package com.huawei.mcs.cloud.trans.operation;

import com.huawei.mcs.api.patch.HttpConfig;
import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.api.patch.request.DownloadRequest;
import com.huawei.mcs.base.McsClient;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.data.pcdownloadfile.NormalDownLoadInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.operation.callback.TransTepCallback;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

/**
 * 从service下载文件</br>
 * 
 * @param Oper 操作类型 新建、断点接续、查询进度等等<br/>
 * @param LocalPath 下载到本地的目录或者文件名称（含full path），其他参数same as {@link PutFile}
 * @param 不支持Oper.GET_INFO操作<br/>
 */
public class GetFileFromURL extends McsOperation {
    private static final String TAG = "GetFileFromURL";

    /**
     * Receiver for every event; when it is null, callback still records errors in result but
     * reports nothing.
     */
    private TransCallback transCallback;

    /**
     * One-element array, so callback hands the listener the same TransNode array every time; the
     * node carries type, status, completeSize and localPath across exec, retries and replies.
     */
    private TransNode[] transNode = new TransNode[1];

    private String mUrl;

    private String mLocalPath;

    /**
     * Set by the caller and overwritten in retryExec; it decides whether an existing local file is
     * an error (NEW) or a resume point (RESUME).
     */
    private TransNode.Oper mTransOper;

    // 数据请求请求对象
    private DownloadRequest downloadRequest;

    /**
     * The node must exist before init runs, because init sets its type; if preInit fails, init
     * returns and the other fields stay unset.
     */
    public GetFileFromURL(Object invoker, TransCallback callback, String strUrl, String localPath, TransNode.Oper transOper)
    {
        transNode[0] = new TransNode();
        init(invoker, callback, strUrl, localPath, transOper);
    }

    /**
     * 初始化
     * 
     * @param invoker 调用者
     * @param callback
     *            回调对象{@link #callback}方法实际调用该对象的
     *            {@link TransCallback#transCallback}
     * @param strUrl 获取DownloadUrl
     * @param localPath 本地文件路径
     * @param transOper 操作类型
     * @return void
     */
    public void init(Object invoker, TransCallback callback, String strUrl, String localPath, TransNode.Oper transOper) {
        if (!preInit())
            return;
        mInvoker = invoker;
        transCallback = callback;
        mUrl = strUrl;
        mLocalPath = localPath;
        mTransOper = transOper;
        transNode[0].type = TransNode.Type.download;

        initRetryTimes();
    }

    @Override
    public void exec() {
        if (!preExec())
            return;
        // GET_INFO is refused before the node is marked running, so in that case the node goes
        // straight to failed.
        if (mTransOper == TransNode.Oper.GET_INFO) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "Not support this oper: GET_INFO");
            callback(McsEvent.error, McsError.IllegalInputParam, "Not support this oper: GET_INFO", null);
            return;
        }
        transNode[0].status = McsStatus.running;

        // processLocalPath must run before the send, because it fills completeSize, which the
        // RESUME Range header reads.
        if (!processLocalPath())
            return;
        sendTepDownloadReq();
    }

    private void sendTepDownloadReq() {
        // The URL is checked at send time, so retryExec goes through the same check as exec.
        if (StringUtil.isNullOrEmpty(mUrl)) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "url is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "url is null", null);
            return;
        }
        downloadRequest = new DownloadRequest();
        downloadRequest.setUsingTempDir(false);
        downloadRequest.setRequestUrl(CommonUtil.replaceSpecialStrs(mUrl)); // 替换特殊字符
        downloadRequest.setFileName(mLocalPath);

        // Only RESUME asks for a byte range. For example, completeSize 990 gives the header Range:
        // bytes=990-. Every other oper downloads from the start with breakpoint support off.
        if (mTransOper == TransNode.Oper.RESUME) {
            StringBuffer range = new StringBuffer("bytes=").append(transNode[0].completeSize).append("-");
            downloadRequest.addRequestProperty("Range", range.toString());
            downloadRequest.setSupportBreakpoint(true);
        }
        else {
            downloadRequest.setSupportBreakpoint(false);
        }
        // 设置zip下载
        Boolean gzipDownload = (Boolean) McsConfig.getObject("hiCloud_GZip_Download");
        if (gzipDownload) {
            downloadRequest.setWriteWithGzip(true);
        }
        else {
            downloadRequest.setWriteWithGzip(false);
        }
        // A missing client fails the operation here, before any request is built around it.
        if (McsClient.getTransHttpClient() == null) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "httpClient is null");
            callback(McsEvent.error, McsError.McsError, "httpClient is null", null);
            return;
        }
        // 设置下载模块下载状态更新时间
        HttpConfig.setStateUpdateInterval((Integer) McsConfig.getObject("Mcs_ProgressInterval"));
        HttpClient httpClient = McsClient.getTransHttpClient();

        NormalDownLoadInput input = new NormalDownLoadInput(mLocalPath);
        downloadRequest.setBaseDownloadInput(input);
        // TransTepCallback carries the HTTP events back to this operation. pause and cancel stop
        // the request through the request ID held in downloadRequest.
        httpClient.addRequest(downloadRequest, new TransTepCallback(this));
    }

    @Override
    public void pause() {
        // The status is logged both before and after prePause, so any change prePause makes shows
        // up in the log.
        Logger.d(TAG, "prePause status " + status +" currentClass " + this);
        if (!prePause())
            return;
        Logger.d(TAG, "prePause status " + status +" currentClass " + this);
        transNode[0].status = McsStatus.paused;
        // downloadRequest is null until the first send, so a pause before that only marks the node
        // paused and reports it.
        if (McsClient.getTransHttpClient() != null && downloadRequest != null) {
            Logger.d(TAG, "cancel mcs request");
            McsClient.getTransHttpClient().cancelRequest(downloadRequest.getRequestID());
        }
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void cancel() {
        // Works like pause but marks the node canceled; retryExec refuses to run in both states.
        if (!preCancel())
            return;
        transNode[0].status = McsStatus.canceled;
        if (McsClient.getTransHttpClient() != null && downloadRequest != null) {
            McsClient.getTransHttpClient().cancelRequest(downloadRequest.getRequestID());
        }
        callback(McsEvent.canceled, null, null, null);
    }

    private boolean processLocalPath() {
        // Returns false only after it has reported the error, so callers must stop. On true,
        // completeSize and localPath are set on the node.
        if (StringUtil.isNullOrEmpty(mLocalPath)) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        File localFile = new File(mLocalPath);
        // The path must name a file; an existing directory is rejected.
        if (localFile.isDirectory()) {
            status = McsStatus.failed;
            transNode[0].status = status;
            Logger.e(TAG, "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }
        // For an existing file, NEW fails so the file is not overwritten, RESUME continues from
        // its length, and any other oper starts at 0.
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
                // 续传起点从本地文件长度回退10字节
                if (localFileSize > 10) {
                    // Example: a 1000-byte file gives completeSize 990 and Range bytes=990-, while
                    // a file of 10 bytes or fewer restarts at 0.
                    transNode[0].completeSize = localFileSize - 10;
                }
                else {
                    transNode[0].completeSize = 0;
                }
            }
            else {
                transNode[0].completeSize = 0;
            }
        }
        else {
            transNode[0].completeSize = 0;
        }

        // The destination is stored on the node so listeners can read it.
        transNode[0].localPath = mLocalPath;
        return true;
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Only error events overwrite result; progress and success events leave it as it is.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        if (transCallback != null)
            transCallback.transCallback(mInvoker, this, event, param, transNode);
    }

    @Override
    public int mcsCallback(Object obj, McsRequest req, McsEvent event, McsParam param) {
        Logger.d(TAG, "mcsCallback status " + status +" currentClass " + this);
        
        switch (event) {
        case progress:
            // Progress is forwarded only while status is running; in any other state it is
            // dropped.
            if (status != McsStatus.running) {
                return 0;
            }
            callback(event, result.mcsError, result.mcsDesc, param);
            break;
        case success:
            // Both status fields move to succeed before listeners are told, so they see the final
            // state.
            transNode[0].status = McsStatus.succeed;
            status = McsStatus.succeed;
            callback(event, result.mcsError, result.mcsDesc, param);
            break;
        case error:
            // doError runs only when doNotRetry returns true; otherwise this method reports
            // nothing for the error.
            if (doNotRetry(null, false)) {
                doError();
            }
            break;
        default:
            break;
        }
        return 0;
    }
    
    @Override
    public void retryExec() {
        // Only states outside this list, such as running, go on to retry.
        if (status == McsStatus.pendding || status == McsStatus.canceled || status == McsStatus.succeed ||
            status == McsStatus.paused || status == McsStatus.failed) {
            Logger.d(TAG, "getfilefromurl current status is" + status + ", donot retry again.");
            return;
        }
        Logger.d(TAG, "mLocalPath = " + mLocalPath);
        File mLocalFile = new File(mLocalPath);
        // The oper is taken again from the disk. A partial file left by the failed attempt turns
        // into RESUME, which continues from its length minus the back-off in processLocalPath;
        // with no file present it becomes NEW.
        mTransOper = mLocalFile.exists() ? TransNode.Oper.RESUME : TransNode.Oper.NEW;
        Logger.d(TAG, "mTransOper = " + mTransOper);
        transNode[0].status = McsStatus.running;

        if (!processLocalPath())
            return;
        sendTepDownloadReq();
        
    }
}
