/*
 * Fetches catalog and file information for several items in one request. The caller sets input,
 * getRequestBody packs it as the body, and onSuccess parses the XML reply into output. A null
 * input raises an input-parameter error before sending. A parse failure leaves output null and
 * sets an output-parameter error with a descriptive message in result, while still returning 0.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.FileRequest;
import com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosOutput;
import com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos.MultiGetCatalogInfosReq;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class MultiGetCatalogFileInfos extends FileRequest {

    private static final String TAG = "MultiGetCatalogFileInfos";

    public MultiGetCatalogInfosReq input;

    public MultiGetCatalogInfosOutput output;

    public MultiGetCatalogFileInfos(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        // The XmlParser maps the raw mcsResponse string straight onto MultiGetCatalogInfosOutput;
        // any exception it throws is caught below.
        try {
            output = new XmlParser().parseXmlString(MultiGetCatalogInfosOutput.class, mcsResponse);
            Logger.d(TAG, "MultiGetCatalogFileInfos parse() output " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to MultiGetCatalogInfosRes failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "multiGetCatalogInfosReq is null", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // The path differs from the plain catalog requests by its saes_nd prefix.
        return "/richlifeApp/devapp/saes_nd.ICatalog";
    }
}
