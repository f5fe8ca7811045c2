/*
 * Maps an offLine XML element describing a server-side download task, with its URLs, progress,
 * priority and timestamps. The root is parsed non-strictly and every element is optional, so
 * absent strings stay null and absent numeric fields read as 0.
 */
package com.huawei.mcs.cloud.trans.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "offLine", strict = false)
public class Offline
{
    @Element(name = "contentID", required = false)
    public String contentID; // 文件ID
    
    @Element(name = "ctnName", required = false)
    public String ctnName; // 文件名
    
    @Element(name = "dlUrl", required = false)
    public String dlUrl; // 下载地址
    
    @Element(name = "decodeUrl", required = false)
    public String decodeUrl; // 解析的下载地址
    
    @Element(name = "urlHash", required = false)
    public String urlHash; // URL Hash
    
    @Element(name = "state", required = false)
    public int state; // 状态
    
    /**
     * totalSize and revSize are longs, so sizes beyond the int range parse without loss. Comparing
     * the two gives the task's progress.
     */
    @Element(name = "totalSize", required = false)
    public long totalSize; // 总大小
    
    @Element(name = "revSize", required = false)
    public long revSize; // 已完成大小
    
    @Element(name = "priority", required = false)
    public int priority; // 优先级
    
    @Element(name = "createTime", required = false)
    public String createTime; // 创建时间
    
    @Element(name = "startTime", required = false)
    public String startTime; // 开始时间
    
    @Element(name = "endTime", required = false)
    public String endTime; // 结束时间
    
    /**
     * The string includes every field, including both URLs.
     */
    @Override
    public String toString()
    {
        return "Offline [contentID=" + contentID + ", ctnName=" + ctnName + ", dlUrl=" + dlUrl + ", decodeUrl="
                + decodeUrl + ", urlHash=" + urlHash + ", state=" + state + ", totalSize=" + totalSize
                + ", revSize=" + revSize + ", priority=" + priority + ", createTime=" + createTime + ", startTime="
                + startTime + ", endTime=" + endTime + "]";
    }
}
