/*
 * Parses the server's verdict on a duplicate-name or changed-file probe. fileEtag and fileVersion
 * are boxed Longs and stay null when absent, whereas overridenFlag is a primitive and reads as 0
 * when missing. isNeedUpload is kept as the raw string.
 */
package com.huawei.mcs.cloud.trans.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 探测文件重名或文件是否变化生成的节点信息
 */
@Root(name = "newContent", strict = false)
public class NewContent
{
    @Element(name = "contentID", required = false)
    public String contentID;// 文件节点(即文件ID)
    
    @Element(name = "contentName", required = false)
    public String contentName;// 文件名称
    
    @Element(name = "isNeedUpload", required = false)
    public String isNeedUpload;// 是否需要上传
    
    @Element(name = "fileEtag", required = false)
    public Long fileEtag;
    
    @Element(name = "fileVersion", required = false)
    public Long fileVersion;
    
    @Element(name = "overridenFlag", required = false)
    public int overridenFlag; //资源重名覆盖标记
    
    @Override
    public String toString()
    {
        return "NewContent [contentID=" + contentID + ", contentName=" + contentName + ", isNeedUpload=" + isNeedUpload
                + ", fileEtag=" + fileEtag + ", fileVersion=" + fileVersion + ", overridenFlag=" + overridenFlag + "]";
    }
}
