/*
 * Fetches one message by ID from the IMessage endpoint and accepts two reply forms: plain XML, or
 * a multipart reply whose second part holds a Base64 attachment. The caller sets input, which is
 * packed to XML. onSuccess fills output from the XML and, for multipart replies, stores the
 * decoded bytes in output.attachment.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.base.mms.Base64;
import com.huawei.mcs.cloud.msg.data.getunimsgbyid.GetUniMsgByIDInput;
import com.huawei.mcs.cloud.msg.data.getunimsgbyid.GetUniMsgByIDOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetUniMsgByID extends MsgRequest {
    private static final String BOUNDARY = "-----------------------------7d9950509b4";
    public static final String TAG = "GetUniMsgByID";
    public GetUniMsgByIDInput input;
    public GetUniMsgByIDOutput output;

    public GetUniMsgByID(Object object, McsCallback callback) {
        super(object, callback);
    }

    @Override
    protected int onSuccess() {
        try {
            // A multipart response carries the XML in the first part and the Base64 attachment in the second
            if (this.mcsResponse.startsWith("\r\n-----------------------------7d9950509b4\r\n")) {
                String[] split = this.mcsResponse.split("\r\n-----------------------------7d9950509b4\r\n");
                this.output = new XmlParser().parseXmlString(GetUniMsgByIDOutput.class, split[1]);
                // Splitting on the blank line puts the part headers in split2[0] and the Base64
                // text plus the closing delimiter in split2[1].
                String[] split2 = split[2].split("\r\n\r\n");
                String str = split2[1];
                // If the closing "--" delimiter is absent, indexOf gives -1 and substring throws.
                // A reply with too few parts fails on an array index instead. Both are caught
                // below as a parse error.
                String substring = str.substring(0, str.indexOf("\r\n-----------------------------7d9950509b4--"));
                this.output.attachment = Base64.decode(substring, android.util.Base64.NO_WRAP);
            } else {
                this.output = new XmlParser().parseXmlString(GetUniMsgByIDOutput.class, this.mcsResponse);
            }
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    protected int onError() {
        return 0;
    }

    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IMessage";
    }

    /**
     * A null input throws McsException with IllegalInputParam.
     */
    @Override
    protected String getRequestBody() throws McsException {
        GetUniMsgByIDInput getUniMsgByIDInput = this.input;
        if (getUniMsgByIDInput != null) {
            return getUniMsgByIDInput.pack();
        }
        throw new McsException(McsError.IllegalInputParam, "GetUniMsgByID is null", 0);
    }
}
