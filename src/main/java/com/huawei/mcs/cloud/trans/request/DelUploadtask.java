/*
 * Posts the packed DelUploadtaskInput as the body to the shared upload/download path; onSuccess
 * and onError do no extra work and both return 0.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.data.deluploadtask.DelUploadtaskInput;

public class DelUploadtask extends TransRequest {
    public DelUploadtaskInput input;

    public DelUploadtask(Object invoker, McsCallback mcsCallback) {
        super(invoker, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IUploadAndDownload";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A missing input fails with IllegalInputParam before any body is built, and unlike
        // DownloadRequest no XML declaration is prefixed.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "delUploadtaskInput is null", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

}
