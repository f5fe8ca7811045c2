/*
 * Builds an XML request for the shared upload/download path from DownloadRequestInput and, once a
 * response arrives, parses mcsResponse into DownloadRequestOutput. The body is the XML declaration
 * followed by input.pack(), and the outcome of parsing is reported only through result, since both
 * hooks return 0.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.data.downloadrequest.DownloadRequestInput;
import com.huawei.mcs.cloud.trans.data.downloadrequest.DownloadRequestOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class DownloadRequest extends TransRequest {

    private static final String TAG = "DownloadRequest";
    public DownloadRequestInput input;
    public DownloadRequestOutput output;

    private boolean needSessionId;

    public DownloadRequest(Object invoker, McsCallback mcsCallback, boolean needSessionId) {
        super(invoker, mcsCallback);
        this.needSessionId = needSessionId;
    }

    @Override
   protected void setRequestHead() throws McsException{
       super.setRequestHead();
       if (needSessionId) {
       }
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IUploadAndDownload";
    }

    @Override
    protected String getRequestBody() throws McsException {
     if (input == null) {
         throw new McsException(McsError.IllegalInputParam,"downloadRequestInput is null", 0);
     }
     StringBuffer body = new StringBuffer();
     // Prefixes the UTF-8 XML declaration so the packed input forms a complete XML document.
     body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
     body.append(input.pack());
     return body.toString();
    }
    
    @Override
    protected int onSuccess() {
        try {
            // A parse failure does not throw: it sets xmlParseError with a fixed description and
            // leaves output as it was, null for a fresh request, so callers check result.mcsError
            // rather than the return value.
            output = new XmlParser().parseXmlString(DownloadRequestOutput.class, mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.xmlParseError;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

}
