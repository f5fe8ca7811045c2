package com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A file of an upload task and how many of its bytes the server has (pgs).
 */
@Root(name = "fileUploadInfo", strict = false)
public class FileUploadInfo {
    @Element(name = "contentID", required = false)
    public String contentID;
    @Element(name = "fName", required = false)
    public String fName;
    /**
     * pgs is text, so parse it before comparing it with a size.
     */
    @Element(name = "pgs", required = false)
    public String pgs;
}
