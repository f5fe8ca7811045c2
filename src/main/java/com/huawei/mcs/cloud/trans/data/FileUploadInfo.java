/*
 * Maps the resumable-upload state of one sub-file from XML. strict=false makes the parser skip
 * unknown elements, and every element is optional, so missing ones stay null.
 */
package com.huawei.mcs.cloud.trans.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 文件上传断点续传信息
 */
@Root(name = "fileUploadInfo", strict = false)
public class FileUploadInfo
{
    @Element(name = "fName", required = false)
    public String fName; // 子文件名称
    
    @Element(name = "pgs", required = false)
    public String pgs; // 续传的位置
    
    @Element(name = "contentID", required = false)
    public String contentID;// 内容ID
    
    @Override
    public String toString()
    {
        return "FileUploadInfo [fName=" + fName + ", pgs=" + pgs + ", contentID=" + contentID + "]";
    }
}
