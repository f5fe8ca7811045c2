/*
 * Fetches messages from the IMessage endpoint. The caller-set input becomes the XML body, and the
 * XML reply is parsed into output. A null input makes getRequestBody throw IllegalInputParam.
 * Parse failures are kept in result as IllegalOutputParam instead of propagating, so output may
 * remain null.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.data.getunimsg.GetUniMsgOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetUniMsg extends MsgRequest {
    public static final String TAG = "GetUniMsg";
    public GetUniMsgInput input;
    public GetUniMsgOutput output;

    public GetUniMsg(Object object, McsCallback callback) {
        super(object, callback);
    }

    /**
     * 0 is returned even after a parse error; the failure is visible only in result.
     */
    @Override
    protected int onSuccess() {
        try {
            this.output = new XmlParser().parseXmlString(GetUniMsgOutput.class, this.mcsResponse);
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
     * Requires input to be set, or McsException with IllegalInputParam is thrown.
     */
    @Override
    protected String getRequestBody() throws McsException {
        GetUniMsgInput getUniMsgInput = this.input;
        if (getUniMsgInput != null) {
            return getUniMsgInput.pack();
        }
        throw new McsException(McsError.IllegalInputParam, "GetUniMsg is null", 0);
    }
}
