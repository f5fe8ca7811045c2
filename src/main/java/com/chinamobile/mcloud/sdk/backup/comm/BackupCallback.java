/*
 * Listener that a backup job reports to, each call tagged with the file type. Progress and
 * per-node completion carry the TransNode being transferred, and failure carries a tip text plus
 * the exception.
 */
package com.chinamobile.mcloud.sdk.backup.comm;

import com.huawei.mcs.cloud.trans.node.TransNode;

public interface BackupCallback {
    public void onStart(int fileType);

    public void onProgress(int fileType, int progress, long uploaded, long total, TransNode node);
    public void onTransNodeComplete(int fileType, TransNode node);

    public void onPause(int fileType, int transStatus);

    public void onResume(int fileType, int transStatus);

    public void onComplete(int fileType, int totalCount, long totalSize);

    public void onFail(int fileType, String tipsDesc, Exception e);
}
