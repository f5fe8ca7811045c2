package com.chinamobile.mcloud.sdk.base.data;

/**
 * A file or catalog (contentType "0" / "1") named in a share-group activity record.
 */
public class McsDynamicContentInfo {
    public String contentID;
    public String contentName;
    /**
     * Text ("0" or "1"), while userContentType is a separate number.
     */
    public String contentType;
    public String contentSize;
    public String thumbnailURL;
    public String bigthumbnailURL;
    public String presentURL;
    public long userContentType;
}
