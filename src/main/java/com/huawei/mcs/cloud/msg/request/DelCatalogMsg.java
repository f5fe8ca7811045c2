/*
 * Deletes catalog messages through the ICatalog endpoint, unlike the IMessage path used by the
 * other message requests. The caller sets input, getRequestBody packs it to XML, and onSuccess
 * parses the reply into output. A missing input fails with IllegalInputParam when the body is
 * built. A reply that cannot be parsed sets IllegalOutputParam in result.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.delcatalogmsg.DelCatalogMsgInput;
import com.huawei.mcs.cloud.msg.data.delcatalogmsg.DelCatalogMsgOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class DelCatalogMsg extends MsgRequest {
    public static final String TAG = "DelCatalogMsg";
    public DelCatalogMsgInput input;
    public DelCatalogMsgOutput output;

    public DelCatalogMsg(Object object, McsCallback callback) {
        super(object, callback);
    }

    /**
     * Parse errors are caught and recorded in result, and 0 is returned in every case.
     */
    @Override
    protected int onSuccess() {
        try {
            this.output = new XmlParser().parseXmlString(DelCatalogMsgOutput.class, this.mcsResponse);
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
        return "/richlifeApp/devapp/ICatalog";
    }

    /**
     * A null input throws McsException with IllegalInputParam; otherwise the packed XML is
     * returned.
     */
    @Override
    protected String getRequestBody() throws McsException {
        DelCatalogMsgInput delCatalogMsgInput = this.input;
        if (delCatalogMsgInput != null) {
            return delCatalogMsgInput.pack();
        }
        throw new McsException(McsError.IllegalInputParam, "delCatalogMsgInput is null", 0);
    }
}
