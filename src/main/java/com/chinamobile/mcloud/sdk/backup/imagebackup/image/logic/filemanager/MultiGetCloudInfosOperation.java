/*
 * Fetches cloud info for a parent catalog's file and catalog IDs in batches, with at most one
 * request in flight per parent catalog ID across all instances. doRequest takes the next batch off
 * the caller's lists, marks the parent catalog in a shared static list, and sends the request.
 * mcsCallback receives the outcome. On success it hands the response to a background thread, which
 * reports to the callback. Every outcome ends in doRequestAndClearFlag, which clears the mark and
 * calls doRequest again, so batches chain until both lists are empty.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.filemanager;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.ThreadRunner;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosReq;
import com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosRes;
import com.huawei.mcs.cloud.file.request.MultiGetCatalogFileInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 分批获取云端目录及文件信息，每批最多50个，同一目录同时只发起一个请求
 */
public class MultiGetCloudInfosOperation extends BaseFileOperation {
    private static final String TAG = "MultiGetCloudInfosOperation";
    /**
     * Cap applied separately to each ID list, so one request can carry up to 50 file IDs and 50
     * catalog IDs.
     */
    private static final int PER_LIMIT = 50;
    /**
     * Stored as given and consumed in place by trimSub, so the caller's list shrinks with every
     * batch sent.
     */
    private List<String> mFileIds;
    private List<String> mCatalogIds;
    private String mMsisdn;
    private String mParentCatalogId;
    /**
     * Static and shared by every instance: holds parent catalog IDs with a request in flight,
     * always accessed while synchronized on the list itself.
     */
    private static final List<String> requestingList = new ArrayList<>();

    public interface SucessCallback {
        void onRequestSucess(String contentId, List<CloudFileInfoModel> newContents);
        void onWriteDbSucess(String contentId);
    }

    /**
     * May be null; every call through it is guarded.
     */
    private SucessCallback mSuccessCallback;

    /**
     * catalogList or fileList may be null; isEmpty and trimSub both treat null as having nothing
     * to send.
     */
    public MultiGetCloudInfosOperation(Context context, String msisdn, String catalogId, List<String> fileList, List<String> catalogList, SucessCallback sucessCallback) {
        super(context);
        mMsisdn = msisdn;
        mFileIds = fileList;
        mCatalogIds = catalogList;
        mParentCatalogId = catalogId;
        mSuccessCallback = sucessCallback;
    }

    @Override
    public int mcsCallback(Object o, McsRequest request, McsEvent event, McsParam param) {
        switch (event) {
            case success:
                // The cast holds because doRequest registers this object as the handler of a
                // MultiGetCatalogFileInfos request.
                MultiGetCatalogFileInfos recoverCatalogFileList = (MultiGetCatalogFileInfos) request;
                MultiGetCatalogInfosRes result = recoverCatalogFileList.output.multiGetCatalogInfosRes;
                if (result != null) {
                    handleOnResult(result);
                } else {
                    // With no result body, the chain still continues so the flag is released and
                    // any remaining batches go out.
                    doRequestAndClearFlag();
                }
                Logger.i(TAG, "success multi infos in catalog = " + mParentCatalogId);
                break;
            default:
                // Either the request or its result may be null on failure, so both are checked
                // before logging codes.
                if (request != null && request.result != null) {
                    Logger.w(TAG, "httpCode = " + request.result.httpCode + "; mcsCode = " + request.result.mcsCode + ":" + request.result.mcsDesc);
                } else {
                    Logger.w(TAG, "failed to get any cloud infos");
                }
                // IDs of the failed batch were already removed by trimSub, so they are not resent;
                // the chain simply moves on to the next batch.
                doRequestAndClearFlag();
                break;
        }
        return 0;
    }

    private void handleOnResult(MultiGetCatalogInfosRes resp) {
        // The response is processed on a worker thread, so mcsCallback returns before the callback
        // runs.
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                List<CloudFileInfoModel> catalogOrFiles = new ArrayList<>();
                List<Object> statistInfos = new ArrayList<>();
                if (resp.fileInfoList != null) {
                    for (ContentInfo content : resp.fileInfoList) {
                    }
                }
                if (resp.catalogInfoList != null) {
                    for (CatalogInfo catalog : resp.catalogInfoList) {
                    }
                }

                // The callback fires only when the list is non-empty, and it receives the parent
                // catalog ID as its contentId argument.
                if (catalogOrFiles.size() > 0 && mSuccessCallback != null) {
                    mSuccessCallback.onRequestSucess(mParentCatalogId, catalogOrFiles);
                }
                // The flag is cleared only after the callback returns, so the next batch for this
                // catalog cannot start earlier.
                doRequestAndClearFlag();
            }
        });
    }

    @Override
    public void doRequest() {
        // When both lists are empty, nothing is marked and the batch chain ends here.
        if (isEmpty()) {
            return;
        }
        // Check and add happen under one lock, so only one instance per catalog ID sends. Any
        // other instance returns with its lists untouched.
        synchronized (requestingList) {
            if (requestingList.contains(mParentCatalogId)) {
                return;
            }
            requestingList.add(mParentCatalogId);
        }
        MultiGetCatalogFileInfos request = new MultiGetCatalogFileInfos("", this);
        MultiGetCatalogInfosReq body = new MultiGetCatalogInfosReq();

        body.account = mMsisdn;
        // For example, 120 file IDs go out as batches of 50, 50 and 20, and the fourth doRequest
        // returns at isEmpty. A null list leaves its request field null.
        body.ctlgIDList = trimSub(mCatalogIds);
        body.fileIDList = trimSub(mFileIds);

        request.input = body;
        request.send();

        Logger.i(TAG, "start request multi infos in catalog = " + mParentCatalogId);
    }

    private void doRequestAndClearFlag() {
        // The mark must be removed before doRequest, otherwise doRequest would find its own
        // catalog ID and return without sending.
        synchronized (requestingList) {
            if (requestingList.contains(mParentCatalogId)) {
                requestingList.remove(mParentCatalogId);
            }
        }
        doRequest();
    }

    /**
     * Removes up to the first 50 entries from the list and returns them, so the list must be
     * mutable. For example, 70 IDs return 50 and leave 20, while null returns null.
     */
    private String[] trimSub(List<String> target) {
        if (target != null) {
            //分批拉取剩余的
            if (target.size() > PER_LIMIT) {
                // Copied to an array before clear, because the subList view would otherwise be
                // emptied along with the backing list.
                String[] result = target.subList(0, PER_LIMIT).toArray(new String[]{});
                target.subList(0, PER_LIMIT).clear();
                return result;
            } else {
                String[] result = target.toArray(new String[]{});
                target.clear();
                return result;
            }
        }
        return null;
    }

    /**
     * True only when both lists are null or empty; one non-empty list is enough to send.
     */
    private boolean isEmpty() {
        boolean nofiles = mFileIds == null || mFileIds.size() <= 0;
        boolean nodirs = mCatalogIds == null || mCatalogIds.size() <= 0;
        return nofiles && nodirs;
    }
}
