/*
 * Holds a task ID, content ID and storage path. Only path carries an @Element annotation, and the
 * root is parsed non-strictly, so unknown elements are ignored.
 */
package com.huawei.mcs.cloud.trans.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class LiteTaskInfo
{
    public String taskID; // 任务ID
    
    public String contentID; // 文件ID
    
    @Element(name = "path", required = false)
    public String path; // 任务存储路径
    
    @Override
    public String toString()
    {
        return "LiteTaskInfo [taskID=" + taskID + ", contentID=" + contentID + ", path=" + path + "]";
    }
}
