/*
 * Adds several messages in one call. getRequestBody packs the caller-set input to XML for the
 * IMessage endpoint, and onSuccess parses the XML reply into output. A malformed reply is reported
 * through result, not by an exception, so callers must check result.mcsError after completion.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgReq;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgRes;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class AddMultiMsg extends MsgRequest {
    private static final String TAG = "AddMultiMsg";
    public AddMultiMsgReq input;
    public AddMultiMsgRes output;

    public AddMultiMsg(Object object, McsCallback callback) {
        super(object, callback);
    }

    /**
     * Returns 0 even when parsing fails. Failure shows only as IllegalOutputParam in result, and
     * output then stays at its prior value.
     */
    @Override
    protected int onSuccess() {
        try {
            this.output = new XmlParser().parseXmlString(AddMultiMsgRes.class, this.mcsResponse);
            Logger.d(TAG, "parse(), addMultiMsgRes = " + this.output);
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
        return "/richlifeApp/extIntf/IMessage";
    }

    /**
     * input must be set before the body is built.
     */
    @Override
    protected String getRequestBody() throws McsException {
        return this.input.pack();
    }
}
