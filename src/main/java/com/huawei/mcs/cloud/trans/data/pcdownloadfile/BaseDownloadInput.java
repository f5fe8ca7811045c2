/*
 * Supplies a download's local target: the file path and the offset to write from, which may be
 * null.
 */
package com.huawei.mcs.cloud.trans.data.pcdownloadfile;

public interface BaseDownloadInput {
	public Long getLocalFileOffset();

	public String getLocalFilePath();
}
