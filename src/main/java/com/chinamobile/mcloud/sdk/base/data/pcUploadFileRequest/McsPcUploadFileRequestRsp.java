package com.chinamobile.mcloud.sdk.base.data.pcUploadFileRequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * pcUploadFileRequest reply: the upload task and where to send the bytes.
 */
@Root(name = "result", strict = false)
public class McsPcUploadFileRequestRsp {
    /**
     * Stays -1 when the reply has no resultCode; uploadResult is null on a failed reply.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    @Element(name = "uploadResult", required = false)
    public McsUploadResult uploadResult;
}
