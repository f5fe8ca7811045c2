/*
 * Builds the XML body of a download request for a file identified by contentID. The file can
 * belong to a different owner, reached through a share catalog. pack() calls checkInput() and then
 * writes every field, in a fixed order, as a child of downloadRequest. Validation only caps string
 * lengths, so any field may be left null.
 */
package com.huawei.mcs.cloud.trans.data.downloadrequest;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;

public class DownloadRequestInput extends McsInput {

    public String appName; // 应用名

    public String msisdn; // 请求发起用户的手机号，不一定是文件实际的拥有者

    public String contentID; // 文件ID

    public String ownerMsisdn; // 文件实际拥有者的手机号码

    public String entryShareCatalogID; // 共享目录ID

    public int operation; // 下载操作类型

    public long fileVersion; // 文件版本信息

    public String path; // 文件的完整路径

    @Override
    public String toString() {
        return "DownloadRequestInput [appName=" + appName + ", msisdn=" + msisdn + ", contentID=" + contentID + ", ownerMsisdn=" + ownerMsisdn
                + ", entryShareCatalogID=" + entryShareCatalogID + ", operation=" + operation + ", fileVersion=" + fileVersion + ", path=" + path + "]";
    }

    @Override
    public String pack() throws McsException {
        // Must run before the XML is built, so that an over-long field throws instead of being
        // sent.
        checkInput();

        //@formatter:off
        StringBuffer sb = new StringBuffer();
        // Null strings become empty elements. operation and fileVersion are primitives, so an
        // unset value is written as 0.
        sb.append("<downloadRequest>")
          .append("<appName>").append(appName==null?"":appName).append("</appName>")
          .append("<MSISDN>").append(msisdn==null?"":msisdn).append("</MSISDN>")
          .append("<contentID>").append(contentID==null?"":contentID).append("</contentID>")
          .append("<OwnerMSISDN>").append(ownerMsisdn==null?"":ownerMsisdn).append("</OwnerMSISDN>")
          .append("<entryShareCatalogID>").append(entryShareCatalogID==null?"":entryShareCatalogID).append("</entryShareCatalogID>")
          .append("<operation>").append(operation).append("</operation>")
          .append("<fileVersion>").append(fileVersion).append("</fileVersion>")
          .append("<path>").append(path==null?"":path).append("</path>")
          .append("</downloadRequest>");
        //@formatter:on
        return sb.toString();
    }

    /**
     * Each check applies only when the field is non-null; there are no minimum lengths. For
     * example, a 33-character entryShareCatalogID throws, while a null one passes.
     */
    private void checkInput() throws McsException {
        if (appName != null && appName.length() > 64) {
            throw new McsException(McsError.IllegalInputParam, "appname is error", 0);
        }

        if (msisdn != null && msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is error", 0);
        }

        // contentID allows up to 1650 characters, much more than the other fields.
        if (contentID != null && contentID.length() > 1650) {
            throw new McsException(McsError.IllegalInputParam, "contentID is error", 0);
        }

        if (ownerMsisdn != null && ownerMsisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "owner msisdn is error", 0);
        }

        if (entryShareCatalogID != null && entryShareCatalogID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "entryShareCatalogID is error", 0);
        }
    }
}
