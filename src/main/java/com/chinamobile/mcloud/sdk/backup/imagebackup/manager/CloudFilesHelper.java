/*
 * Holds the paging state for a search of cloud files of one type and reports the outcome through
 * ICommonCallBack. startFindFiles clears the collected list and the stop flag, resets the window
 * to start 1 and end pageSize, then calls startNext. sendEmptyMessage maps the success constant to
 * onSucess and any other value to onError with an empty string.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

import android.content.Context;

import com.huawei.mcs.cloud.file.data.ContentInfo;

import java.util.ArrayList;
import java.util.List;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType.AKeyBackUpMessage;

public class CloudFilesHelper {

    /** 游标基准值 **/
    private int start = 1;
    /**
     * pageSize is static, so it is set before any instance exists, and end therefore starts at
     * 100.
     */
    private int end = pageSize;
    private static int pageSize = 100;
    private boolean stop = false;
    private List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
    private boolean isFinish = false;
    private int errorTimes = 0;

    private ICommonCallBack callBack;

    private int fileType;

    private Context context;

    public CloudFilesHelper(Context context, ICommonCallBack callBack, int fileType) {
        this.context = context;
        this.callBack = callBack;
        this.fileType = fileType;
    }

    protected void startNext() {

    }

    /**
     * 开始检索
     */
    public void startFindFiles() {
        contentInfos.clear();
        stop = false;
        start = 1;
        end = pageSize;
        startNext();
    }

    public List<ContentInfo> getFiles() {
        return this.contentInfos;
    }

    /**
     * True only when the finish flag is set and at least one file was collected. An empty result
     * counts as not finished.
     */
    public boolean isFinish() {
        return this.isFinish && contentInfos != null && contentInfos.size() > 0;
    }

    private void sendEmptyMessage(int what) {
        if (AKeyBackUpMessage.AKEY_FIND_FILES_SUCESS == what) {
            callBack.onSucess();
        } else {
            callBack.onError("");
        }
    }
}
