/*
 * Requests directory and file synchronisation data. The caller sets input, and getRequestBody
 * prefixes the packed input with an XML declaration and logs the full body. onSuccess has
 * SyncDirFileInfoOutput parse the reply itself from a byte stream, instead of going through
 * XmlParser as the sibling catalog requests do. A null input is rejected with an input-parameter
 * error, and parse failures are reported through result while the method still returns 0.
 */
package com.huawei.mcs.cloud.file.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.file.FileRequest;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoOutput;
import com.huawei.mcs.cloud.file.data.syncdirfileinfo.SyncDirFileInfoReq;
import com.huawei.tep.utils.Logger;

import java.io.ByteArrayInputStream;

public class SyncDirFileInfo extends FileRequest {

    private static final String TAG = "SyncDirFileInfo";

    public SyncDirFileInfoReq input;

    public SyncDirFileInfoOutput output;

    public SyncDirFileInfo(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "syncDirFileInfoReq is null", 0);
        }

        StringBuffer body = new StringBuffer();
        // Of the three catalog requests here, only this one prepends the UTF-8 XML declaration to
        // what pack() returns.
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(input.pack());
        Logger.d(TAG, "parse(), syncDirFileInfoReq = " + body.toString());
        return body.toString();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/ICatalog";
    }

    @Override
    protected int onSuccess() {
        try {
            // output is created before parsing, so it is non-null even when parseXml throws.
            output = new SyncDirFileInfoOutput();
            // getBytes() without an argument encodes the response with the platform default
            // charset.
            output.parseXml(new ByteArrayInputStream(this.mcsResponse.getBytes()));

        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception", e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
