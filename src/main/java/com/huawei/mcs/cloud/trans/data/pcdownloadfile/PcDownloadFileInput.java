/*
 * Input for a download to a local file. Its fields are read through the BaseDownloadInput getters
 * rather than sent as an XML body. pack() only validates and returns null, so the caller uses the
 * fields directly once pack() succeeds.
 */
package com.huawei.mcs.cloud.trans.data.pcdownloadfile;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class PcDownloadFileInput extends McsInput implements BaseDownloadInput {

    public String url; // 下载的URL，最大长度20K，必填

    public String range;

    public String localFilePath; // 本地文件路径，包含文件名，最大长度4096，必填

    public Long localFileOffset; // 本地文件偏移

    @Override
    public String toString() {
        return "PcDownloadFileInput [url=" + url + ", range=" + range + ", localFilePath=" + localFilePath + ", localFileOffset=" + localFileOffset + "]";
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        // There is no request body; a null return means validation passed.
        return null;
    }

    private void checkInput() throws McsException {


        // url may be at most 20480 characters (20K), and localFilePath at most 4096; each must
        // also be non-empty. range and localFileOffset are not checked.
        if (StringUtil.isNullOrEmpty(url) || url.length() > 20480) {
            throw new McsException(McsError.IllegalInputParam, "url is error", 0);
        }


        if (StringUtil.isNullOrEmpty(localFilePath) || localFilePath.length() > 4096) {
            throw new McsException(McsError.IllegalInputParam, "localFilePath is error", 0);
        }
    }

	@Override
	public Long getLocalFileOffset() {
		// This can return null, because localFileOffset is a Long and is never checked.
		return this.localFileOffset;
	}

	@Override
	public String getLocalFilePath() {
		return this.localFilePath;
	}
}
