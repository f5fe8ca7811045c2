/*
 * Builds the XML request body for fetching message contacts. pack() calls checkInput(), which
 * requires a non-empty msisdn of at most 128 characters and a non-negative startNum. It then
 * writes each field as a child of getMsgContacts in a fixed order and logs the body at debug level
 * before returning it. The int fields are always written, so unset ones go out as 0, and the two
 * optional strings become self-closing elements when they are null or empty.
 */
package com.huawei.mcs.cloud.msg.data.getmsgcontacts;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class GetMsgContactsReq extends McsInput {

    /**
     * The tag passed to Logger.d in pack(); the log lines carry this text as it stands.
     */
    private static final String TAG = "AddMultiMsgReq";

    public String msisdn; // 业务操作号码

    public String catalogID; // 业务目录ID

    public int logType; // 日志类型

    public int operation; // 用户操作

    public int startNum; // 起始位置

    public int endNum; // 结束位置

    public int reFreshFlag; // 刷新标识

    public String msgType; // 消息类型

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer xmlBody = new StringBuffer();
        xmlBody.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xmlBody.append("<getMsgContacts>");

        xmlBody.append("<MSISDN>");
        xmlBody.append(msisdn);
        xmlBody.append("</MSISDN>");

        // A null or empty catalogID yields <catalogID /> rather than being left out, so the
        // element is always present; msgType below follows the same rule.
        if (StringUtil.isNullOrEmpty(catalogID)) {
            xmlBody.append("<catalogID />");
        } else {
            xmlBody.append("<catalogID>");
            xmlBody.append(catalogID);
            xmlBody.append("</catalogID>");
        }

        xmlBody.append("<logType>");
        xmlBody.append(logType);
        xmlBody.append("</logType>");

        xmlBody.append("<operation>");
        xmlBody.append(operation);
        xmlBody.append("</operation>");

        xmlBody.append("<startNum>");
        xmlBody.append(startNum);
        xmlBody.append("</startNum>");

        xmlBody.append("<endNum>");
        xmlBody.append(endNum);
        xmlBody.append("</endNum>");

        xmlBody.append("<reFreshFlag>");
        xmlBody.append(reFreshFlag);
        xmlBody.append("</reFreshFlag>");

        if (StringUtil.isNullOrEmpty(msgType)) {
            xmlBody.append("<msgType />");
        } else {
            xmlBody.append("<msgType>");
            xmlBody.append(msgType);
            xmlBody.append("</msgType>");
        }

        xmlBody.append("</getMsgContacts>");

        // The whole body, msisdn included, is logged before it is returned.
        Logger.d(TAG, "GetMsgContactsReq pack() requestBody: " + xmlBody.toString());
        return xmlBody.toString();
    }

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is null or empty or too long", 0);
        }

        // Only startNum gets a range check; endNum and the int codes are sent as given, e.g.
        // startNum 10 with endNum 5 passes.
        if (startNum < 0) {
            throw new McsException(McsError.IllegalInputParam, "startNum is less than 0", 0);
        }
    }

    @Override
    public String toString() {
        return "GetMsgContactsReq [ msisdn=" + msisdn + ", catalogID=" + catalogID + ", logType=" + logType
                + ", operation=" + operation + ", startNum=" + startNum + ", endNum=" + endNum + ", reFreshFlag="
                + reFreshFlag + ", msgType=" + msgType + "]";
    }
}
