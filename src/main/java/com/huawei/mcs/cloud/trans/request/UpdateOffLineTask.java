/*
 * Posts the packed UpdateOffLineTaskInput as the body to the shared upload/download path; no
 * output is parsed, and onSuccess and onError both return 0 without extra work.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.data.updateofflinetask.UpdateOffLineTaskInput;

public class UpdateOffLineTask extends TransRequest {
    public UpdateOffLineTaskInput input;

    public UpdateOffLineTask(Object invoker, McsCallback mcsCallback) {
        super(invoker, mcsCallback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IUploadAndDownload";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            // Null input fails with IllegalInputParam before any body is packed.
            throw new McsException(McsError.IllegalInputParam, "updateOffLineTaskInput is null", 0);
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
