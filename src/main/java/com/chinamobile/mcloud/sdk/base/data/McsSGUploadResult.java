package com.chinamobile.mcloud.sdk.base.data;

import java.util.List;

/**
 * A share-group upload task, its address and the new files.
 */
public class McsSGUploadResult {
    public String uploadTaskID;
    public String redirectionUrl;
    /**
     * Each entry carries its own isNeedUpload flag, so check each file.
     */
    public List<McsSGContent> newContentIDList;
}
