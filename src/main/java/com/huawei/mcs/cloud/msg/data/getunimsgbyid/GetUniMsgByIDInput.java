/*
 * Builds the XML request body that asks for one message by its ID. pack first validates both
 * fields through checkInput, then writes them into a fixed getUniMsgByID document.
 */
package com.huawei.mcs.cloud.msg.data.getunimsgbyid;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetUniMsgByIDInput extends McsInput {
    /**
     * user account<br/>
     * [String]<Required>
     */
    public String account;

    /**
     * the message ID<br/>
     * [String]<Required>
     */
    public String msgID;

    @Override
    public String pack() throws McsException {
        // Validation runs before any text is built, so an invalid field ends the call with an
        // exception and no body is produced.
        checkInput();
        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<getUniMsgByID>")
                .append("<account>")
                .append(account)
                .append("</account>")
                .append("<msgID>")
                .append(msgID)
                .append("</msgID>")
                .append("</getUniMsgByID>");

        return sb.toString();
    }

    /**
     * account must be 1 to 128 characters and msgID 1 to 32. A null, empty or longer value throws
     * IllegalInputParam.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        if (StringUtil.isNullOrEmpty(msgID) || msgID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "msgID is error", 0);
        }
    }

    @Override
    public String toString() {
        return "GetUniMsgByIDInput [account=" + account + ", msgID=" + msgID + "]";
    }

}
