package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.util.List;

/**
 * A family upload task, its address and the new files.
 */
public class UploadResult {
    /**
     * The id later named in LiteTaskInfo.taskID to ask how far the upload got.
     */
    public String uploadTaskID;
    public String redirectionUrl;
    public List<NewContent> newContentIDList;
}
