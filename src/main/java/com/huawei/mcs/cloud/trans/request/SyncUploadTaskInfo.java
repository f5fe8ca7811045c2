/*
 * Posts the packed SyncUploadTaskInfoInput, without an XML declaration, to the shared
 * upload/download path, and on success parses mcsResponse into SyncUploadTaskInfoOutput.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.data.syncuploadtaskinfo.SyncUploadTaskInfoInput;
import com.huawei.mcs.cloud.trans.data.syncuploadtaskinfo.SyncUploadTaskInfoOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class SyncUploadTaskInfo extends TransRequest {

    private static final String TAG = "SyncUploadTaskInfo";

    public SyncUploadTaskInfoInput input;
    public SyncUploadTaskInfoOutput output;

    public SyncUploadTaskInfo(Object invoker, McsCallback mcsCallback) {
        super(invoker, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IUploadAndDownload";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            // Null input fails with IllegalInputParam before any request body exists.
            throw new McsException(McsError.IllegalInputParam, "syncUploadTaskInfoInput is null", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            // On a parse failure nothing is thrown: result gets IllegalOutputParam and a
            // description, output keeps its earlier value, and 0 is returned as on success, so
            // callers read result.mcsError.
            output = new XmlParser().parseXmlString(SyncUploadTaskInfoOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), syncUploadTaskInfoOutput = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to MoveContentCatalogRes failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
