/*
 * Result of a download: the local path written to and the stream used for output.
 */
package com.huawei.mcs.cloud.trans.data.pcdownloadfile;

import java.io.OutputStream;

public class PcDownloadFileOutput {

    public String localFilePath;

    public OutputStream stream;
}
