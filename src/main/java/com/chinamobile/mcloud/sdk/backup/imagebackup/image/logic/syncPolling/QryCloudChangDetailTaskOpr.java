/*
 * Builds a detail query for one task and subtask under the current phone number and sends it. It
 * passes itself as the request callback so that BaseFileOperation receives the response.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.api.BaseFileOperation;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;

public class QryCloudChangDetailTaskOpr extends BaseFileOperation {
    private QryCloudChangDetailTask qryCloudChangDetailTask;

    public QryCloudChangDetailTaskOpr(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

    /**
     * Asks for page 1 with a page size of 50000 and the total count. One call therefore returns at
     * most 50000 content entries, and no later page is requested.
     */
    public void query(String taskId,String subTaskId) {
        String account = ConfigUtil.getPhoneNumber();

        // 分页参数初始化
        PageParameter pageParameter = new PageParameter();
        pageParameter.isReturnTotal = "1";
        pageParameter.pageNum = 1;
        pageParameter.pageSize = 50000;

        QryCloudChangDetailTaskReq input = new QryCloudChangDetailTaskReq();
        input.taskID = taskId;
        input.subTaskID = subTaskId;
        input.account = account;
        input.pageParameter = pageParameter;
        qryCloudChangDetailTask = new QryCloudChangDetailTask("", this);
        qryCloudChangDetailTask.input = input;
        doRequest();
    }

    @Override
    public void doRequest() {
        qryCloudChangDetailTask.send();
    }

}
