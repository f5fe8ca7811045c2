package com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * syncUploadTaskInfo reply: each task's address and how far its files got.
 */
@Root(name = "result", strict = false)
public class McsSyncUploadTaskInfoRsp {
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    /**
     * The reply names its task list "array", hence this element name.
     */
    @Element(name = "array", required = false)
    public McsFileUploadInfoList fileUploadInfoList;
}
