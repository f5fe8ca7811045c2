package com.huawei.mcs.cloud.trans.base.db.model;

/*
 *类HiCloudSdkTransListModel.java的实现描述：
 *DB model
 * Table：HiCloudSdkTransList
 */
public class HiCloudSdkTransListModel
{
    /**
     * Written from TransNode.id by TransBeanUtil and read back into it, so it identifies the task
     * across restarts.
     */
    public String transID;// 任务ID
    
    public String batchID;// 流程ID
    
    /**
     * State 3 has no named constant in TransBeanUtil. It is written for succeed and is also the
     * fallback when a status cannot be read back.
     */
    public int state;// 任务状态，0:等待 1:暂停 2:运行 3:成功 4:失败 5:等待
    
    /**
     * These codes must match TransBeanUtil.convertTransType2Int and convertInt2TransType. 1000 is
     * written for a null or unlisted type and reads back as upload.
     */
    public int type; // 任务类型，0:上传 1:下载 2:下载URL 3:下载缩略图 4:备份 5:恢复 6:安全空间上传 7:拍照上传
                     // 8:安全空间下载 9:安全空间拍照上传 10:群空间上传 11:群空间下载
    
    public int mode; // 任务传输类型，0：其他 1：图片 2:音频 3:视频 5:文档 12:安装包
    
    /**
     * Holds TransNode.order unchanged.
     */
    public long queneOrder;// 任务优先级
    
    /**
     * Holds TransNode.uploadID, so a resumed upload can reuse the server task.
     */
    public String taskID;// 服务器下发的任务ID, 断点续传时需要
    
    public String remoteURL;// 请求无Rang字段的URL
    
    public String localPath;// 本地路径
    
    public String remotePath;// 云端路径
    
    public String localThumbPath;// 本地缩略图路径
    
    public String contentID;// 文件ID
    
    public String contentName;// 文件名
    
    public String contentSuffix;// 文件后缀
    
    public String digest;// 摘要值
    
    /**
     * Stored as text and parsed with Long.parseLong when read back. A non-numeric value makes the
     * read throw.
     */
    public String etag;// 摘要值
    
    /**
     * Stored as text and parsed with Long.parseLong when read back. A null value reads back as 0.
     */
    public String fileVersion;// 文件版本号
    
    public String parentCatalogID;// 文件父目录ID
    
    public String shareParentID;// 所属全局文件夹
    
    public String fullPathInID;// 全路径
    
    public long size;// 文件大小
    
    /**
     * Bytes already transferred. This is restored into TransNode.completeSize.
     */
    public long transSize;// 完成传输大小
    
    public String createTime;// 创建时间
    
    public String pauseTime;// 暂停时间
    
    public String resumeTime;// 恢复时间
    
    public String finishTime;// 完成时间
    
    public String clearTime;// 清除时间
    
    /**
     * TransBeanUtil keeps the "ExifCreateTime" field here.
     */
    public String reserver1;// 备用字段
    
    /**
     * TransBeanUtil keeps isAllowCellular here as the text "true" or "false". An empty value reads
     * back as false.
     */
    public String reserver2;// 备用字段
    
    /**
     * TransBeanUtil keeps the file's groupID here as text.
     */
    public String reserver3;// 备用字段
    
    /**
     * TransBeanUtil keeps the file's path here as text.
     */
    public String reserver4;// 备用字段
    
    public String reserver5;// 备用字段
    
    public String reserver6;// 备用字段
    
    public String reserver7;// 备用字段
    
    public String reserver8;// 备用字段
    
    public String reserver9;// 备用字段
    
    public String urlExpireTime;
    
    public String param;
    
}
