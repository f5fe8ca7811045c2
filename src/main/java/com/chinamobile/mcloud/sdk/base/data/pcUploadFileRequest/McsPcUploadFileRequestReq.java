/*
 * Builds the pcUploadFileRequest XML body: callers fill the fields, including the nested upload
 * content list, then getBody serializes the whole object through XmlUtil.
 */
package com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest;

import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * pcUploadFileRequest (IUploadAndDownload): asks for an upload task for the files.
 */
@Root(name = "pcUploadFileRequest", strict = false)
public class McsPcUploadFileRequestReq {
    @Element(name = "ownerMSISDN", required = false)
    public String ownerMSISDN;
    /**
     * A primitive long, so an unset count is written as 0 rather than left out.
     */
    @Element(name = "fileCount", required = false)
    public long fileCount;
    @Element(name = "totalSize", required = false)
    public String totalSize;
    @Element(name = "uploadContentList", required = false)
    public McsUploadContentList uploadContentList;
    @Element(name = "parentCatalogID", required = false)
    public String parentCatalogID;
    /**
     * Also primitive, so it goes out as 0 unless set.
     */
    @Element(name = "manualRename", required = false)
    public long manualRename;

    /**
     * The request's XML body, without the XML declaration.
     */
    public String getBody() {
        // Reflects the field values at call time, so call it only after every field is set.
        return XmlUtil.Object2XmlString(this);
    }
}
