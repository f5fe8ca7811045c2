package com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo;

import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * syncUploadTaskInfo (IUploadAndDownload): how far the given upload tasks got.
 */
@Root(name = "syncUploadTaskInfo", strict = false)
public class McsSyncUploadTaskInfoReq {
    @Element(name = "account", required = false)
    public String account;
    /**
     * The field is named syncUploadTaskList, but the element is taskList.
     */
    @Element(name = "taskList", required = false)
    public McsSyncUploadTaskList syncUploadTaskList;

    /**
     * The request's XML body, without the XML declaration.
     */
    public String getBody() {
        // Only annotated fields are written; null ones are left out.
        return XmlUtil.Object2XmlString(this);
    }
}
