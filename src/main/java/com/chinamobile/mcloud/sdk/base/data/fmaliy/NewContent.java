package com.chinamobile.mcloud.sdk.base.data.fmaliy;

/**
 * A file a family upload request made (isNeedUpload "1": the bytes must be sent).
 */
public class NewContent {
    public String contentID;
    public String contentName;
    /**
     * Compared as text: only "1" asks for the bytes to be sent.
     */
    public String isNeedUpload;
}
