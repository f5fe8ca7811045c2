package com.huawei.mcs.cloud.trans.base.db.model;

/*
 *类HiCloudSdkUploadTaskModel.java的实现描述：
 *DB model
 * Table：HiCloudSdkUploadTask
 */
public class HiCloudSdkUploadTaskModel
{
    /**
     * Rows of this model are keyed by taskID.
     */
    public String taskID;// 任务ID
    
    /**
     * Only two codes are listed: 0 is a normal upload and 1 is an upload reusing the same
     * contentID.
     */
    public int type; // 传输类型，0：普通文件上传1：contentID相同的文件上传
    
    public String contentID;// 文件ID
    
    public String contentName;// 文件名
    
    public String contentSuffix;// 文件后缀
    
    public long size;// 文件大小
    
    public String digest;// 摘要值
    
    /**
     * Stored as text here, while FileNode and the list model carry the file's eTag as a number.
     */
    public String etag;// 摘要值
    
    public String fileVersion;// 版本号
    
    public String parentCatalogID;// 文件父目录ID
    
    public String groupID; // 群ID
    
    public String groupPath; // 群节点路径
    
    public String localPath;// 本地路径
    
    public String remotePath;// 云端路径
    
    public String remoteURL;// 云端URL
    
    public int state;// 任务状态
    
    public String createTime;// 创建时间
    
    public String clearTime;// 清除时间
    
}
