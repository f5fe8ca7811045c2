/*
 * Queries the state of one cloud change task for the current phone number. It sends
 * QryCloudChangTask with itself as the callback.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.imagebackup.api.BaseFileOperation;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil;

public class QryCloudChangTaskOpr extends BaseFileOperation {
    private QryCloudChangTask qryCloudChangTask;


    public QryCloudChangTaskOpr(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

    /**
     * The account comes from ConfigUtil. If it or the task id is empty or longer than 128
     * characters, pack throws and no body is built.
     */
    public void query(String taskId) {
        String account = ConfigUtil.getPhoneNumber();
        QryCloudChangTaskReq input = new QryCloudChangTaskReq();
        input.account = account;
        input.taskID = taskId;
        qryCloudChangTask = new QryCloudChangTask("", this);
        qryCloudChangTask.input = input;
        doRequest();
    }

    @Override
    public void doRequest() {
        qryCloudChangTask.send();
    }

}
