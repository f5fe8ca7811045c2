package com.huawei.mcs.cloud.trans.base.db.model;

/*
 *类HiCloudSdkTransListCustModel.java的实现描述：
 *DB model
 * Table：HiCloudSdkTransListCust
 */
public class HiCloudSdkTransListCustModel
{
    /**
     * Rows of this model are keyed by transID. The shown code does not say how this table relates
     * to HiCloudSdkTransList.
     */
    public String transID;// 任务ID
    
    public String contentID;// 文件ID
    
    public int type; // 任务类型
    
    public int mode; // 任务模式
    
    public String contentName;
    
    public String contentType;
    
    public String batchID;// 流程ID
    
    public String extInfo;// 扩展信息
    
    public String space;// 空间信息
    
    /**
     * Stored as an int flag, while the list table keeps its flags as text in the reserver columns.
     */
    public int autoFlag;// 是否自动备份
    
    public String reserver1;// 备用字段
    
    public String reserver2;// 备用字段
    
    public String reserver3;// 备用字段
    
    public String reserver4;// 备用字段
    
    public String reserver5;// 备用字段
    
    public String reserver6;// 备用字段
    
    public String reserver7;// 备用字段
    
    public String reserver8;// 备用字段
    
    public String reserver9;// 备用字段
    
    
}
