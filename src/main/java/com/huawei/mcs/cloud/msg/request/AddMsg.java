/*
 * Sends one message to the IMessage endpoint. The body is either plain UTF-8 XML, or a
 * multipart/related body that holds the XML and the raw attachment bytes when a small attachment
 * is set. The caller fills input, and optionally attachment, before the request runs. The
 * overridden hooks then supply the client, headers, body and request for the inherited MsgRequest
 * flow, and onSuccess parses the reply into output. isUploadAttachment is the one switch that
 * setRequestHead, getRequestBody and createHttpRequest all consult, so the header, the body layout
 * and the byte encoding always agree.
 */
package com.huawei.mcs.cloud.msg.request;

import android.os.Build;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.api.patch.Request;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgReq;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgRes;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.nio.charset.StandardCharsets;

public class AddMsg extends MsgRequest {
    /**
     * Multipart boundary; it must match the boundary quoted in the Content-Type header set in
     * setRequestHead, or the parts cannot be split apart.
     */
    private static final String BONDARY = "---------------------------7d9950509b4";
    private static final String TAG = "AddMsg";
    public AddMsgReq input;
    public AddMsgRes output;
    /**
     * Raw bytes to upload; ignored unless non-null and under 102400 bytes.
     */
    public byte[] attachment = null;

    public AddMsg(Object object, McsCallback callback) {
        super(object, callback);
    }

    /**
     * A parse failure is stored in result as IllegalOutputParam instead of being thrown, and 0 is
     * returned either way. attachment is then cleared, so a later body built by this instance is
     * plain XML.
     */
    @Override
    protected int onSuccess() {
        try {
            Logger.d(TAG, "packedString==" + this.mcsResponse);
            this.output = new XmlParser().parseXmlString(AddMsgRes.class, this.mcsResponse);
            Logger.d(TAG, "parse(), AddMsgRt = " + this.output);
        } catch (Exception ex) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + ex);
        }
        this.attachment = null;
        return 0;
    }

    protected int onError() {
        return 0;
    }

    protected String getRequestUrl() throws McsException {
        return "richlifeApp/extIntf/IMessage";
    }

    /**
     * HTTPS is chosen only when use_https_hicloud_msg holds Boolean true. If it is missing or
     * false, addr_rif is used. The client is also kept in mHttpClient.
     */
    @Override
    protected HttpClient getHttpClient() {
        if (McsConfig.getObject("use_https_hicloud_msg") == null || !((Boolean) McsConfig.getObject("use_https_hicloud_msg")).booleanValue()) {
            this.mHttpClient = new HttpClient(McsConfig.get("addr_rif"));
        } else {
            this.mHttpClient = new HttpClient(McsConfig.get("addr_rif_https"));
        }
        return this.mHttpClient;
    }

    /**
     * Connection is "close" only when SDK_INT is above 13, so 14 gives close and 13 gives
     * keep-alive. The channel header is added only when AppChannel is configured and non-empty.
     */
    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        if (isUploadAttachment()) {
            this.mRequestHeadMap.put("Content-Type", " multipart/related; boundary=\"---------------------------7d9950509b4\"");
        } else {
            this.mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
        }
        this.mRequestHeadMap.put("Accept", "text/html,application/xhtml+xml,application/xml;");
        this.mRequestHeadMap.put("Accept-Charset", "UTF-8");
        this.mRequestHeadMap.put("Connection", isBuildVersionHigh(13) ? "close" : "keep-alive");
        this.mRequestHeadMap.put("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
        this.mRequestHeadMap.put("x-DeduplicateFlag", "1");
        if (!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))) {
            this.mRequestHeadMap.put("x-huawei-channelSrc", McsConfig.get("AppChannel"));
        }
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (isUploadAttachment()) {
            return getBody4Attachment();
        }
        return this.input.pack();
    }

    /**
     * Layout: two leading CRLFs, an XML part, an octet-stream part, then the closing boundary
     * ending in "--". It requires input.uniMsg.ctnLst to have at least one entry.
     */
    private String getBody4Attachment() throws McsException {
        // Set before pack() so that the packed XML carries ctn = 1.
        this.input.uniMsg.ctnLst[0].ctn = 1;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("\r\n").append("\r\n").append("--").append(BONDARY).append("\r\n");
        stringBuffer.append("Content-Type: text/xml;charset=UTF-8").append("\r\n");
        stringBuffer.append("Content-Transfer-Encoding:8bit").append("\r\n\r\n");
        // The XML is encoded to UTF-8 and then read as ISO-8859-1, so a two-byte UTF-8 character
        // becomes two chars that each map back to one byte.
        stringBuffer.append(new String(this.input.pack().getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)).append("\r\n");
        stringBuffer.append("--").append(BONDARY).append("\r\n");
        stringBuffer.append("Content-Type: application/octet-stream").append("\r\n");
        stringBuffer.append("Content-Transfer-Encoding:8bit").append("\r\n\r\n");
        // Each byte, of the UTF-8 XML part above and of the attachment, is one ISO-8859-1 char, and
        // createHttpRequest sends the body as those bytes, so the attachment arrives unchanged.
        stringBuffer.append(new String(this.attachment, StandardCharsets.ISO_8859_1)).append("\r\n");
        stringBuffer.append("--").append(BONDARY).append("--");
        return stringBuffer.toString();
    }

    /**
     * Only attachment uploads replace the body. They use ISO-8859-1 bytes so that each char of
     * mRequestBody turns back into exactly the byte it came from.
     */
    @Override
    protected Request createHttpRequest() throws McsException {
        Request request = super.createHttpRequest();
        if (isUploadAttachment()) {
            request.setBody(this.mRequestBody.getBytes(StandardCharsets.ISO_8859_1));
        }
        return request;
    }

    /**
     * For example, 102399 bytes gives a multipart upload, while 102400 bytes gives plain XML with
     * no attachment.
     */
    private boolean isUploadAttachment() {
        byte[] attachment = this.attachment;
        return attachment != null && attachment.length < 102400;
    }

    /**
     * True only when SDK_INT is strictly greater than i.
     */
    private boolean isBuildVersionHigh(int i) {
        return !(Build.VERSION.SDK == null || Build.VERSION.SDK_INT <= i);
    }
}
