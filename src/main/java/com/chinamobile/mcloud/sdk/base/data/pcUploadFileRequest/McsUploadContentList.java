/*
 * Maps the uploadContentList element: a length attribute followed by the content entries.
 */
package com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The files of an upload request, with their count.
 */
@Root(name = "uploadContentList", strict = false)
public class McsUploadContentList {
    @Attribute(name = "length", required = false)
    public long length;
    /**
     * inline = true puts each uploadContentInfo directly under this element with no extra wrapper;
     * length is not derived from this list.
     */
    @ElementList(name = "uploadContentList", entry = "uploadContentInfo", inline = true, required = false)
    public List<McsUploadContentInfo> uploadContentList;
}
