/*
 * Sends a message-management request to the IMessage endpoint. The caller-set input is packed to
 * XML as the body. The reply is not parsed: there is no output field, and both onSuccess and
 * onError just return 0. A null input raises IllegalInputParam when the body is built.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.mgtmessageinfo.MgtMessageInfoReq;

public class MgtMessageInfo extends MsgRequest {
    public MgtMessageInfoReq input;

    public MgtMessageInfo(Object object, McsCallback callback) {
        super(object, callback);
    }

    protected int onSuccess() {
        return 0;
    }

    protected int onError() {
        return 0;
    }

    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IMessage";
    }

    /**
     * Throws McsException with IllegalInputParam when input is null; otherwise returns the packed
     * XML.
     */
    @Override
    protected String getRequestBody() throws McsException {
        MgtMessageInfoReq mgtMessageInfoReq = this.input;
        if (mgtMessageInfoReq != null) {
            return mgtMessageInfoReq.pack();
        }
        throw new McsException(McsError.IllegalInputParam, "MgtMessageInfo pack() mgtMessageInfoReq is null or error.", 0);
    }
}
