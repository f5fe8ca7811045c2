/*
 * Builds the XML body of a safe box download request. pack() validates the fields and then wraps
 * them in a safeBoxDownloadRequestReq element inside safeBoxDownloadRequest. This is the same
 * checking pattern as DownloadRequestInput, applied to fewer fields.
 */
package com.huawei.mcs.cloud.trans.data.downloadrequest;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;

public class SafeBoxDownloadRequestInput extends McsInput {

    public String msisdn; // 请求发起用户的手机号，不一定是文件实际的拥有者

    public String contentID; // 文件ID

    public String ownerMsisdn; // 文件实际拥有者的手机号码

    public int operation; // 下载操作类型

    public long fileVersion; // 文件版本信息

    @Override
    public String toString() {
        return "SafeBoxDownloadRequestInput [  msisdn=" + msisdn + ", contentID=" + contentID
                + ", ownerMsisdn=" + ownerMsisdn + ", operation=" + operation + ", fileVersion="
                + fileVersion + "]";
    }

    @Override
    public String pack() throws McsException {
        checkInput();

        //@formatter:off
        StringBuffer sb = new StringBuffer();
        // Only msisdn, contentID, operation and fileVersion are written. Null strings become empty
        // elements, and unset numbers become 0.
        sb.append("<safeBoxDownloadRequest>")
          .append("<safeBoxDownloadRequestReq>")
          .append("<MSISDN>").append(msisdn==null?"":msisdn).append("</MSISDN>")
          .append("<contentID>").append(contentID==null?"":contentID).append("</contentID>")
          .append("<operation>").append(operation).append("</operation>")
          .append("<fileVersion>").append(fileVersion).append("</fileVersion>")
          .append("</safeBoxDownloadRequestReq>")
          .append("</safeBoxDownloadRequest>");
        //@formatter:on
        return sb.toString();
    }

    /**
     * These are upper bounds only, checked when a field is non-null: 128 characters for msisdn and
     * ownerMsisdn, 1650 for contentID.
     */
    private void checkInput() throws McsException {

        if (msisdn != null && msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is error", 0);
        }

        if (contentID != null && contentID.length() > 1650) {
            throw new McsException(McsError.IllegalInputParam, "contentID is error", 0);
        }

        if (ownerMsisdn != null && ownerMsisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "owner msisdn is error", 0);
        }
    }
}
