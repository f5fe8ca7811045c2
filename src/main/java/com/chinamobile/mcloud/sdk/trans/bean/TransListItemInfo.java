/*
 * Holds one row of the transfer list: either a section header or an item, tied to a download or
 * upload task, with flags for whether the row belongs to the finished section and how many tasks
 * that section holds.
 */
package com.chinamobile.mcloud.sdk.trans.bean;

import com.chinamobile.mcloud.sdk.trans.download.DownloadTask;
import com.chinamobile.mcloud.sdk.trans.upload.UploadTask;

public class TransListItemInfo {

    /**
     * Four distinct codes, 0 to 3; setType accepts any int and does not check it against them.
     */
    public static final int TRANSFER_ING_NOLMAL         = 0;
    public static final int TRANSFER_ING_HEADER         = 1;
    public static final int TRANSFER_FINISH_HEADER      = 2;
    public static final int TRANSFER_FINISH_NORMAL      = 3;
    /**
     * Number of tasks in the row's section; DownLoadUtil puts the same count on the header and on
     * every item row of a section.
     */
    private int count;
    private boolean isHeader;
    private boolean isTransferFinish;
    /**
     * A row can hold a download task, an upload task, or both.
     */
    private DownloadTask downloadTask;
    private UploadTask uploadTask;
    private int type;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isTransferFinish() {
        return isTransferFinish;
    }

    public void setTransferFinish(boolean transferFinish) {
        isTransferFinish = transferFinish;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public UploadTask getUploadTask() {
        return uploadTask;
    }

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
