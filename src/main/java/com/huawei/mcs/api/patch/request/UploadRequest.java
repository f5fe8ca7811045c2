/*
 * Carries one upload for the HTTP client: the file name, the byte offset to resume from, and the
 * BaseUploadInput describing the transfer.
 */
package com.huawei.mcs.api.patch.request;

import com.huawei.mcs.api.patch.Request;
import com.huawei.mcs.cloud.trans.data.pcuploadfile.BaseUploadInput;

/**
 * An upload (type 1): HttpClient posts the file of its input from the input's offset.
 */
public class UploadRequest extends Request {
    private String fileName;
    private long startPosition;
    private BaseUploadInput input;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public BaseUploadInput getInput() {
        return input;
    }

    public void setInput(BaseUploadInput input) {
        this.input = input;
    }

    /**
     * Reports the upload type constant inherited from Request.
     */
    @Override
    public int getType() {
        return TYPE_UPLOAD;
    }
}
