/*
 * Validates a batch query for catalog and file information and turns it into XML. pack calls
 * checkInput first, then writes account followed by ctlgIDList and fileIDList. Each list is
 * written as an element whose length attribute equals the array size, with one String element per
 * entry. A null or empty ctlgIDList is left out entirely, but an empty fileIDList is still written
 * as a self-closing element with length 0.
 */
package com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * 批量查询目录信息和文件信息请求消息
 *
 */
public class MultiGetCatalogInfosReq extends McsInput {

    /**
     * 帐号信息(操作用户号码,operator+number)最大128字节
     */
    public String account;

    /**
     * 要查询的目录ID列表(要查询的目录ID信息，explicitRoot，0，目录ID)最大50条
     */
    public String[] ctlgIDList;

    /**
     * 要查询的文件ID列表
     */
    public String[] fileIDList;

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer content = new StringBuffer();
        content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        content.append("<multiGetCatalogFileInfos>");
        content.append("<multiGetCatalogFileInfosReq>");
        content.append("<account>");
        content.append(account);
        content.append("</account>");

        // For example, the array {a, b} becomes <ctlgIDList
        // length="2"><String>a</String><String>b</String></ctlgIDList>, and each ID is appended as
        // it is.
        if (!CommonUtil.isStrArrayNullOrEmpty(ctlgIDList)) {
            content.append("<ctlgIDList length=\"");
            content.append(ctlgIDList.length);
            content.append("\">");
            for (String ele : ctlgIDList) {
                content.append("<String>");
                content.append(ele);
                content.append("</String>");
            }
            content.append("</ctlgIDList>");
        }

        if (!CommonUtil.isStrArrayNullOrEmpty(fileIDList)) {
            content.append("<fileIDList length=\"");
            content.append(fileIDList.length);
            content.append("\">");
            for (String ele : fileIDList) {
                content.append("<String>");
                content.append(ele);
                content.append("</String>");
            }
            content.append("</fileIDList>");
        }else{
        	content.append("<fileIDList length=\"0\"/>");
        }

        content.append("</multiGetCatalogFileInfosReq>");
        content.append("</multiGetCatalogFileInfos>");

        return content.toString();
    }

    /**
     * Rules, in order: account must have 1 to 128 characters, at least one of the two lists must
     * be non-empty according to CommonUtil.isStrArrayNullOrEmpty, and each list may hold at most
     * 50 entries. So 51 catalog IDs fail even when fileIDList is empty, while 50 pass.
     */
    private void checkInput() throws McsException {

        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is null or empty or too long.", 0);
        }

        if (CommonUtil.isStrArrayNullOrEmpty(ctlgIDList) && CommonUtil.isStrArrayNullOrEmpty(fileIDList)) {
            throw new McsException(McsError.IllegalInputParam, "ctlgIDList and fileIDList are both empty.", 0);
        }

        if (ctlgIDList != null && ctlgIDList.length > 50) {
            throw new McsException(McsError.IllegalInputParam, "ctlgIDList is out of limit.", 0);
        }

        if (fileIDList != null && fileIDList.length > 50) {
            throw new McsException(McsError.IllegalInputParam, "FileIDList is out of limit.", 0);
        }

    }

}
