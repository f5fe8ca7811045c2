/*
 * Sends a catalog-creation request. The caller fills the public input, the base request then asks
 * this class for the body and URL, and onSuccess turns the XML reply into output. A missing input
 * stops the request with an input-parameter error. A reply that cannot be parsed leaves output
 * unset and records an output-parameter error in result.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.FileRequest;
import com.huawei.mcs.cloud.file.data.createcatalogext.CreatCatalogInput;
import com.huawei.mcs.cloud.file.data.createcatalogext.CreatCatalogOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class CreatCatalogExt extends FileRequest {
    private static final String TAG = "CopyContentCatalog";

    public CreatCatalogInput input;

    public CreatCatalogOutput output;

    public CreatCatalogExt(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // Checking here rather than in pack() means the caller gets an IllegalInputParam error
        // instead of a null dereference.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "creatCatalogInput is null", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/ICatalog";
    }

    @Override
    protected int onSuccess() {
        // Parse failures are recorded in result rather than thrown, and the method still returns
        // 0, so callers must check mcsError before reading output.
        try {
            output = new XmlParser().parseXmlString(CreatCatalogOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), creatCatalogOutput = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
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
