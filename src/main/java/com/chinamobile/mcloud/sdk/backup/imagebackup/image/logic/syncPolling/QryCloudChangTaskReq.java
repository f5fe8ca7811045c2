/*
 * Request body for the task query. pack first checks that taskID and account are each non-empty
 * and at most 128 characters, then serializes the object with Gson, extInfo included.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class QryCloudChangTaskReq extends McsInput {

    // 云端任务ID
    public String taskID;

    // 账号
    public String account;

    // 扩展信息
    public Map<String,String> extInfo;

    /**
     * extInfo starts as an empty map, so it is never null after construction.
     */
    public QryCloudChangTaskReq(){
        extInfo = new HashMap<>();
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        GsonParser gsonParser = new GsonParser();
        return gsonParser.toJson(this);
    }

    /**
     * A 129-character taskID, or a null or empty one, throws IllegalInputParam with the message
     * given here. The account is checked only after taskID passes.
     */
    private void checkInput() throws McsException {
        if(StringUtil.isNullOrEmpty(taskID) || taskID.length() > 128){
            throw new McsException(McsError.IllegalInputParam,"tasksn is error",0);
        }
        if(StringUtil.isNullOrEmpty(account) || account.length() > 128){
            throw new McsException(McsError.IllegalInputParam,"account is error",0);
        }
    }
}
