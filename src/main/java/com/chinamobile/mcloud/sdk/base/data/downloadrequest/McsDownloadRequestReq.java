package com.chinamobile.mcloud.sdk.base.data.downloadrequest;

import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * downloadRequest (IUploadAndDownload): asks for a file's download address.
 */
@Root(name = "downloadRequest", strict = false)
public class McsDownloadRequestReq {
    @Element(name = "MSISDN", required = false)
    public String msisdn;
    @Element(name = "contentID", required = false)
    public String contentID;
    /**
     * A primitive, so it is always written, as 0 unless set.
     */
    @Element(name = "downloadType", required = false)
    public long downloadType;
    /**
     * Text; a null value leaves the element out.
     */
    @Element(name = "fileVersion", required = false)
    public String fileVersion;

    /**
     * The request's XML body, without the XML declaration.
     */
    public String getBody() {
        // Built from the fields on each call, so set them first.
        return XmlUtil.Object2XmlString(this);
    }
}
