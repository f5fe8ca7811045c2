/*
 * Maps one newContent element of an upload reply; every child is optional, so an absent one stays
 * null.
 */
package com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A file an upload request made.
 */
@Root(name = "newContent", strict = false)
public class McsNewContent {
    @Element(name = "contentID", required = false)
    public String contentID;
    @Element(name = "contentName", required = false)
    public String contentName;
    /**
     * Kept as the text the server sends, not parsed into a number or flag.
     */
    @Element(name = "isNeedUpload", required = false)
    public String isNeedUpload;
}
