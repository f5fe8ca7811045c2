package com.chinamobile.mcloud.sdk.base.data;

/**
 * A file a share-group upload request made (isNeedUpload "1": the bytes must be sent).
 */
public class McsSGContent {
    public String contentID;
    public String contentName;
    /**
     * A text flag; compare it with "1" using equals.
     */
    public String isNeedUpload;
}
