/*
 * Resolves a list of remote paths to fresh file and folder nodes, sending them to the server in
 * batches of at most 50. exec checks the paths and hands them to SetFolderPreset, whose
 * setPresetSuccess callback starts send(). send either answers at once from the local cache, or
 * takes the next batch, splits it into folder and file IDs by cache lookup, and issues one
 * MultiGetCatalogFileInfos request. The reply comes back through mcsCallback to parseGetFileInfo,
 * which parses both lists, writes them into the cache tables, reports progress and sends the next
 * batch, reporting success once mPath is exhausted. mPath, waitingSourcePath and the two counters
 * carry the state between rounds, and every terminal event clears all fields.
 */
package com.huawei.mcs.cloud.file.operation;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.base.CacheDbUtil;
import com.huawei.mcs.cloud.file.base.FileNodeUtil;
import com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosOutput;
import com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosReq;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.request.MultiGetCatalogFileInfos;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 根据目录或文件路径获取目录FileId（即parentID）或文件contentID
 * 先获取catalogIDList和fileIDList 
 * 调用multiGetCatalogFileInfos获取catalogInfoList和fileInfoList
 * 将结果放入FileNode[]
 */
public class GetFileInfo extends McsOperation implements SetFolderPreset.SetFolderPresetListener {

    private static final String TAG = "GetFileInfo";

    /**
     * 一次最多请求50个
     */
    private static final int MAX_COPY_SIZE = 50;

    /**
     * Created once in init and reused for every batch; send() gives it new input and re-inits it
     * before each request.
     */
    private MultiGetCatalogFileInfos multiGetCatalogFileInfos;

    private FileCallback fileCallback;

    /**
     * Paths not yet sent; each send() removes up to 50 from the front, and pause() puts the
     * in-flight batch back in front.
     */
    private String[] mPath;

    /**
     * Holds only the nodes of the latest reply; parseGetFileInfo empties it after each callback so
     * a batch is never reported twice.
     */
    private FileNode[] fileNodes;

    /**
     * Rebuilt for every batch by getCatalogContentIDs, split by whether the cached node is a file.
     */
    private List<String> catalogIDs; // 保存当前要获取的fileID
    private List<String> contentIDs;

    /**
     * 满足单次请求FILEID个数限制，分次发送
     */
    private String[] waitingSourcePath = new String[] {};

    /**
     * totalCount is the number of paths given to init; succeedCount grows by a whole batch size
     * each time a reply succeeds.
     */
    private int totalCount = 0;
    private int succeedCount = 0;

    /**
     * 是否需要继续发送
     */
    private boolean sendMore = false;

    /** 是否从本地缓存获取 */
    private boolean mIsFromCache;

    public GetFileInfo(final Object invoker, FileCallback fileCallback, final String[] path, boolean isFromCache) {
        init(invoker, fileCallback, path, isFromCache);
    }

    /**
     * When preInit() refuses, no field is reset and the previous state stays.
     */
    public void init(final Object invoker, FileCallback fileCallback, final String[] path, boolean isFromCache) {
        if (!preInit()) {
            return;
        }
        sendMore = false;

        fileNodes = new FileNode[] {};
        catalogIDs = new ArrayList<String>();
        contentIDs = new ArrayList<String>();

        multiGetCatalogFileInfos = new MultiGetCatalogFileInfos(invoker, this);

        this.fileCallback = fileCallback;
        mPath = path;

        waitingSourcePath = new String[] {};

        mIsFromCache = isFromCache;
        succeedCount = 0;
        // A null or empty path leaves totalCount at its previous value; exec() then reports the
        // empty input as an error.
        if (!CommonUtil.isStrArrayNullOrEmpty(mPath)) {
            totalCount = mPath.length;
        }

        mInvoker = invoker;
    }

    /**
     * 回调
     */
    @Override
    public int mcsCallback(final Object invoker, final McsRequest req, final McsEvent event, final McsParam param) {
        // The request's result is copied first so that callback() reports its error code and
        // description.
        this.result = req.result;
        if (req instanceof MultiGetCatalogFileInfos) { // 收到服务器多文件信息
            parseGetFileInfo(req, event, param);
        }
        return 0;
    }

    private void parseGetFileInfo(McsRequest req, McsEvent event, McsParam param) {
        switch (event) {
            case success: // 收到消息
            {
                // A missing output makes both parsers below return null, so an empty reply still
                // takes the success path with no nodes.
                MultiGetCatalogInfosOutput multiGetCatalogInfosOutput = null;
                if (multiGetCatalogFileInfos != null && multiGetCatalogFileInfos.output != null) {
                    multiGetCatalogInfosOutput = multiGetCatalogFileInfos.output;
                }

                List<FileNode> nodes = new ArrayList<FileNode>();

                // File nodes are added before folder nodes, so the reported array does not follow
                // the order of the input paths.
                ArrayList<FileNode> contentFileNode = paraseFileInfoList(multiGetCatalogInfosOutput);
                ArrayList<FileNode> catalogFileNode = paraseCatalogInfoList(multiGetCatalogInfosOutput);

                if (contentFileNode == null && catalogFileNode == null) {
                    Logger.e(TAG, "contentFileNode and catalogFileNode is null");
                } else {
                    if (contentFileNode != null) {
                        nodes.addAll(contentFileNode);
                    }

                    if (catalogFileNode != null) {
                        nodes.addAll(catalogFileNode);
                    }
                }

                fileNodes = nodes.toArray(new FileNode[nodes.size()]);

                // Counts whole batches, not returned nodes; 120 paths give progress (50,120), then
                // (100,120), then success (120,120).
                succeedCount += waitingSourcePath.length;
                waitingSourcePath = new String[] {};
                McsParam mcsParam = initMcsParam();

                // Remaining paths mean another round: progress keeps resources alive and
                // sendMore() sends the next batch, while an empty mPath finishes with success.
                if (mPath.length > 0) {
                    sendMore = true;
                    callback(McsEvent.progress, req.result.mcsError, req.result.mcsDesc, mcsParam);
                    sendMore();
                } else {
                    status = McsStatus.succeed;
                    callback(McsEvent.success, req.result.mcsError, req.result.mcsDesc, mcsParam);
                }
            }
                break;
            case error: // 错误
            {
                doError();
            }
                break;
            default:
                break;
        }
        // Runs after every event, including error and after destroyRes has nulled the field.
        fileNodes = new FileNode[] {};
    }

    /**
     * Packs the progress pair in the order {succeedCount, totalCount}.
     */
    private McsParam initMcsParam() {
        McsParam param = new McsParam();
        param.paramInt = new int[] {
                succeedCount, totalCount
        };
        return param;
    }

    /**
     * 解析获得的文件信息
     * 
     * @param multiGetCatalogInfosOutput
     * @return 文件节点列表，无文件信息时为null
     */
    private ArrayList<FileNode> paraseFileInfoList(MultiGetCatalogInfosOutput multiGetCatalogInfosOutput) {
        // Any missing level of the response yields null rather than an empty list, which the
        // caller distinguishes from an empty result.
        if (multiGetCatalogInfosOutput == null) {
            Logger.e(TAG, "multiGetCatalogInfosOutput is null");
            return null;
        }
        if (multiGetCatalogInfosOutput.multiGetCatalogInfosRes == null) {
            Logger.e(TAG, "getMultiGetCatalogInfosRes() is null");
            return null;
        }
        if (multiGetCatalogInfosOutput.multiGetCatalogInfosRes.fileInfoList == null) {
            Logger.i(TAG, "FileInfoList is null");
            return null;
        }
        ArrayList<FileNode> fileNodes = new ArrayList<FileNode>();
        fileNodes = FileNodeUtil.parseContentInfoList2FileNode(
                Arrays.asList(multiGetCatalogInfosOutput.multiGetCatalogInfosRes.fileInfoList), true);
        // The raw file list is also stored in the folder-view file cache, so later cache-based
        // calls see the refreshed entries.
        CacheDbUtil.insertOrUpdateFolderViewFileCacheTable(
                multiGetCatalogInfosOutput.multiGetCatalogInfosRes.fileInfoList);
        return fileNodes;
    }

    /**
     * 解析获得的目录信息
     * 
     * @param multiGetCatalogInfosOutput
     * @return 目录节点列表，无目录信息时为null
     */
    private ArrayList<FileNode> paraseCatalogInfoList(MultiGetCatalogInfosOutput multiGetCatalogInfosOutput) {
        if (multiGetCatalogInfosOutput == null) {
            Logger.e(TAG, "multiGetCatalogInfosOutput is null");
            return null;
        }
        if (multiGetCatalogInfosOutput.multiGetCatalogInfosRes == null) {
            Logger.e(TAG, "MultiGetCatalogFileInfos output is null");
            return null;
        }
        if (multiGetCatalogInfosOutput.multiGetCatalogInfosRes.catalogInfoList == null) {
            Logger.i(TAG, "CatalogInfoList is null or empty");
            return null;
        }
        ArrayList<FileNode> fileNodes = new ArrayList<FileNode>();
        fileNodes = FileNodeUtil.parseCatalogInfoList2FileNode(
                multiGetCatalogInfosOutput.multiGetCatalogInfosRes.catalogInfoList);
        // Folder entries are cached with the current time in milliseconds as their stamp.
        CacheDbUtil.insertOrUpdateFolderViewFolderCacheTable(
                multiGetCatalogInfosOutput.multiGetCatalogInfosRes.catalogInfoList, System.currentTimeMillis());
        return fileNodes;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        // The request is marked paused before cancelling; the batch in flight was never added to
        // succeedCount, so resuming re-sends and re-counts it correctly.
        multiGetCatalogFileInfos.status = McsStatus.paused;
        multiGetCatalogFileInfos.cancel();
        // The batch in flight goes back to the front of mPath so that exec() sends it again.
        String[] rest = new String[waitingSourcePath.length + mPath.length];
        System.arraycopy(waitingSourcePath, 0, rest, 0, waitingSourcePath.length);
        System.arraycopy(mPath, 0, rest, waitingSourcePath.length, mPath.length);
        mPath = rest;
        waitingSourcePath = new String[] {};
        // A paused event keeps all fields, so exec() can be called again to continue.
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void exec() {
        // Cleared here so that a sendMore() left over from an earlier round cannot send before the
        // preset step completes.
        sendMore = false;
        if (!preExec()) {
            return;
        }
        // This error goes through callback(), which also releases all fields of the operation.
        if (CommonUtil.isStrArrayNullOrEmpty(mPath)) {
            callback(McsEvent.error, McsError.IllegalInputParam, "path is null or empty", initMcsParam());
            Logger.e(TAG, "path is null or empty");
            return;
        }
        // Sending does not start here; it starts when SetFolderPreset calls setPresetSuccess() on
        // this object.
        SetFolderPreset setFolderPreset = new SetFolderPreset();
        setFolderPreset.saveFolderPreset(mPath, this);
    }

    /**
     * 发送请求
     */
    private void execContinue() {
        send();
    }

    /**
     * 根据NODE_CACHE表 获取当前要获取的fileID
     * 
     * @param path
     */
    private boolean getCatalogContentIDs(final String path[]) {
        // Both lists are replaced, so IDs from the previous batch never leak into the next
        // request.
        catalogIDs = new ArrayList<String>();
        contentIDs = new ArrayList<String>();

        for (String str : path) {
            // 判断文件是否已存在
            FileNode nodeInfo = CacheDbUtil.getFileNodeByRemotePath(str);
            // Paths must already exist in the local node cache; a single unknown path aborts the
            // whole batch with FsNotFound, and the error callback ends the operation.
            if (nodeInfo == null) {
                String mcsDescString = "file or directory not exist：<" + str + " >";
                callback(McsEvent.error, McsError.FsNotFound, mcsDescString, initMcsParam());
                Logger.e(TAG, mcsDescString);
                return false;
            }
            // Cached nodes with isFile true are sent as content IDs, all others as catalog IDs.
            if (nodeInfo.isFile) {
                contentIDs.add(nodeInfo.id);
            } else {
                catalogIDs.add(nodeInfo.id);
            }
        }
        return true;
    }

    /**
     * 需要时继续发送剩余的请求
     */
    private void sendMore() {
        if (!sendMore)
            return;
        // With succeedCount still zero, no batch has succeeded yet, and nothing is sent.
        if (succeedCount != 0)
            send();
    }

    private void send() {
        // Only a running operation sends; a paused, cancelled or finished one is skipped with a
        // warning.
        if (status != McsStatus.running) {
            Logger.w(TAG, "send(), current status is sending, no need to send");
            return;
        }

        // 从本地缓存获取FileNode数据
        if (mIsFromCache) {
            // The cache branch reads every remaining path at once, with no batching, and reports
            // success with the count of nodes found against totalCount; the success event then
            // releases resources.
            fileNodes = CacheDbUtil.getFileNodeListByPath(mPath);
            McsParam param = new McsParam();
            param.paramInt = new int[] {
                    fileNodes.length, totalCount
            };
            callback(McsEvent.success, result.mcsError, result.mcsDesc, param);
            return;
        }

        // For 120 remaining paths, the first 50 become the batch and the other 70 stay in mPath.
        if (mPath.length > MAX_COPY_SIZE) { // 只取满足50个
            waitingSourcePath = CommonUtil.copyArray(mPath, 0, MAX_COPY_SIZE);
            mPath = CommonUtil.copyArray(mPath, waitingSourcePath.length, mPath.length - waitingSourcePath.length);
        } else {
            // A batch of 50 or fewer takes the whole array and empties mPath, so its reply ends
            // with success.
            waitingSourcePath = mPath;
            mPath = new String[] {};
        }

        // 1,获得完整的文件目录ID
        if (!getCatalogContentIDs(waitingSourcePath)) {
            return;
        }

        MultiGetCatalogInfosReq input = new MultiGetCatalogInfosReq();
        input.account = McsConfig.get("user_account");
        input.ctlgIDList = catalogIDs.toArray(new String[catalogIDs.size()]);
        input.fileIDList = contentIDs.toArray(new String[contentIDs.size()]);
        // 2,发起请求,更新节点数据
        multiGetCatalogFileInfos.input = input;
        // Re-binding the invoker and this listener before each send routes the reply back to
        // mcsCallback.
        multiGetCatalogFileInfos.init(mInvoker, this);
        multiGetCatalogFileInfos.send();
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        // Cancelling also ends the operation, because the canceled event releases all fields.
        multiGetCatalogFileInfos.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Only error events overwrite the stored result and mark the operation failed.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
            status = McsStatus.failed;
        }
        if (fileCallback != null) {
            fileCallback.fileCallback(mInvoker, this, event, param, fileNodes);
        }

        // Progress and paused keep the state needed to continue; success, error and canceled
        // release it, so a new init is needed before reuse.
        if (event == McsEvent.progress || event == McsEvent.paused) {
            // do nothing
        } else {
            destroyRes();
        }
    }

    /**
     * Drops references to the listener, the request and all path and node arrays once the
     * operation has ended.
     */
    private void destroyRes() {
        fileCallback = null;
        multiGetCatalogFileInfos = null;

        mPath = null;
        fileNodes = null;
        waitingSourcePath = null;

        catalogIDs = null;
        contentIDs = null;
    }

    /**
     * This is the only route from exec() into send(), reached once the folder preset has been
     * saved.
     */
    @Override
    public void setPresetSuccess() {
        execContinue();
    }
}
