/*
 * Request body for the task-detail query. pack serializes the whole object with Gson and checks
 * none of the fields.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.util.GsonParser;

public class QryCloudChangDetailTaskReq extends McsInput {

    // 云端任务编号
    public String taskID;
    // 子任务号
    public String subTaskID;
    // 账号
    public String account;
    // 请求分页参数
    public PageParameter pageParameter;

    @Override
    public String pack() throws McsException {
        GsonParser gsonParser = new GsonParser();
        return gsonParser.toJson(this);
    }
}
