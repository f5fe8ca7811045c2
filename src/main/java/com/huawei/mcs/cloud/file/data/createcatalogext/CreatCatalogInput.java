/*
 * Holds the fields of a create-catalog request and turns them into an XML request body. pack first
 * runs checkInput, which throws McsException with IllegalInputParam at the first field that fails.
 * Only after that does it append the elements in a fixed order inside createCatalogExt and
 * createCatalogExtReq. The new name is wrapped by CommonUtil.addCDATA, and the other string fields
 * are appended as they are.
 */
package com.huawei.mcs.cloud.file.data.createcatalogext;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * 新建目录请求消息
 */
public class CreatCatalogInput extends McsInput {

    public String parentCatalogID;

    public String newCatalogName;

    public String ownerMSISDN;

    public int catalogType;

    public String path;

    public int manualRename;

    @Override
    public String toString() {
        return "CreatCatalogInput{" + "parentCatalogID='" + parentCatalogID + '\'' + ", newCatalogName='"
                + newCatalogName + '\'' + ", ownerMSISDN='" + ownerMSISDN + '\'' + ", catalogType=" + catalogType
                + ", path='" + path + '\'' + ", manualRename='" + manualRename + '\'' + '}';
    }

    @Override
    public String pack() throws McsException {
        // Validation runs before any output is built, so bad input ends in an exception and never
        // in a partial XML string.
        checkInput();
        StringBuffer content = new StringBuffer();
        content.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        content.append("<createCatalogExt>");
        content.append("<createCatalogExtReq>");
        content.append("<parentCatalogID>").append(parentCatalogID).append("</parentCatalogID>");
        content.append("<newCatalogName>").append(CommonUtil.addCDATA(newCatalogName)).append("</newCatalogName>");
        content.append("<ownerMSISDN>").append(ownerMSISDN).append("</ownerMSISDN>");
        content.append("<catalogType>").append(catalogType).append("</catalogType>");
        // A null or empty path is written as an empty element, <path></path>, instead of the text
        // null that StringBuffer would append for a null string.
        content.append("<path>").append(StringUtil.isNullOrEmpty(path) ? "" : path).append("</path>");
        content.append("<manualRename>").append(manualRename).append("</manualRename>");

        content.append("</createCatalogExtReq>");
        content.append("</createCatalogExt>");
        return content.toString();
    }

    /**
     * Checks three fields in this order: parentCatalogID must have 1 to 32 characters,
     * newCatalogName must have 1 to 256 characters and no special strings as judged by
     * CommonUtil.containSpecialStrs, and ownerMSISDN must have 1 to 128 characters. catalogType,
     * path and manualRename are not checked.
     */
    private void checkInput() throws McsException {
        // parentCatalogID的长度不能大于32个字符
        if (StringUtil.isNullOrEmpty(parentCatalogID) || parentCatalogID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "parentcatalogID is error", 0);
        }

        // newCatalogName不能为空、不能含特殊字符且不能超过256个字符
        if (StringUtil.isNullOrEmpty(newCatalogName) || newCatalogName.length() > 256
                || CommonUtil.containSpecialStrs(newCatalogName)) {
            throw new McsException(McsError.IllegalInputParam, "newcatalogName is error", 0);
        }
        // ownerMSISDN的长度不能大于128个字符
        if (StringUtil.isNullOrEmpty(ownerMSISDN) || ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
    }
}
