/*
 * The taskList element: a length attribute, then the liteTaskInfo entries inline.
 */
package com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The upload tasks to ask about, with their count.
 */
@Root(name = "taskList", strict = false)
public class McsSyncUploadTaskList {
    /**
     * Set by the caller and not derived from liteTaskInfos; an unset value goes out as 0.
     */
    @Attribute(name = "length", required = false)
    public long length;
    /**
     * Each entry sits directly under taskList.
     */
    @ElementList(name = "liteTaskInfos", entry = "liteTaskInfo", inline = true, required = false)
    public List<McsLiteTaskInfo> liteTaskInfos;
}
