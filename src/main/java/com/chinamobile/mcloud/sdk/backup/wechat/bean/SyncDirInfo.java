/*
 * Plain data holder for one sync directory record: a cloud catalog id and name, a main and a
 * backup local path, a sync token, an enabled flag and a start time. Apart from toString, only
 * isIncrement derives anything, and it works from the token alone.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.bean;

/**
 * 同步目录model
 */
public class SyncDirInfo
{
    private long   id;         // 唯一Id

    /**
     * Defaults to the literal "root" until setCatalogID replaces it, so a new instance points at
     * that catalog.
     */
    private String catalogID   = "root"; // 目录id

    private String catalogName;  // 目录名称

    private String localPath;    // 本地同步路径
    
    private String localSecondPath; // 备用本地同步路径

    /**
     * Read by isIncrement, so its value also decides whether the record counts as incremental.
     */
    private long syncToken;

    /**
     * Starts false, so a new record is not synced until setEnabled(true) is called.
     */
    private boolean enabled   = false;  // 是否进行同步的标志位
    
    private long    startTime;          // 同步开始时间
    
    public String getlocalSecondPath() {
        return localSecondPath;
    }

    public void setlocalSecondPath(String localSecondPath) {
        this.localSecondPath = localSecondPath;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getCatalogID()
    {
        return catalogID;
    }

    public void setCatalogID(String catalogID)
    {
        this.catalogID = catalogID;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public void setCatalogName(String catalogName)
    {
        this.catalogName = catalogName;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public long getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(long syncToken) {
        this.syncToken = syncToken;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * True only when syncToken is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isIncrement() {
        return syncToken == 1 ? true : false;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString()
    {
        // localSecondPath is left out, so two records that differ only in that path print the
        // same.
        return "SyncDirInfo [id=" + id + ", catalogID=" + catalogID + ", catalogName=" + catalogName + ", localPath="
                + localPath + ", syncToken=" + syncToken + ", enabled=" + enabled + ", startTime=" + startTime + "]";
    }
    
    
}
