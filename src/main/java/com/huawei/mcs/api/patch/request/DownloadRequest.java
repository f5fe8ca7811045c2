/*
 * Carries the settings of one download for the HTTP client: target file name, temp-directory and
 * resume flags, a start offset, and the BaseDownloadInput that describes the transfer.
 */
package com.huawei.mcs.api.patch.request;

import com.huawei.mcs.api.patch.Request;
import com.huawei.mcs.cloud.trans.data.pcdownloadfile.BaseDownloadInput;

/**
 * A download (type 2): HttpClient writes the reply into the local file of its input, from the
 * input's offset on.
 */
public class DownloadRequest extends Request {
    private String fileName;
    private boolean usingTempDir;
    private boolean supportBreakpoint;
    private long startPosition;
    private BaseDownloadInput baseDownloadInput;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUsingTempDir(boolean usingTempDir) {
        this.usingTempDir = usingTempDir;
    }

    public void setSupportBreakpoint(boolean supportBreakpoint) {
        this.supportBreakpoint = supportBreakpoint;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public BaseDownloadInput getBaseDownloadInput() {
        return baseDownloadInput;
    }

    public void setBaseDownloadInput(BaseDownloadInput baseDownloadInput) {
        this.baseDownloadInput = baseDownloadInput;
    }

    /**
     * Reports the download type constant inherited from Request, marking this request as a
     * download rather than an upload.
     */
    @Override
    public int getType() {
        return TYPE_DOWNLOAD;
    }
}
