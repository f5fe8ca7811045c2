/*
 * Getters that an upload step reads: content type, range, task ID, sizes and local path.
 */
package com.huawei.mcs.cloud.trans.data.pcuploadfile;

public interface BaseUploadInput {

	public String getContentType();

	public String getRange();

	public String getUploadTaskId();

	public String getContentSize();

	public long getTransSize();

	public String getLocalPath();
}
