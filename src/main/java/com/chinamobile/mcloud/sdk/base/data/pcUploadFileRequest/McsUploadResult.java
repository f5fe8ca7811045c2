package com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The upload task, its address and the new files (isNeedUpload "1": the bytes must be sent).
 */
@Root(name = "uploadResult", strict = false)
public class McsUploadResult {
    @Element(name = "uploadTaskID", required = false)
    public String uploadTaskID;
    /**
     * Where the bytes go; it may differ from the address the request was sent to.
     */
    @Element(name = "redirectionUrl", required = false)
    public String redirectionUrl;
    /**
     * Not inline, so the newContent entries sit inside a newContentIDList element.
     */
    @ElementList(name = "newContentIDList", entry = "newContent", required = false)
    public List<McsNewContent> newContentIDList;
}
