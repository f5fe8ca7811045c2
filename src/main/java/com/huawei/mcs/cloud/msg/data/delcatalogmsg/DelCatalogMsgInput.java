/*
 * Builds the XML request body for deleting messages: pack() first runs checkInput() on the owner
 * number and the two ID arrays, then writes ownerMSISDN followed by a catalogIDs list and a msgIDs
 * list. Each list carries a length attribute equal to the number of ID children written. A null
 * array is written as an empty list with length "0", so a caller may fill only one of the two
 * arrays.
 */
package com.huawei.mcs.cloud.msg.data.delcatalogmsg;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class DelCatalogMsgInput extends McsInput {
    /**
     * Applied to each array on its own: 200 IDs pass checkInput(), 201 are rejected.
     */
    public static final int DELETE_MAX_COUNT = 200;// 删除消息的最大个数

    public String msisdn;// 机主号码

    public String[] catalogIDs;// 消息目录ID

    public String[] msgIDs;// 消息ID

    @Override
    public String toString() {
        return "DelCatalogMsgInput [msisdn=" + msisdn + ", catalogIDs=" + Arrays.toString(catalogIDs) + ", msgIDs="
                + Arrays.toString(msgIDs) + "]";
    }

    @Override
    public String pack() throws McsException {
        // Validation runs before any XML is built, so bad input throws McsException and no partial
        // body is returned.
        checkInput();

        StringBuffer body = new StringBuffer();
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append("<delCatalogMsg>");
        body.append("<ownerMSISDN>");
        body.append(msisdn);
        body.append("</ownerMSISDN>");

        // A null array counts as zero, so a null catalogIDs still produces <catalogIDs
        // length="0"></catalogIDs> and the element is never left out.
        int count = catalogIDs == null ? 0 : catalogIDs.length;
        body.append("<catalogIDs length=");
        body.append("\"" + count + "\"");
        body.append(">");
        for (int i = 0; i < count; i++) {
            body.append("<ID>");
            body.append(catalogIDs[i]);
            body.append("</ID>");
        }
        body.append("</catalogIDs>");

        // The count is recomputed for msgIDs, so the two length attributes are independent, e.g. 3
        // catalog IDs and a null msgIDs give "3" and "0".
        count = msgIDs == null ? 0 : msgIDs.length;
        body.append("<msgIDs length=");
        body.append("\"" + count + "\"");
        body.append(">");
        for (int i = 0; i < count; i++) {
            body.append("<ID>");
            body.append(msgIDs[i]);
            body.append("</ID>");
        }
        body.append("</msgIDs>");

        body.append("</delCatalogMsg>");

        return body.toString();
    }

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        // msgIDs和catalogIDs中必有一种
        if (catalogIDs != null && catalogIDs.length > DELETE_MAX_COUNT) {
            throw new McsException(McsError.IllegalInputParam, "CatalogIDs is error", 0);
        }
        if (msgIDs != null && msgIDs.length > DELETE_MAX_COUNT) {
            throw new McsException(McsError.IllegalInputParam, "msgIDs is error", 0);
        }
        // Only null is tested here, so a pair of empty arrays passes and is sent as two
        // zero-length lists.
        if (msgIDs == null && catalogIDs == null) {
            throw new McsException(McsError.IllegalInputParam, "msgIDs and CatalogIDs are null", 0);
        }
    }

}
