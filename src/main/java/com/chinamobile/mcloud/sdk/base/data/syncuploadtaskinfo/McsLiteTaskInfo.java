/*
 * One liteTaskInfo entry of the task list, naming a task id and a content id.
 */
package com.chinamobile.mcloud.sdk.base.data.syncuploadtaskinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An upload task to ask about.
 */
@Root(name = "liteTaskInfo", strict = false)
public class McsLiteTaskInfo {
    /**
     * Both fields are optional, so a null one is left out when the entry is written.
     */
    @Element(name = "taskID", required = false)
    public String taskID;
    @Element(name = "contentID", required = false)
    public String contentID;
}
