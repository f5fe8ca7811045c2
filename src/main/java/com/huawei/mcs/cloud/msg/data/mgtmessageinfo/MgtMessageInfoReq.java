/*
 * Builds the mgtMessageInfo XML request that acts on a user's messages, selected by catalog IDs,
 * message IDs or a contact. pack calls checkInput first, so it serializes only when the owner
 * number is valid and exactly one of the three selectors is set. The numeric fields are written as
 * they stand, and the finished body is logged before it is returned.
 */
package com.huawei.mcs.cloud.msg.data.mgtmessageinfo;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class MgtMessageInfoReq extends McsInput {

    private static final String TAG = "MgtMessageInfoReq";

    public String ownerMSISDN;

    public String[] catalogID;
    /**
     * 批量删除所需参数
     */
    public String[] messageID;

    public int operate;

    public int logType;

    public int msgIdType;

    public String msgType;

    public String contact;

    public int numCtrlFlag;

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<mgtMessageInfo>");
        sb.append("<ownerMSISDN>");
        sb.append(ownerMSISDN);
        sb.append("</ownerMSISDN>");
        // A null or empty array is still sent, as a self-closing element with length="0".
        // Otherwise length carries the element count and each entry becomes an ID child: for
        // example, two IDs give length="2" with two ID elements.
        if (CommonUtil.isStrArrayNullOrEmpty(catalogID)) {
            sb.append("<catalogID");
            sb.append(" length=\"0\" />");
        } else {
            sb.append("<catalogID");
            sb.append(" length=\"" + catalogID.length + "\">");
            for (String id : catalogID) {
                sb.append("<ID>");
                sb.append(id);
                sb.append("</ID>");
            }
            sb.append("</catalogID>");
        }

        // Same layout as catalogID. DeleteMsg fills this with at most 200 message IDs per request.
        if (CommonUtil.isStrArrayNullOrEmpty(messageID)) {
            sb.append("<messageID");
            sb.append(" length=\"0\" />");
        } else {// 批量删除
            sb.append("<messageID");
            sb.append(" length=\"" + messageID.length + "\">");
            for (String id : messageID) {
                sb.append("<ID>");
                sb.append(id);
                sb.append("</ID>");
            }
            sb.append("</messageID>");
        }

        sb.append("<operate>");
        sb.append(operate);
        sb.append("</operate>");

        sb.append("<logType>");
        sb.append(logType);
        sb.append("</logType>");

        sb.append("<msgIdType>");
        sb.append(msgIdType);
        sb.append("</msgIdType>");

        // A null or empty msgType or contact is sent as an empty element rather than left out.
        if (StringUtil.isNullOrEmpty(msgType)) {
            sb.append("<msgType />");
        } else {
            sb.append("<msgType>");
            sb.append(msgType);
            sb.append("</msgType>");
        }

        if (StringUtil.isNullOrEmpty(contact)) {
            sb.append("<contact />");
        } else {
            sb.append("<contact>");
            sb.append(contact);
            sb.append("</contact>");
        }
        sb.append("</mgtMessageInfo>");

        // The whole body, including the owner number and every ID, goes to the debug log.
        Logger.d(TAG, sb.toString());
        return sb.toString();
    }

    /**
     * The owner number must be 1 to 128 characters. typeNum counts which of catalogID, messageID
     * and contact are non-empty: catalogID plus contact gives 2 and throws, and none set gives 0
     * and also throws.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(ownerMSISDN) || ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is null or empty or too long", 0);
        }

        // exactly one of catalogID, messageID and contact must be set
        int typeNum = ((CommonUtil.isStrArrayNullOrEmpty(catalogID) ? 0 : 1) +
                (CommonUtil.isStrArrayNullOrEmpty(messageID) ? 0 : 1) +
                (StringUtil.isNullOrEmpty(contact) ? 0 : 1));
        if (1 != typeNum) {
            throw new McsException(McsError.IllegalInputParam, "catalogID/messageID/contact not the only one exist.", 0);
        }
    }

    @Override
    public String toString() {
        return "MgtMessageInfoReq [ownerMSISDN=" + ownerMSISDN + ", catalogID=" + Arrays.toString(catalogID) + "" +
                ", messageID=" + Arrays.toString(messageID) + ", operate=" + operate
                + ", logType=" + logType + ", msgIdType=" + msgIdType + ", msgType=" + msgType
                + ", contact=" + contact + "]";
    }
}
