package com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest;

import com.chinamobile.mcloud.sdk.base.data.McsExif;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A file to upload: name, size in bytes, MD5 digest and picture facts.
 */
@Root(name = "uploadContentInfo", strict = false)
public class McsUploadContentInfo {
    @Element(name = "contentName", required = false)
    public String contentName;
    /**
     * contentSize is the byte count as text, so large files avoid any numeric limit here.
     */
    @Element(name = "contentSize", required = false)
    public String contentSize;
    @Element(name = "digest", required = false)
    public String digest;
    /**
     * A null exif is left out of the body.
     */
    @Element(name = "exif", required = false)
    public McsExif exif;
}
