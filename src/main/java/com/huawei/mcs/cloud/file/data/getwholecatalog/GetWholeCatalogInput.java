/*
 * Builds the XML body of a whole-catalog request from a single owner number.
 */
package com.huawei.mcs.cloud.file.data.getwholecatalog;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetWholeCatalogInput extends McsInput {

    private final static int ACCOUNT_MAXLENGHT = 128;

    public String ownerMSISDN;

    @Override
    public String pack() throws McsException {
        // Rejects an ownerMSISDN that is null, empty or longer than 128 characters before anything
        // is built, so a 129-character value never reaches the XML.
        if (StringUtil.isNullOrEmpty(ownerMSISDN) || ownerMSISDN.length() > GetWholeCatalogInput.ACCOUNT_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam,
                    "GetWholeCatalog pack() ownerMSISDN is null or error.", 0);
        }
        StringBuffer content = new StringBuffer();
        // The split string joins into the plain XML declaration.
        content.append("<" + "?xml version=\"1.0\" encoding=\"UTF-8\"?" + ">");
        content.append("<getWholeCatalog>");
        content.append("<ownerMSISDN>").append(ownerMSISDN).append("</ownerMSISDN>");
        content.append("</getWholeCatalog>");
        return content.toString();
    }

}
