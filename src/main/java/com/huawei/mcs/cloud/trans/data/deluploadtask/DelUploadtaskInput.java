/*
 * Builds the XML request body for deleting an upload task. pack() runs checkInput() first, so an
 * invalid account or task ID throws McsException before any XML is built. Only then does
 * covertToString() write the four public fields into a delUploadTask document. Callers must set
 * the fields before calling pack().
 */
package com.huawei.mcs.cloud.trans.data.deluploadtask;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class DelUploadtaskInput extends McsInput {

    public String account; // 用于内容鉴权，必填，用户ID

    public String uploadTaskID; // 上传任务ID

    public String fileName;

    public String path;

    @Override
    public String toString() {
        return "DelUploadtaskInput [account=" + account + ", uploadTaskID=" + uploadTaskID + ", fileName=" + fileName + ", path=" + path + "]";
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        return covertToString();
    }

    private String covertToString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<delUploadTask>");
        sb.append("<account>").append(account).append("</account>");
        sb.append("<taskID>").append(uploadTaskID).append("</taskID>");
        // fileName goes through CommonUtil.addCDATA; the other values are appended as they are.
        sb.append("<fileName>").append(CommonUtil.addCDATA(fileName)).append("</fileName>");
        // A null path is written as an empty element rather than the text "null".
        sb.append("<path>").append(path == null?"":path).append("</path>");
        sb.append("</delUploadTask>");
        return sb.toString();
    }

    private void checkInput() throws McsException {

        // account must be non-empty and at most 128 characters, so a 129-character account throws
        // IllegalInputParam; uploadTaskID is checked only for emptiness, and fileName and path are
        // not checked.
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        if (StringUtil.isNullOrEmpty(uploadTaskID)) {
            throw new McsException(McsError.IllegalInputParam, "UploadTaskID length is error", 0);
        }
    }
}
