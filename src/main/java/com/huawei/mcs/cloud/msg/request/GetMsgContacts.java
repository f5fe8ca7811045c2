/*
 * Fetches message contacts from the IMessage endpoint. input is packed to XML as the request body,
 * and the reply is parsed into output. A null input raises IllegalInputParam when the body is
 * requested. A malformed reply is not thrown but recorded in result as IllegalOutputParam, with
 * description "parse xml error".
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.getmsgcontacts.GetMsgContactsReq;
import com.huawei.mcs.cloud.msg.data.getmsgcontacts.GetMsgContactsResp;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetMsgContacts extends MsgRequest {
    private static final String TAG = "GetMsgContacts";
    public GetMsgContactsReq input;
    public GetMsgContactsResp output;

    public GetMsgContacts(Object object, McsCallback callback) {
        super(object, callback);
    }

    /**
     * Returns 0 whether or not parsing works; check result.mcsError to tell the two cases apart.
     */
    @Override
    protected int onSuccess() {
        try {
            this.output = new XmlParser().parseXmlString(GetMsgContactsResp.class, this.mcsResponse);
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
     * Throws McsException with IllegalInputParam when input was never set.
     */
    @Override
    protected String getRequestBody() throws McsException {
        GetMsgContactsReq getMsgContactsReq = this.input;
        if (getMsgContactsReq != null) {
            return getMsgContactsReq.pack();
        }
        throw new McsException(McsError.IllegalInputParam, "GetMsgContacts pack() getMsgContactsReq is null or error.", 0);
    }
}
