package com.chinamobile.mcloud.sdk.backup.db;

import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;

/**
 * A shared cloud file and the id of the share it came in.
 */
public class ShareFileInfo {
    /**
     * objId is the share's id, kept apart from the file's own id inside fileInfo; either may be
     * null.
     */
    private String objId;
    private CloudFileInfoModel fileInfo;

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public CloudFileInfoModel getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(CloudFileInfoModel fileInfo) {
        this.fileInfo = fileInfo;
    }
}
