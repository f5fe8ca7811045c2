/*
 * Uploads one local file to a cloud folder through a chain of asynchronous requests, and reports
 * each step to a TransCallback listener. exec or retryExec works out the target folder, saves it
 * as a preset folder, and then continues in execContinue. That method finds any stored upload task
 * and, through the transfer mode, picks a first stage. The first stage is either a
 * PcUploadFileRequest, which returns an upload URL, a task ID and whether data must be sent, or a
 * SyncUploadTaskInfo, which returns how many bytes the server already holds. mcsCallback sends
 * each response to its handler by matching it to the request field that holds it. A handler then
 * finishes at once or sends a PcUploadFile carrying the missing byte range. The handlers share
 * transNode[0], status, model and transOper. On success, cachePutFile updates the folder cache and
 * may start GetFileInfo or ListDir, whose replies come back through fileCallback before success is
 * reported.
 */
package com.huawei.mcs.cloud.trans.operation;

import android.text.TextUtils;

import com.huawei.mcs.ability.net.NetMonitor;
import com.huawei.mcs.api.patch.utils.FileUtil;
import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.Constant;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.api.FileAPI;
import com.huawei.mcs.cloud.file.base.CacheDbUtil;
import com.huawei.mcs.cloud.file.base.db.model.FolderViewFileCacheModel;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.GetFileInfo;
import com.huawei.mcs.cloud.file.operation.ListDir;
import com.huawei.mcs.cloud.file.operation.SetFolderPreset;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.cloud.trans.base.db.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.cloud.trans.data.LiteTaskInfo;
import com.huawei.mcs.cloud.trans.data.UploadContentInfo;
import com.huawei.mcs.cloud.trans.data.deluploadtask.DelUploadtaskInput;
import com.huawei.mcs.cloud.trans.data.pcuploadfile.PcUploadFileInput;
import com.huawei.mcs.cloud.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;
import com.huawei.mcs.cloud.trans.data.syncuploadtaskinfo.SyncUploadTaskInfoInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.request.DelUploadtask;
import com.huawei.mcs.cloud.trans.request.PcUploadFile;
import com.huawei.mcs.cloud.trans.request.PcUploadFileRequest;
import com.huawei.mcs.cloud.trans.request.SyncUploadTaskInfo;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.MessageDigestUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements SetFolderPresetListener so that saveFolderPreset can resume the upload through
 * setPresetSuccess once the target folder has been stored as a preset.
 */
public class PutFile extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = "PutFile";

    private static final int SIZE_INTERVAL = 50 * 1024 * 1024;

    // 输入参数
    private TransCallback transCallback;
    /**
     * The cloud-side file name. setUploadName sets it directly; otherwise parserRemotePath or
     * parserLocalPath derives it. Both parsers only fill it while it is still null, so a name
     * given before exec always wins.
     */
    private String remoteName;
    /**
     * 要上传的文件的文件名,包含绝对路径
     */
    private String localPath;
    /**
     * 云端目录ID或路径
     */
    private String remotePath;
    /**
     * Holds either a folder path that ends with a slash or a folder ID. It is used to find the
     * folder node in the cache database, as the preset folder, and as the ListDir target.
     */
    private String remotePathOrId;
    /**
     * 云端文件绝对路径,从根目录开始
     */
    private String remoteFullPath;
    /**
     * A one-slot array, because transCallback receives a TransNode[]. Listeners therefore see the
     * single node whose status, id, url, completeSize and file fields change as the flow goes on.
     */
    private TransNode[] transNode = new TransNode[1];
    /**
     * Set only by setShareID. It is copied into the path field of the first-stage and resume-query
     * inputs, and stays null otherwise.
     */
    private String fullPathInID = null;
    /**
     * The stored upload-task record for this folder and local path. When it is non-null, a NEW
     * upload becomes RESUME in execContinue. It is replaced after a first-stage success or a
     * GET_INFO resume query, so a later retry can resume.
     */
    private HiCloudSdkUploadTaskModel model;

    /**
     * md5文件
     */
    private String mMd5File;

    /**
     * 执行过程中的请求
     */
    private PcUploadFileRequest pcUploadFirstRequest;
    /**
     * Together with pcUploadFirstRequest, these fields hold the live request of each stage.
     * mcsCallback compares each response with them by identity, so a reply from a request that has
     * since been replaced matches nothing and is ignored.
     */
    private PcUploadFile pcUpLoadSencondRequest;
    private SyncUploadTaskInfo syncUploadFirstRequest;
    private DelUploadtask delUploadRequest;

    /**
     * The transfer mode can change during the flow. NEW becomes RESUME when a stored task exists.
     * RESUME becomes NEW when checkResumePath returns 1. OVER_WRITE becomes NEW in
     * organizeRequestInput when no stored content ID exists.
     */
    private TransNode.Oper transOper;
    /**
     * Only a first-stage request for NEW or OVER_WRITE carries this event ID. GET_INFO, RESUME and
     * the resume query use the fixed value IGNORE_EVENT instead.
     */
    private String mEventID;

    /* 存储Exif中的信息 */
    private Exif exif;

    // 相关调用接口处理
    private ListDir listDir;
    private GetFileInfo getFileInfo;
    /**
     * Receives the GetFileInfo and ListDir follow-ups that cachePutFile starts. It dispatches them
     * by operation type, and the success callback that was held back is sent from their handlers.
     */
    private FileCallback fileCallback = new FileCallback() {
        @Override
        public int fileCallback(Object caller, McsOperation reqOpe, McsEvent event, McsParam param, FileNode[] nodes) {
            // Copies the follow-up's result first, so that doError and callback report that
            // request's error and not the upload's.
            result = reqOpe.result;
            if (reqOpe instanceof GetFileInfo) {
                processGetFileInfoResp(caller, event, param);
            }
            else if (reqOpe instanceof ListDir) {
                processListDirResp(caller, event, param);
            }
            return 0;
        }
    };

    /**
     * All setup happens in init, so a PutFile needs no further calls before exec.
     */
    public PutFile(Object caller, TransCallback callback, TransNode task, TransNode.Oper oper) {
        init(caller, callback, task, oper);
    }

    /**
     * Every McsRequest response arrives here and is routed to a stage handler. While status is
     * canceled, paused or pendding, all responses except DelUploadtask are dropped, so the delete
     * request that cancel sends is still processed.
     */
    @Override
    public int mcsCallback(Object caller, McsRequest request, McsEvent event, McsParam param) {
        // 在暂停、取消和挂起状态下拦截返回，不再处理
        if (!(request instanceof DelUploadtask) && (status == McsStatus.canceled
                || status == McsStatus.paused
                || status == McsStatus.pendding)) {
            Logger.w(TAG, "mcsCallback, curStatus = " + status
                    + ", requestID = " + request.curReqestID + ", event = "
                    + event + "localPath:" + localPath);
            // A progress event means the transfer is still running after a stop, so the request is
            // cancelled here as well.
            if (event == McsEvent.progress) {
                // 手动取消
                request.cancel();
            }
            return 0;
        }

        // Copies the request's result before dispatch, so that doNotRetry, doError and callback
        // read the outcome of the request that answered.
        result = request.result;

        // A PcUploadFileRequest that is no longer the one in pcUploadFirstRequest fails this
        // identity test, and no branch handles it.
        if (request instanceof PcUploadFileRequest && request == pcUploadFirstRequest) {
            Logger.i(TAG, "新文件上传第一阶段 返回结果" + "localPath:" + localPath);
            processPcUploadFirstRequestResp(caller, event, param);
        }
        else if (request instanceof SyncUploadTaskInfo && request == syncUploadFirstRequest) {
            Logger.i(TAG, "断点续传第一阶段 返回结果" + "localPath:" + localPath);
            processSyncUploadFirstRequestResp(caller, event, param);
        }
        else if (request instanceof PcUploadFile && request == pcUpLoadSencondRequest) {
            Logger.i(TAG, "新文件或者断点续传上传第二阶段 返回结果" + "localPath:" + localPath);
            processPcUpLoadSecondRequestResp(caller, event, param);
        }
        else if (request instanceof DelUploadtask) {
            Logger.i(TAG, "删除服务端任务请求 返回结果" + "localPath:" + localPath);
            processDelUploadRequestResp(caller, request, event, param);
        }
        return 0;
    }

    /**
     * @param caller
     * @param callback
     * @param targetTaskNode 目标节点
     * @param oper           上传方式
     */
    public void init(Object caller, TransCallback callback, TransNode targetTaskNode, TransNode.Oper oper) {
        // If preInit returns false, nothing is copied, and transNode[0] and the paths stay unset.
        if (!preInit()) {
            return;
        }
        Logger.i(TAG, "Input rPath = " + targetTaskNode.file.parentID
                + "\n lPath = " + targetTaskNode.localPath + "\n oper = " + oper);
        mInvoker = caller;
        // Copies the task into a fresh node. The FileNode object is shared by reference, so later
        // writes to file.parentID, name and id are also seen on the caller's node until
        // checkResumePath replaces it.
        transNode[0] = new TransNode();
        transNode[0].id = targetTaskNode.id;
        transNode[0].batchID = targetTaskNode.batchID;
        transNode[0].localPath = targetTaskNode.localPath;
        transNode[0].type = targetTaskNode.type;
        transNode[0].isAllowCellular = targetTaskNode.isAllowCellular;
        transNode[0].status = targetTaskNode.status;
        transNode[0].mode = targetTaskNode.mode;
        transNode[0].file = targetTaskNode.file;
        transNode[0].autoCreatePath = targetTaskNode.autoCreatePath;
        transCallback = callback;
        localPath = targetTaskNode.localPath;
        // The parent ID field may hold a full remote file path, a folder path ending with a slash,
        // or a folder ID; parsePaths tells these apart.
        remotePath = targetTaskNode.file.parentID;
        transOper = oper;

        // 重试次数初始化
        initRetryTimes();
    }

    @Override
    public void setEventID(String eventID) {
        this.mEventID = eventID;
    }

    /**
     * Splits a full remote path at its last slash. For example, "/Photos/a.jpg" gives the folder
     * "/Photos/" and the name "a.jpg".
     */
    private void parserRemotePath(String rPath) {
        if (rPath != null) {
            int pos = rPath.lastIndexOf("/");
            // pos must be above 0, so a path such as "/a.jpg" directly under the root leaves both
            // remotePathOrId and remoteName as they were.
            if (pos > 0) {
                remotePathOrId = rPath.substring(0, pos + 1);
                if (remoteName == null) {
                    remoteName = rPath.substring(pos + 1);
                }
            }
        }
        Logger.i(TAG, "remoteFullPath = " + remoteFullPath
                + "\nremotePathOrId = " + remotePathOrId
                + "\nremoteFileName = " + remoteName);
    }

    /**
     * 区分remotePath是id或路径，并查询已有的上传任务
     */
    private void parsePaths() {
        // Three input forms are handled. A full file path gives the folder and the name. A folder
        // path ending with a slash gets its name from the local file. Anything not starting with a
        // slash is a folder ID. In the two path forms, a stored task is found only if the folder
        // node is cached; model is assigned only when a lookup actually runs.
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            remoteFullPath = remotePath;
            parserRemotePath(remoteFullPath);
            FileNode cacheNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
            if (cacheNode != null) {
                model = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(McsRuntime.getContext(),
                        cacheNode.id, localPath);
            }
        }
        else if (remotePath != null && remotePath.startsWith("/") && remotePath.endsWith("/")) {
            // Example: remotePath "/Photos/" with localPath "/sdcard/DCIM/b.jpg" gives remoteName
            // "b.jpg" and remoteFullPath "/Photos/b.jpg".
            parserLocalPath(localPath);
            remotePathOrId = remotePath;
            remoteFullPath = remotePath + remoteName;
            FileNode cacheNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
            if (cacheNode != null) {
                model = HiCloudSdkUploadTaskDb.
                        queryByIDIgnoreRemove(McsRuntime.getContext(), cacheNode.id, localPath);
            }
        }
        else if (remotePath != null && !remotePath.startsWith("/")) {
            // In the ID form, remoteFullPath stays unset, and the task lookup uses the ID directly
            // as the folder key together with the local path.
            parserLocalPath(localPath);
            remotePathOrId = remotePath;
            model = HiCloudSdkUploadTaskDb.
                    queryByIDIgnoreRemove(McsRuntime.getContext(), remotePathOrId, localPath);
        }

        // Only logs the stored task; model may still be null here.
        if (model != null) {
            Logger.d(TAG, "parsePaths, model: taskID = " + model.taskID + ", contentID = " + model.contentID
                    + ", state = " + model.state);
        }
    }

    /**
     * Takes the file name after the last slash of the local path, but only when no name is set
     * yet. A path with no slash after position 0 leaves remoteName null.
     */
    private void parserLocalPath(String lPath) {
        if (lPath != null) {
            int pos = lPath.lastIndexOf("/");
            if (pos > 0 && remoteName == null) {
                remoteName = lPath.substring(pos + 1);
            }
        }
        Logger.i(TAG, "localPath = " + localPath
                + "\nremoteFileName = " + remoteName);
    }

    /**
     * 停止任务
     */
    @Override
    public void pause() {
        // If prePause refuses, nothing happens. Otherwise every request that was ever created is
        // cancelled, even one that has already finished, and paused is reported at once without
        // waiting for the cancelled requests.
        Logger.i(TAG, "停止任务请求发送localPath:" + localPath);
        if (!prePause()) {
            return;
        }

        // Setting the node status away from running also makes the MD5 interceptor stop hashing if
        // digest calculation is still going on.
        transNode[0].status = McsStatus.paused;
        if (pcUploadFirstRequest != null) {
            pcUploadFirstRequest.cancel();
            Logger.i(TAG, "pcUploadFirstRequest.cancel()");
        }
        if (syncUploadFirstRequest != null) {
            syncUploadFirstRequest.cancel();
            Logger.i(TAG, "syncUploadFirstRequest.cancel()");
        }
        if (pcUpLoadSencondRequest != null) {
            pcUpLoadSencondRequest.cancel();
            Logger.i(TAG, "pcUpLoadSencondRequest.cancel()");
        }

        callback(McsEvent.paused, null, null, null);
    }

    /**
     * Unlike pause, no pre-check runs and status is set here directly. hangup reads this pendding
     * status to avoid reporting a second time.
     */
    @Override
    public void pending() {
        Logger.i(TAG, "pending!!!停止任务请求发送localPath:" + localPath);
        status = McsStatus.pendding;
        transNode[0].status = McsStatus.pendding;
        if (pcUploadFirstRequest != null) {
            pcUploadFirstRequest.cancel();
            Logger.i(TAG, "pcUploadFirstRequest.cancel()");
        }
        if (syncUploadFirstRequest != null) {
            syncUploadFirstRequest.cancel();
            Logger.i(TAG, "syncUploadFirstRequest.cancel()");
        }
        if (pcUpLoadSencondRequest != null) {
            pcUpLoadSencondRequest.cancel();
            Logger.i(TAG, "pcUpLoadSencondRequest.cancel()");
        }
        callback(McsEvent.pendding, null, null, null);
    }

    /**
     * 上层业务调用exec执行上传请求
     */
    @Override
    public void exec() {
        // preExec gates the start. The node is marked running before the digest is computed
        // because the MD5 interceptor aborts as soon as the status is anything other than running.
        if (!preExec()) {
            return;
        }

        // 求MD5前标记任务为正在进行状态，以免可以进行暂停等操作
        transNode[0].status = McsStatus.running;
        Logger.i(TAG, "exec McsStatus.sending !");

        // 设置保存到预置文件夹
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            // A full file path gives its folder part, and an ID is used as it stands. A folder
            // path ending with a slash leaves remotePathOrId as it was, so on a first run the
            // preset step is skipped.
            parserRemotePath(remotePath);
        }
        else if (remotePath != null && !remotePath.startsWith("/")) {
            remotePathOrId = remotePath;
        }

        // With a preset folder, execContinue runs only later, from setPresetSuccess. Without one,
        // it runs at once.
        if (remotePathOrId == null) {
            execContinue();
        }
        else {
            new SetFolderPreset().saveFolderPreset(new String[] {
                    remotePathOrId
            }, this);
        }
    }

    /**
     * Resolves paths and the stored task, then chooses the first request from transOper. Each
     * check method reports its own error and stops the flow on failure.
     */
    private void execContinue() {
        // 区分remotePath是id或路径；区分重传与续传；区分获取上传url和推送文件
        parsePaths();
        // 重试时上传状态为new，但是model已存在，更新为resume
        if(model != null && transOper == TransNode.Oper.NEW) {
            // Example: a NEW upload whose first stage stored a task record and then failed is
            // retried and goes through the resume query instead of starting over.
            transOper = TransNode.Oper.RESUME;
        }
        // Modes not listed fall to default and send nothing, leaving the operation in its current
        // state.
        switch (transOper) {
            case NEW:
                if (!checkPath(localPath, remotePathOrId)) {
                    return;
                }
                createPcUploadFirstRequest();
                Logger.i(TAG, "NEW file first step send!");
                break;
            case RESUME:
                // checkResumePath returns -1 when an error has been reported, 1 when no stored
                // task exists and the upload falls back to a new one, and 0 when the resume query
                // should be sent.
                int checkError = checkResumePath(localPath, remoteFullPath);
                if (-1 == checkError) {
                    return;
                }
                else if (1 == checkError) {
                    transOper = TransNode.Oper.NEW;
                    createPcUploadFirstRequest();
                    Logger.i(TAG, "断点续传第一阶段 走入新文件上传流程 请求发送");
                }
                else if (0 == checkError) {
                    createSyncUploadFirstRequest();
                    Logger.i(TAG, "断点续传第一阶段请求发送");
                }
                break;
            case OVER_WRITE:
                if (!checkPath(localPath, remotePathOrId)) {
                    return;
                }
                createPcUploadFirstRequest();
                Logger.i(TAG, "覆盖上传第一阶段请求发送");
                break;
            case GET_INFO:
                if (!checkPath(localPath, remotePathOrId)) {
                    return;
                }
                // GET_INFO only gathers server information. With a stored task it queries
                // progress; without one it asks for a new task. Neither path sends file data.
                if (model == null) {
                    createPcUploadFirstRequest();
                    Logger.i(TAG, "获取信息 任务不存在 第一阶段请求发送");
                }
                else {
                    createSyncUploadFirstRequest();
                    Logger.i(TAG, "获取信息 任务存在 第一阶段请求发送");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 新文件上传第一阶段，获取上传地址
     */
    private void createPcUploadFirstRequest() {
        // The field is replaced before the old request is cancelled, so any reply from the
        // cancelled request fails the identity check in mcsCallback.
        PcUploadFileRequest lastRequest = pcUploadFirstRequest;
        if (lastRequest != null) {
            pcUploadFirstRequest = new PcUploadFileRequest(mInvoker, this, transNode[0].type);
            lastRequest.cancel();
        }
        else {
            pcUploadFirstRequest = new PcUploadFileRequest(mInvoker, this, transNode[0].type);
        }
        if (transOper == TransNode.Oper.GET_INFO || transOper == TransNode.Oper.RESUME) {
            pcUploadFirstRequest.eventID = "IGNORE_EVENT";
        }
        else {
            pcUploadFirstRequest.eventID = mEventID;
        }
        PcUploadFileRequestInput input = new PcUploadFileRequestInput();
        // This call computes the file's MD5 on the calling thread and reports hashing progress. If
        // the digest is empty, it returns early and leaves uploadContentList unset.
        organizeRequestInput(input, transNode[0], transOper);

        // With no digest, for example when hashing was stopped by pause, the request is built but
        // never sent and no callback is made.
        if (input.uploadContentList != null && input.uploadContentList.length > 0
                && input.uploadContentList[0] != null
                && !TextUtils.isEmpty(input.uploadContentList[0].digest)) {
            pcUploadFirstRequest.input = input;
            pcUploadFirstRequest.send();
        }
        else {
            Logger.i(TAG, "createPcUploadFirstRequest md5 null return");
        }
    }

    /**
     * 断点续传第一阶段（获取当前文件上传到多少）
     */
    private void createSyncUploadFirstRequest() {
        // Uses the same replace-then-cancel order as createPcUploadFirstRequest.
        SyncUploadTaskInfo lastRequest = syncUploadFirstRequest;
        if (lastRequest != null) {
            syncUploadFirstRequest = new SyncUploadTaskInfo(mInvoker, this);
            lastRequest.cancel();
        }
        else {
            syncUploadFirstRequest = new SyncUploadTaskInfo(mInvoker, this);
        }
        // The resume query always uses the fixed value IGNORE_EVENT, whatever event ID was set.
        syncUploadFirstRequest.eventID = "IGNORE_EVENT";
        SyncUploadTaskInfoInput input = new SyncUploadTaskInfoInput();
        organizeRequestInput(input, transNode[0], transOper);
        syncUploadFirstRequest.input = input;
        syncUploadFirstRequest.send();
    }

    /**
     * Validates a new, overwrite or fallback upload in a fixed order: local path, remote target,
     * the local file existing, the local file not being a folder, and the cloud folder being
     * cached. Each failure marks both the operation and the node failed, reports an error, and
     * returns false.
     */
    private boolean checkPath(String localPath, String remotePathOrId) {
        // 检查本地路径
        if (StringUtil.isNullOrEmpty(localPath)) {
            status = McsStatus.failed;
            transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        if (StringUtil.isNullOrEmpty(remotePathOrId)) {
            status = McsStatus.failed;
            transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        }

        File localPathFile = new File(localPath);
        if (!localPathFile.exists()) {
            status = McsStatus.failed;
            transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "localPath is not exists " + localPath);
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is not exists ", null);
            return false;
        }

        if (localPathFile.isDirectory()) {
            status = McsStatus.failed;
            transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }

        // 检查云端信息
        FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
        // The cloud folder is looked up only in the local cache. A folder missing from the cache
        // is reported as FsNotFound even if it exists on the server.
        if (fileNode == null) {
            status = McsStatus.failed;
            transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return false;
        }

        // Stores the folder's ID, which organizeRequestInput sends as parentCatalogID.
        transNode[0].file.parentID = fileNode.id;
        return true;
    }

    /**
     * Validates a resume attempt. It returns -1 after reporting an error, 1 when no stored task
     * exists and the local file passes checkPath, and 0 when the stored task matches this local
     * path and the file still exists.
     */
    private int checkResumePath(String localPath, String remoteFullPath) {
        if (localPath == null) {
            status = McsStatus.failed;
            transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return -1;
        }

        // 断点续传前补充云端目录信息
        FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
        if (fileNode == null) {
            status = McsStatus.failed;
            transNode[0].status = McsStatus.failed;
            Logger.e(TAG, "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return -1;
        }

        // Turns the cached folder node into the upload's file node: the folder ID moves into
        // parentID and id is cleared, so the content ID can be filled from the server reply. The
        // node replaces transNode[0].file.
        fileNode.parentID = fileNode.id;
        fileNode.id = null;
        transNode[0].file = fileNode;

        // A stored task counts only if its local path equals this one exactly and the file still
        // exists; otherwise FsChanged is reported.
        if (model != null && model.taskID != null) {
            if (model.localPath != null && model.localPath.equals(localPath)) {
                File localPathFile = new File(localPath);
                if (!localPathFile.exists()) {
                    status = McsStatus.failed;
                    transNode[0].status = McsStatus.failed;
                    Logger.e(TAG, "localPath file is changed");
                    callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
                    return -1;
                }
            }
            else {
                status = McsStatus.failed;
                transNode[0].status = McsStatus.failed;
                Logger.e(TAG, "localPath file is changed");
                callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
                return -1;
            }
        }
        else {
            // With no usable stored task, the new-upload checks run in full, and a pass returns 1
            // so the caller switches to NEW.
            return checkPath(localPath, remotePathOrId) ? 1 : -1;
        }

        return 0;
    }

    /**
     * 上层业务调用cancel取消上传请求
     */
    @Override
    public void cancel() {
        // Cancels every created request and reports canceled at once. When a stored task exists,
        // the record is marked for removal first, so it is cleaned up even if the delete request
        // sent next fails.
        if (!preCancel()) {
            return;
        }

        transNode[0].status = McsStatus.canceled;
        if (pcUploadFirstRequest != null) {
            pcUploadFirstRequest.cancel();
        }
        if (syncUploadFirstRequest != null) {
            syncUploadFirstRequest.cancel();
        }
        if (pcUpLoadSencondRequest != null) {
            pcUpLoadSencondRequest.cancel();
        }

        // The delete request is sent only for a stored task with a task ID. Without one, no
        // server-side task is touched.
        if (model != null && model.taskID != null) {
            // 只改数据库，更新状态由数据库查询默认删除
            HiCloudSdkUploadTaskDb.updateStateByRemotePath(McsRuntime.getContext(),
                    model.parentCatalogID, localPath, TransConstant.UploadState.STATE_REMOVE);
            if (transNode[0] != null) {
                delUploadRequest = new DelUploadtask(mInvoker, this);
                DelUploadtaskInput input = new DelUploadtaskInput();
                // The delete input looks up the record again by folder and local path, so
                // uploadTaskID and fileName stay unset when no record matches.
                organizeRequestInput(input, transNode[0], transOper);
                delUploadRequest.input = input;
                delUploadRequest.send();
            }
        }

        Logger.i(TAG, "取消任务请求发送");
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * Returns null when the file does not exist. A digest already in Md5Cache for this path is
     * returned without hashing and without progress events.
     */
    private String getMD5FileAndReportProgress(String pathName) {
        String md5 = null;
        Logger.i(TAG, "getMD5FileAndReportProgress start");
        File file = new File(pathName);
        if (!file.exists()) {
            return md5;
        }
        // 如果在内存中命中md5，直接用缓存
        String  cacheMd5 = Md5Cache.getINSTANCE().getMd5(pathName);
        if(!StringUtil.isNullOrEmpty(cacheMd5)){
            Logger.i(TAG, pathName + " 命中md5!");
            return cacheMd5;
        }

        McsParam postParam = new McsParam();
        // Hashing progress is reported in paramLong[2]: 0 before hashing and the file length
        // after. Indexes 0 and 1 stay 0, unlike the second stage's progress, which uses them.
        postParam.paramLong = new long[3];
        postParam.paramLong[2] = 0;
        callback(McsEvent.progress, null, null, postParam);
        // The interceptor is polled during hashing, and it ends the hashing once the node status
        // is anything other than running, for example after pause, pending or cancel.
        md5 = MessageDigestUtil.MD5(pathName, new MessageDigestUtil.Interceptor() {

            @Override
            public boolean needInterception() {
                if (transNode[0].status != McsStatus.running) {
                    // 任务为非运行中状态时终止MD5计算
                    return true;
                }
                return false;
            }
        });
        // The result is cached by path, so later retries of the same file skip hashing.
        Md5Cache.getINSTANCE().putMd5(pathName, md5);
        postParam = new McsParam();
        postParam.paramLong = new long[3];
        postParam.paramLong[2] = file.length();
        callback(McsEvent.progress, null, null, postParam);

        return md5;
    }

    /**
     * 组织各个请求的输入
     */
    protected void organizeRequestInput(McsInput input, TransNode taskNode, TransNode.Oper uploadMode) {
        // Fills the given input according to its concrete type. Any other input type is left
        // untouched.
        if (input instanceof PcUploadFileRequestInput) {
            Logger.i(TAG, "organizeRequestInput PcUploadFileRequestInput");
            PcUploadFileRequestInput pcUploadFileRequestInput = (PcUploadFileRequestInput) input;

            pcUploadFileRequestInput.ownerMSISDN = McsConfig.get("user_account");
            pcUploadFileRequestInput.fileCount = 1;
            pcUploadFileRequestInput.newCatalogName = "";
            pcUploadFileRequestInput.operation = 0;

            // parentID holds the folder ID that checkPath or checkResumePath wrote earlier.
            pcUploadFileRequestInput.parentCatalogID = taskNode.file.parentID;
            pcUploadFileRequestInput.path = fullPathInID;

            UploadContentInfo[] uploadContentListArr = new UploadContentInfo[1];
            uploadContentListArr[0] = new UploadContentInfo();

            // 文件大小暂时 File.length()
            File file = new File(taskNode.localPath);
            // File.length returns 0 for a missing file, so contentSize is then 0.
            uploadContentListArr[0].contentSize = file.length();
            // remoteName must be set by now, from setUploadName or from path parsing, because it
            // is trimmed without a null check.
            uploadContentListArr[0].contentName = StringUtils.dealFilename(remoteName.trim());
            uploadContentListArr[0].contentDesc = "";
            // 文件MD5
            mMd5File = getMD5FileAndReportProgress(file.getPath());
            // An empty digest returns before uploadContentList is assigned. The caller uses that
            // to decide not to send the request.
            if (TextUtils.isEmpty(mMd5File)){
                Logger.i(TAG, "organizeRequestInput md5 null return");
                return;
            }

            uploadContentListArr[0].digest = mMd5File;
            uploadContentListArr[0].contentTAGList = "";
            uploadContentListArr[0].fileEtag = 0L; // 未知
            uploadContentListArr[0].fileVersion = 0L; // 未知

            // Exif data is parsed from the task fields only once, and the same object is reused on
            // later retries.
            if (exif == null) {
                /* 从节点字段中读取Exif创建时间 */
                option(taskNode.fields);
            }

            if (exif != null) {
                uploadContentListArr[0].exif = exif;
            }

            uploadContentListArr[0].comlexFlag = 0; // 否
            uploadContentListArr[0].resCID = null;
            uploadContentListArr[0].comlexCID = null;

            // NEW never updates existing content. Backup, WeChat-upload and album-and-video backup
            // tasks send manualRename 4, and all other types send 2.
            if (uploadMode == TransNode.Oper.NEW) {
                uploadContentListArr[0].updateContentID = null;
                if (taskNode.type == TransNode.Type.backup
                        || taskNode.type == TransNode.Type.weChatUpload
                        || taskNode.type == TransNode.Type.albumAndVideoBackUp) {
                    pcUploadFileRequestInput.manualRename = 4;
                }
                else {
                    pcUploadFileRequestInput.manualRename = 2;
                }
            }

            // OVER_WRITE with a stored content ID updates that content, using the stored etag and
            // version -1. Long.valueOf throws if the stored etag is not numeric. With no stored
            // content, transOper falls back to NEW, but this request still carries manualRename 0.
            if (uploadMode == TransNode.Oper.OVER_WRITE) {
                if (model != null && model.contentID != null) {
                    uploadContentListArr[0].updateContentID = model.contentID;
                    if (model.etag != null) {
                        uploadContentListArr[0].fileEtag = Long.valueOf(model.etag);
                    }
                    uploadContentListArr[0].fileVersion = -1L;
                }
                else {
                    transOper = TransNode.Oper.NEW;
                    uploadContentListArr[0].updateContentID = null;
                }
                pcUploadFileRequestInput.manualRename = 0;
            }
            pcUploadFileRequestInput.uploadContentList = uploadContentListArr;

            // The cast to int keeps only the low 32 bits, so a file of 2^31 bytes or more gives a
            // wrapped value.
            pcUploadFileRequestInput.totalSize = (int) file.length();
        }
        else if (input instanceof PcUploadFileInput) {
            // Builds the second-stage input, which sends the file bytes to the URL saved from the
            // first stage.
            PcUploadFileInput pcUploadFileInput = ((PcUploadFileInput) input);
            pcUploadFileInput.url = taskNode.url;
            StringBuilder sb = new StringBuilder(128);
            // 文件上传时需要带的消息头" */*;name=IMG_20160326_135152.jpg"或者"application/octet-stream";
            sb.append("*/*;name=").append(utf8String(taskNode.file.name.trim()));
            pcUploadFileInput.contentType = sb.toString();
            pcUploadFileInput.localFilePath = taskNode.localPath;
            pcUploadFileInput.uploadTaskID = taskNode.id;
            long totalSize = FileUtil.getFileLength(taskNode.localPath);
            pcUploadFileInput.contentSize = String.valueOf(totalSize);

            switch (uploadMode) {
                case OVER_WRITE:
                case NEW:
                    Logger.i(TAG, "organizeRequestInput PcUploadFileInput OVER_WRITE or NEW");
                    // A full upload covers every byte. For example, a 1000-byte file gives the
                    // range "0-999" and contentLength "1000".
                    pcUploadFileInput.range = "0" + "-" + (totalSize - 1);
                    pcUploadFileInput.contentLength = String.valueOf(totalSize);
                    break;

                case RESUME:
                    Logger.i(TAG, "organizeRequestInput PcUploadFileInput RESUME");
                    // Needs the resume-query output, so this branch is valid only after a
                    // successful SyncUploadTaskInfo. The value is the byte count already stored on
                    // the server.
                    String isUploadStr = syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].pgs;
                    Logger.i(TAG, "isUploadStr = " + isUploadStr + "  uploadFileSize = " + totalSize);

                    try {
                        ((PcUploadFileInput) input).transSize = Long.parseLong(isUploadStr);
                    } catch (Exception e){
                        Logger.e(TAG, "后台返回已上传文件大小的值为空");
                    }

                    // Sends only the rest of the file. For example, a 1000-byte file with "400"
                    // already uploaded gives the range "400-999", contentLength "600" and
                    // transSize 400.
                    pcUploadFileInput.range = isUploadStr + "-" + (totalSize - 1);
                    pcUploadFileInput.contentLength = isUploadStr == null ? String.valueOf(totalSize)
                            : String.valueOf(totalSize - Long.valueOf(isUploadStr));
                    break;
                default:
                    break;
            }
        }
        else if (input instanceof SyncUploadTaskInfoInput) {
            Logger.i(TAG, "organizeRequestInput SyncUploadTaskInfoInput");
            SyncUploadTaskInfoInput syncInput = ((SyncUploadTaskInfoInput) input);
            syncInput.account = McsConfig.get("user_account");
            LiteTaskInfo[] infos = new LiteTaskInfo[1];
            // The single slot stays null when no stored task exists. RESUME and GET_INFO reach
            // this query only with model set.
            if (model != null) {
                infos[0] = new LiteTaskInfo();
                infos[0].taskID = model.taskID;
                infos[0].contentID = model.contentID;
                infos[0].path = fullPathInID;
            }
            syncInput.taskList = infos;
        }
        else if (input instanceof DelUploadtaskInput) {
            Logger.i(TAG, "organizeRequestInput DelUploadtaskInput");
            DelUploadtaskInput delInput = ((DelUploadtaskInput) input);
            delInput.account = McsConfig.get("user_account");
            // Resolves the folder from file.parentID, then reads the task record for that folder
            // and local path. Without a matching record that has a task ID, the input carries only
            // the account.
            FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(taskNode.file.parentID, true);
            if (fileNode != null) {
                HiCloudSdkUploadTaskModel rmModel = HiCloudSdkUploadTaskDb.
                        queryByID(McsRuntime.getContext(), fileNode.id, taskNode.localPath);
                if (rmModel != null && rmModel.taskID != null) {
                    delInput.fileName = rmModel.contentName;
                    delInput.uploadTaskID = rmModel.taskID;
                }
            }
        }
    }

    /**
     * Encodes the name with the platform default charset, which is UTF-8 on Android, then reads
     * each byte back as one ISO-8859-1 character. The header string then carries the raw bytes;
     * for example, "é" becomes the two characters "Ã©".
     */
    private String utf8String(String s) {
        if (s != null) {
            return new String(s.getBytes(), StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /**
     * 处理PcUploadFileRequest，判断是走新文件上传流程还是秒传流程
     *
     * @param caller
     * @param event
     * @param obj
     */
    private void processPcUploadFirstRequestResp(Object caller, McsEvent event, McsParam obj) {
        // After success, the server's isNeedUpload value decides the path. "1", or flash upload
        // turned off in config, leads to storing the task and uploading. "0" with flash upload on
        // means the server already holds the content.
        Logger.i(TAG, "current event = " + status + " callback event = " + event);
        switch (event) {
            case success:
                // Copies the server reply into transNode[0] before any branching, so the task
                // record and the cache can read it.
                savePcUploadFirstRequestResp();

                // 秒传 isNeedUpload 0不需要上传 1需要上传
                if (McsConfig.getObject("hiCloud_flashupload").equals(false) ||
                        "1".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.list.
                                get(0).isNeedUpload)) {
                    // 保存model
                    HiCloudSdkUploadTaskModel updateModel = new HiCloudSdkUploadTaskModel();

                    // This record makes a later retry resume: execContinue finds it, and transOper
                    // becomes RESUME. Its expiry comes from the configured upload expire time, and
                    // clearDBDelTask removes it once that time has passed.
                    updateModel.type = 0;
                    updateModel.remotePath = remoteFullPath;
                    updateModel.remoteURL = transNode[0].url;
                    updateModel.localPath = localPath;
                    updateModel.contentID = pcUploadFirstRequest.output.uploadResult.
                            newContentIDList.list.get(0).contentID;
                    updateModel.parentCatalogID = transNode[0].file.parentID;
                    updateModel.taskID = transNode[0].id;
                    updateModel.contentName = pcUploadFirstRequest.output.uploadResult.
                            newContentIDList.list.get(0).contentName;
                    updateModel.contentSuffix = null;
                    updateModel.size = new File(transNode[0].localPath).length();
                    updateModel.etag = String.valueOf(pcUploadFirstRequest.output.uploadResult.
                            newContentIDList.list.get(0).fileEtag);
                    updateModel.fileVersion = String.valueOf(pcUploadFirstRequest.output.uploadResult.
                            newContentIDList.list.get(0).fileVersion);
                    updateModel.digest = mMd5File;
                    updateModel.createTime = CommonUtil.getStringToday();
                    updateModel.clearTime = CommonUtil.getTimesLater((int) McsConfig
                            .getObject("hiCloud_Upload_ExpireTime"));
                    updateModel.state = 0;
                    HiCloudSdkUploadTaskDb.insertOrUpdate(McsRuntime.getContext(), updateModel);
                    // Keeps the new record in memory so that cachePutFile and cancel use its
                    // values.
                    model = updateModel;

                    // Only NEW and OVER_WRITE send data here. A resume that fell back has already
                    // been switched to NEW, and GET_INFO ends after storing the record.
                    if (transOper == TransNode.Oper.NEW || transOper == TransNode.Oper.OVER_WRITE) {
                        PcUploadFile lastRequest = pcUpLoadSencondRequest;
                        if (lastRequest != null) {
                            pcUpLoadSencondRequest = new PcUploadFile(mInvoker, this);
                            lastRequest.cancel();
                        }
                        else {
                            pcUpLoadSencondRequest = new PcUploadFile(mInvoker, this);
                        }

                        PcUploadFileInput pcUploadFileInput = new PcUploadFileInput();
                        organizeRequestInput(pcUploadFileInput, transNode[0], transOper);
                        pcUpLoadSencondRequest.input = pcUploadFileInput;
                        pcUpLoadSencondRequest.setLocalPath(pcUploadFileInput.localFilePath);
                        Logger.i(TAG, "正常流程-pcUpLoadSencondRequest.input = " + pcUpLoadSencondRequest
                                .input.toString());
                        pcUpLoadSencondRequest.send();
                        Logger.i(TAG, "文件上传第二阶段上传发送");
                    }
                    else if (transOper == TransNode.Oper.GET_INFO) {
                        // GET_INFO reports through transCallback with the first stage's own event
                        // and param, bypassing callback.
                        this.transNode[0].status = McsStatus.succeed;
                        status = McsStatus.succeed;
                        Logger.i(TAG, "GET_INFO 查询信息结束");
                        if (transCallback != null) {
                            transCallback.transCallback(caller, this, event, obj, transNode);
                        }
                    }
                }
                else if (McsConfig.getObject("hiCloud_flashupload").equals(true) &&
                        "0".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.list
                                .get(0).isNeedUpload)) {
                    // Flash upload: no bytes are sent. The cache is updated, the task is marked
                    // succeeded, and old task records are cleaned up.
                    Logger.i(TAG, "文件上传 秒传流程结束");

                    // 1：查询文件信息，2：查询目录，其他：只刷新本地缓存
                    int mode = (int) McsConfig.getObject("hiCloud_SyncCacheOperation");
                    // The config value picks the follow-up: REQUEST_FILE starts GetFileInfo,
                    // REQUEST_DIR starts ListDir, and any other value only writes the local cache.
                    cachePutFile(mode);

                    transNode[0].status = McsStatus.succeed;
                    status = McsStatus.succeed;

                    clearDBDelTask();

                    // Overwrites the node ID with the caller object, which must be a String here
                    // or the cast throws.
                    transNode[0].id = (String) caller;
                    // 需要查询云端时，在查询返回后再回调成功
                    if (mode != Constant.SynCacheOperation.REQUEST_FILE && mode != Constant.SynCacheOperation.REQUEST_DIR) {
                        // For REQUEST_FILE and REQUEST_DIR, success is sent later by
                        // processGetFileInfoResp or processListDirResp, after the cloud data is
                        // stored.
                        callback(McsEvent.success, null, null, obj);
                    }
                }
                break;
            case error:
                // The error is final only when doNotRetry returns true. Otherwise this handler
                // does nothing further.
                if (doNotRetry(null, true)) {
                    doError();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the first entry of the reply's content list into the node. Every later stage depends
     * on the URL and task ID stored here.
     */
    private void savePcUploadFirstRequestResp() {
        transNode[0].url = pcUploadFirstRequest.output.uploadResult.redirectionUrl;
        transNode[0].id = pcUploadFirstRequest.output.uploadResult.uploadTaskID;
        String tmpName = pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).contentName;
        // Falls back to the local remoteName when the server returns no content name.
        transNode[0].file.name = tmpName == null ? remoteName : tmpName;
        transNode[0].file.id = pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).contentID;
        transNode[0].file.eTag = pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).fileEtag;
        transNode[0].file.version = pcUploadFirstRequest.output.uploadResult.newContentIDList.list.get(0).fileVersion;
        transNode[0].file.localPath = localPath;
        transNode[0].file.remotePath = remoteFullPath;
        transNode[0].file.digest = mMd5File;
        // Only the exact string "1" counts as needing an upload.
        transNode[0].file.isNeedUpload = "1".equals(pcUploadFirstRequest.output.uploadResult.newContentIDList.list
                .get(0).isNeedUpload);
    }

    /**
     * 处理syncUploadFirstRequestResp
     *
     * @param caller
     * @param event
     * @param obj
     */
    private void processSyncUploadFirstRequestResp(Object caller, McsEvent event, McsParam obj) {
        // The resume query tells how much of the file the server has. All of it finishes the task;
        // less leads to sending the rest (RESUME) or to storing the task info (GET_INFO).
        Logger.i(TAG, "current event = " + status + "\n callback event = " + event);
        switch (event) {
            case success:
                // Sets completeSize from the server's byte count, which the size test below
                // compares with the local file length.
                saveSyncUploadFirstRequestResp();

                // Example: the server reports 1000 bytes and the local file is 1000 bytes, so the
                // task finishes without a second stage.
                if (transNode[0].completeSize == new File(localPath).length()) {
                    int mode = (int) McsConfig.getObject("hiCloud_SyncCacheOperation");
                    cachePutFile(mode);

                    transNode[0].status = McsStatus.succeed;
                    status = McsStatus.succeed;

                    HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext()
                            , transNode[0].id);
                    clearDBDelTask();

                    if (mode != Constant.SynCacheOperation.REQUEST_FILE && mode != Constant.SynCacheOperation.REQUEST_DIR) {
                        callback(McsEvent.success, null, null, obj);
                    }
                }
                else {
                    // Any transOper other than RESUME or GET_INFO ends here without a request or a
                    // callback.
                    if (transOper == TransNode.Oper.RESUME) {
                        PcUploadFile lastRequest = pcUpLoadSencondRequest;
                        if (lastRequest != null) {
                            pcUpLoadSencondRequest = new PcUploadFile(mInvoker, this);
                            lastRequest.cancel();
                        }
                        else {
                            pcUpLoadSencondRequest = new PcUploadFile(mInvoker, this);
                        }

                        PcUploadFileInput pcUploadFileInput = new PcUploadFileInput();
                        organizeRequestInput(pcUploadFileInput, transNode[0], transOper);

                        pcUpLoadSencondRequest.input = pcUploadFileInput;
                        // The upload URL comes from the resume query's reply. Without it, no bytes
                        // can be sent.
                        if (transNode[0].url != null) {
                            pcUpLoadSencondRequest.setLocalPath(pcUploadFileInput.localFilePath);
                            pcUpLoadSencondRequest.send();
                            Logger.d(TAG, "pcUpLoadSencondRequest.getinput = " + pcUpLoadSencondRequest.input
                                    .toString());
                            Logger.i(TAG, "文件上传第二阶段上传发送");
                        }
                        else {
                            // This failure skips doNotRetry and doError, marks the task failed,
                            // and reports the error directly to the listener.
                            status = McsStatus.failed;
                            transNode[0].status = McsStatus.failed;
                            if (transCallback != null) {
                                // Clears the HTTP code copied from the successful query, so the
                                // error report carries none.
                                result.httpCode = null;
                                transCallback.transCallback(caller, this, McsEvent.error,
                                        obj, transNode);
                            }
                            Logger.i(TAG, "文件上传第二阶段上传 URL 为空");
                        }
                    }
                    else if (transOper == TransNode.Oper.GET_INFO) {
                        // Stores the resumed task's identifiers and URL; size, digest and etag are
                        // left empty in this record.
                        HiCloudSdkUploadTaskModel updateModel = new HiCloudSdkUploadTaskModel();

                        updateModel.remotePath = remoteFullPath;
                        updateModel.remoteURL = transNode[0].url;
                        updateModel.localPath = localPath;
                        updateModel.contentID = transNode[0].file.id;
                        updateModel.taskID = transNode[0].id;
                        updateModel.contentName = transNode[0].file.name;
                        updateModel.createTime = CommonUtil.getStringToday();
                        updateModel.clearTime = CommonUtil.getTimesLater
                                ((int) McsConfig.getObject("hiCloud_Upload_ExpireTime"));
                        updateModel.state = 0;
                        HiCloudSdkUploadTaskDb.updateByRemotePath(McsRuntime.getContext(), updateModel);
                        model = updateModel;
                        this.transNode[0].status = McsStatus.succeed;
                        status = McsStatus.succeed;
                        if (transCallback != null) {
                            transCallback.transCallback(caller, this, event, obj, transNode);
                        }
                    }
                }
                break;
            case error:
                // Retry handling is the same as for the first upload stage.
                if (doNotRetry(null, true)) {
                    doError();
                }
                Logger.i(TAG, "断点续传第一阶段 异常");
                break;
            default:
                break;
        }
    }

    /**
     * Reads only the first task and its first file entry from the reply.
     */
    private void saveSyncUploadFirstRequestResp() {
        transNode[0].id = syncUploadFirstRequest.output.uploadInfos[0].taskID;

        transNode[0].url = syncUploadFirstRequest.output.uploadInfos[0].uploadURL;
        String tmpName = syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].fName;
        transNode[0].file.name = tmpName == null ? remoteName : tmpName;
        transNode[0].file.id = syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].contentID;
        // Long.valueOf throws if the server's byte count is missing or not numeric.
        transNode[0].completeSize = Long.valueOf(syncUploadFirstRequest.output.uploadInfos[0].fileUploadInfos[0].pgs);
        transNode[0].file.localPath = localPath;
        transNode[0].file.remotePath = remoteFullPath;
    }

    /**
     * 处理pcUploadFileRequest的回调
     *
     * @param caller
     * @param event
     * @param obj
     */
    private void processPcUpLoadSecondRequestResp(Object caller, McsEvent event, McsParam obj) {
        // Success finishes the task the same way the other completion paths do. Progress updates
        // the node, and errors go through the retry check.
        Logger.i(TAG, "current event = " + status + "\n callback event = " + event);
        switch (event) {
            case success:
                // The task record is deleted only after the cache write, so a failure before this
                // point keeps the record for a later resume.
                int mode = (int) McsConfig.getObject("hiCloud_SyncCacheOperation");
                cachePutFile(mode);

                transNode[0].status = McsStatus.succeed;
                status = McsStatus.succeed;

                HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(),
                        transNode[0].id);
                clearDBDelTask();

                if (mode != Constant.SynCacheOperation.REQUEST_FILE && mode != Constant.SynCacheOperation.REQUEST_DIR) {
                    callback(McsEvent.success, null, null, obj);
                }
                break;
            case progress:
                // Progress needs paramLong[0] as the bytes done and paramLong[1] as the total
                // bytes; shorter arrays are logged and ignored.
                if (obj.paramLong == null || obj.paramLong.length < 2) {
                    Logger.e(TAG, "transTask, doTaskProgress, progress is null "
                            + "or length < 2, transID = " + transNode[0].id);
                    return;
                }
                transNode[0].status = McsStatus.running;
                // Example: a progress event of [400, 1000] sets completeSize to 400 and file.size
                // to 1000 before the event is forwarded.
                transNode[0].completeSize = obj.paramLong[0];
                transNode[0].file.size = obj.paramLong[1];

                status = McsStatus.running;
                callback(McsEvent.progress, null, null, obj);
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
     * 更新本地缓存，若标识为REQUEST_FILE或者REQUEST_DIR，再次查询云端更新入库
     *
     * @param mode 1：查询文件信息，2：查询目录，其他：只刷新本地缓存
     */
    private void cachePutFile(int mode) {
        // Writes a folder-cache row for the uploaded file, so the folder view shows it before any
        // server refresh.
        Logger.i(TAG, "cachePutFile cacheOp = " + mode);
        FolderViewFileCacheModel cacheModel = new FolderViewFileCacheModel();
        cacheModel.contentID = transNode[0].file.id;
        cacheModel.parentCatalogID = transNode[0].file.parentID;
        cacheModel.contentName = transNode[0].file.name;
        // Locale.US keeps the lowercase sort key the same on every device locale.
        cacheModel.contentSort = transNode[0].file.name.toLowerCase(Locale.US);
        cacheModel.contentType = CommonUtil.getTypeByFileName(remoteName);
        Logger.i(TAG, "cachePutFile ContentType = " + cacheModel.contentType);
        // NEW takes size and metadata from the local file and the node. RESUME takes them from the
        // stored task. OVER_WRITE and GET_INFO write only the ID, name and type fields.
        if (transOper == TransNode.Oper.NEW) {
            cacheModel.contentSize = (int) (new File(localPath)).length();
            cacheModel.updateTime = CommonUtil.getStringToday();
            cacheModel.uploadTime = CommonUtil.getStringToday();
            cacheModel.digest = transNode[0].file.digest;
            cacheModel.fileEtag = String.valueOf(transNode[0].file.eTag);
            cacheModel.fileVersion = String.valueOf(transNode[0].file.version);
            cacheModel.remoteFullpath = remoteFullPath;
        }
        else if (transOper == TransNode.Oper.RESUME) {
            // Without a stored task, a resumed upload writes only the base fields.
            if (model != null) {
                cacheModel.contentSize = (int) model.size;
                FileUtil.getFileTypeString(remoteName);
                cacheModel.updateTime = CommonUtil.getStringToday();
                cacheModel.uploadTime = CommonUtil.getStringToday();
                cacheModel.digest = model.digest;
                cacheModel.fileEtag = model.etag;
                cacheModel.fileVersion = model.fileVersion;
                cacheModel.remoteFullpath = remoteFullPath;
            }
        }
        // 插入或更新数据库
        CacheDbUtil.insertDbCache(cacheModel);

        // The follow-up reply arrives in fileCallback, whose handler reports success.
        if (mode == Constant.SynCacheOperation.REQUEST_FILE) {
            Logger.d(TAG, "cachePutFile,REQUEST_FILE, file id = " + transNode[0].file.id);
            String[] fileId = new String[] {
                    transNode[0].file.id
            };
            getFileInfo = (GetFileInfo) FileAPI.getFileInfo(mInvoker, fileCallback, fileId, false);
            getFileInfo.exec();
        }
        else if (mode == Constant.SynCacheOperation.REQUEST_DIR) {
            Logger.d(TAG, "cachePutFile, REQUEST_DIR, remotePathOrId = " + remotePathOrId);
            // A forced sync of the target folder. Its success reloads the file node from the cache
            // by the new content ID.
            listDir = new ListDir(mInvoker, fileCallback, remotePathOrId, 1,
                    2, null, FileNode.SyncType.forceSync);
            listDir.exec();
        }
    }
    
    /**
     * 处理删除服务端断点续传任务请求的返回
     *
     * @param caller
     * @param request
     * @param event
     * @param obj
     */
    private void processDelUploadRequestResp(Object caller, McsRequest request, McsEvent event, McsParam obj) {
        // Handles replies to deletes sent by cancel or clearDBDelTask. Success deletes the local
        // record by the task ID taken from the request's own input.
        switch (event) {
            case success:
                this.transNode[0].status = McsStatus.succeed;
                status = McsStatus.succeed;

                // The ID comes from the request, not from model, because a delete from
                // clearDBDelTask refers to another task's record.
                String taskIdTemp = null;
                if (request != null) {
                    DelUploadtask delUploadtask = (DelUploadtask) request;
                    if (delUploadtask != null && delUploadtask.input != null) {
                        taskIdTemp = delUploadtask.input.uploadTaskID;
                    }
                }
                if (taskIdTemp != null) {
                    HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(),
                            taskIdTemp);
                    Logger.i(TAG, "delete server task success. taskID = " + taskIdTemp);
                }

                // Chains cleanup, so the next record marked for removal is deleted in turn.
                clearDBDelTask();
                break;
            case error:
                status = McsStatus.failed;
                this.transNode[0].status = McsStatus.failed;
                // A stateError ends here. Any other error falls through into the canceled case
                // with no break.
                if (result.mcsError != null && result.mcsError.equals(McsError.stateError)) {
                    break;
                }
            case canceled:
                Logger.i(TAG, "删除服务端任务 异常");
                // Marks the record for removal again, so a later clearDBDelTask retries the server
                // delete.
                FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(remotePathOrId, true);
                if (fileNode != null) {
                    // 状态置为删除
                    HiCloudSdkUploadTaskDb.updateStateByRemotePath(McsRuntime.getContext(),
                            fileNode.id, localPath, TransConstant.UploadState.STATE_REMOVE);
                    Logger.i(TAG, "delete server task success. remoteFullPath = " + remoteFullPath);
                }
                delUploadRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * 处理获取云端目录请求返回
     *
     */
    protected void processListDirResp(Object caller, McsEvent event, McsParam param) {
        // Runs only for a ListDir that cachePutFile started under REQUEST_DIR, and it sends the
        // success that was held back.
        switch (event) {
            case success:
                transNode[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                Logger.d(TAG, "processListDirResp, file id = " + transNode[0].file.id);
                // The lookup uses the content ID; the node is kept as it was if the cache has no
                // match.
                FileNode node = CacheDbUtil.getFileNodeByRemotePath(transNode[0].file.id);
                if (node != null) {
                    Logger.d(TAG, "processListDirResp, getFileNodeByRemotePath success");
                    transNode[0].file = node;
                }
                callback(McsEvent.success, null, null, param);
                break;
            case error:
                doError();
                break;
            default:
                break;
        }
    }

    /**
     * 处理获取云端文件详细信息
     */
    protected void processGetFileInfoResp(Object caller, McsEvent event, McsParam param) {
        // The same as processListDirResp, but for the GetFileInfo started under REQUEST_FILE.
        switch (event) {
            case success:
                transNode[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                Logger.d(TAG, "processGetFileInfoResp, file id = " + transNode[0].file.id);
                FileNode node = CacheDbUtil.getFileNodeByRemotePath(transNode[0].file.id);
                if (node != null) {
                    Logger.d(TAG, "processGetFileInfoResp, getFileNodeByRemotePath success");
                    transNode[0].file = node;
                }
                callback(McsEvent.success, null, null, param);
                break;
            case error:
                doError();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on a ThreadUtils worker. It deletes expired task records, then sends a server delete
     * for one record marked for removal; its reply chains the next cleanup.
     */
    private void clearDBDelTask() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<String> needCleanTaskList = HiCloudSdkUploadTaskDb.
                        queryOverTimeTask(McsRuntime.getContext());
                if (needCleanTaskList != null) {
                    for (String taskId : needCleanTaskList) {
                        HiCloudSdkUploadTaskDb.deleteByTaskID(McsRuntime.getContext(), taskId);
                        Logger.i(TAG, "Delete Overtime task ID = " + taskId);
                    }
                }
                // 查询标记为删除的任务，删除对应的服务端任务
                HiCloudSdkUploadTaskModel needDelTaskModel  = HiCloudSdkUploadTaskDb.
                        queryByState(McsRuntime.getContext(), String.valueOf(TransConstant.UploadState.STATE_REMOVE));
                // Nothing is sent when no record is marked for removal or when that record lacks a
                // task ID.
                if (needDelTaskModel == null || needDelTaskModel.taskID == null) {
                    return;
                }

                delUploadRequest = new DelUploadtask(mInvoker, PutFile.this);
                DelUploadtaskInput input = new DelUploadtaskInput();

                // A temporary node carries only the folder ID and local path, which
                // organizeRequestInput uses to find the record again.
                TransNode tmpTaskNode = new TransNode();
                tmpTaskNode.localPath = needDelTaskModel.localPath;
                FileNode fileNode = new FileNode();
                fileNode.parentID = needDelTaskModel.parentCatalogID;
                tmpTaskNode.file = fileNode;

                organizeRequestInput(input, tmpTaskNode, transOper);
                delUploadRequest.input = input;
                delUploadRequest.send();
            }
        });
    }

    /**
     * <p>
     * 执行接口的回调通知方法
     * </p>
     *
     * @param event McsEvent
     */
    @Override
    protected void callback(McsEvent event, McsError errorCode, String desc, McsParam obj) {
        // For errors, the code and text are stored in result before the listener is notified.
        // Every event is sent with mInvoker as the caller and the shared node array.
        if (event == McsEvent.error) {
            result.mcsError = errorCode;
            result.mcsDesc = desc;
        }

        if (transCallback != null) {
            transCallback.transCallback(mInvoker, this, event, obj, transNode);
        }
    }

    /**
     * 处理分享情况，需要上传到朋友创建的分享的指定路径
     */
    public void setShareID(String fullPathInID) {
        // Must be called before exec, because the value is copied into the request inputs when
        // they are built.
        this.fullPathInID = fullPathInID;
    }

    /*
     * 处理分享情况，需要上传文件名字
     */
    public void setUploadName(String uploadName) {
        // Must be called before exec to take effect. The path parsers fill remoteName only while
        // it is null.
        this.remoteName = uploadName;
    }

    /**
     * The continuation of exec and retryExec after saveFolderPreset stores the target folder.
     */
    @Override
    public void setPresetSuccess() {
        execContinue();
    }

    /**
     * Reads only the ExifCreateTime entry. A missing, empty or invalid time leaves exif null, so
     * no Exif is sent.
     */
    @Override
    public void option(Map<String, String> fields) {
        if (null != fields) {
            String exifTime = fields.get("ExifCreateTime");
            if (!StringUtil.isNullOrEmpty(exifTime)) {
                if (Exif.isValidTime(exifTime)) {
                    exif = new Exif();
                    exif.createTime = exifTime;
                }
            }
        }
    }

    /**
     * hangup时需要刷新网络请求,其他逻辑一致
     */
    @Override
    public void hangup() {
        // An operation that is already pending returns early, so the listener gets no second
        // pendding event.
        if (status == McsStatus.pendding) {
            Logger.d(TAG, "putfile current status is pendding, donot callback again.");
            return;
        }

        Logger.d(TAG, "putfile status turn to pendding.");

        // Runs the base hangup, then refreshes the network monitor.
        super.hangup();
        NetMonitor.refresh(true);
    }

    /**
     * Restarts the upload without the preExec gate. It does nothing in any stopped or final state.
     * Otherwise it repeats exec's path and preset steps, and a stored task record then turns NEW
     * into RESUME.
     */
    @Override
    public void retryExec() {
        if (status == McsStatus.pendding
                || status == McsStatus.canceled
                || status == McsStatus.succeed
                || status == McsStatus.paused
                || status == McsStatus.failed) {
            Logger.d(TAG, "putfile current status is " + status + ", donot retry again.");
            return;
        }
        // 求MD5前标记任务为正在进行状态，以免可以进行暂停等操作
        transNode[0].status = McsStatus.running;
        Logger.d(TAG, "exec McsStatus.sending ! this = " + this +
                " remotePath: " + remotePath + " localPath: " + localPath);

        // 设置保存到预置文件夹
        if (remotePath != null && remotePath.startsWith("/") && !remotePath.endsWith("/")) {
            parserRemotePath(remotePath);
        }
        else if (remotePath != null && !remotePath.startsWith("/")) {
            remotePathOrId = remotePath;
        }
        Logger.i(TAG, " remotePathOrId: " + remotePathOrId);
        // Just as in exec, a preset folder delays execContinue until setPresetSuccess.
        if (remotePathOrId == null) {
            execContinue();
        }
        else {
            new SetFolderPreset().saveFolderPreset(new String[] {
                    remotePathOrId
            }, this);
        }

    }
}
