/*
 * Download target with no resume point. It keeps only a path and always reports offset 0, which
 * makes writing start at the file's beginning.
 */
package com.huawei.mcs.cloud.trans.data.pcdownloadfile;

public class NormalDownLoadInput implements BaseDownloadInput {
    String localFilePath;

    public NormalDownLoadInput(String localFilePath) {
        this.localFilePath = localFilePath;
    }

	@Override
	public Long getLocalFileOffset() {
		// Fixed at 0 regardless of the path.
		return 0L;
	}

	@Override
	public String getLocalFilePath() {
		return localFilePath;
	}

}
