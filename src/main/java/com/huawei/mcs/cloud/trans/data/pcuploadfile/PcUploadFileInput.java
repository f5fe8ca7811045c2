/*
 * Input for uploading a local file. pack() only validates the fields and returns null; the data is
 * read through the BaseUploadInput getters. url, contentType, range, contentSize, contentLength,
 * uploadTaskID and localFilePath are all required. transSize and stream are not checked.
 */
package com.huawei.mcs.cloud.trans.data.pcuploadfile;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.io.InputStream;

public class PcUploadFileInput extends McsInput implements BaseUploadInput {

    public String url; // 上传的URL，必填

    public String contentType; // 媒体类型，最大长度256，必填

    public String range;

    public String contentSize; // 媒体大小，必填

    public String contentLength;

    public String uploadTaskID; // 上传任务ID，最大长度32，必填

    public String localFilePath; // 本地文件路径，包含文件名，最大长度4096，必填

    public long transSize; // 传输大小

    public InputStream stream; // 文件流

    @Override
    public String toString() {
        return "PcUploadFileInput [url=" + url + ", contentType=" + contentType + ", range=" + range + ", contentSize=" + contentSize + ", contentLength=" + contentLength
                + ", uploadTaskID=" + uploadTaskID + ", localFilePath=" + localFilePath + ", stream=" + stream + "]";
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        // Null means the checks passed; no body is produced.
        return null;
    }

    /**
     * The checks run in a fixed order and throw on the first failure. For example, an empty url is
     * reported before an over-long contentType.
     */
    private void checkInput() throws McsException {

        if (StringUtil.isNullOrEmpty(url)) {
            throw new McsException(McsError.IllegalInputParam, "url is null", 0);
        }

        // contentType is capped at 256 characters, uploadTaskID at 32 and localFilePath at 4096;
        // contentLength, contentSize and range are checked only for emptiness.
        if (StringUtil.isNullOrEmpty(contentType) || contentType.length() > 256) {
            throw new McsException(McsError.IllegalInputParam, "contentType is error", 0);
        }

        if (StringUtil.isNullOrEmpty(uploadTaskID) || uploadTaskID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "uploadTaskID is error", 0);
        }

        if (StringUtil.isNullOrEmpty(localFilePath) || localFilePath.length() > 4096) {
            throw new McsException(McsError.IllegalInputParam, "localFilePath is error", 0);
        }

        if (StringUtil.isNullOrEmpty(contentLength)) {
            throw new McsException(McsError.IllegalInputParam, "contentLength is error", 0);
        }

        if (StringUtil.isNullOrEmpty(contentSize)) {
            throw new McsException(McsError.IllegalInputParam, "contentSize is error", 0);
        }

        if (StringUtil.isNullOrEmpty(range)) {
            throw new McsException(McsError.IllegalInputParam, "range is error", 0);
        }
    }

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public String getRange() {
		return range;
	}

	@Override
	public String getUploadTaskId() {
		return uploadTaskID;
	}

	@Override
	public String getContentSize() {
		return this.contentSize;
	}

	@Override
	public long getTransSize() {
		return transSize;
	}

	@Override
	public String getLocalPath() {
		return localFilePath;
	}
}
