/*
 * Holds one sync directory entry: its catalog ID and name, local folder, sync token, enabled flag
 * and start time, the same values the syncdir table stores. It also holds a second local path that
 * has no column there.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.bean;

public class SyncDirInfo {
	
	private long id;//自增ID
	
	/**
	 * With enabled defaulting to false, a new instance, such as the one returned when a lookup
	 * finds nothing, reads as a disabled entry with ID root.
	 */
	private String catalogID = "root";//文件夹id
	
	private String catalogName;//备份目录名称
	
	private String localPath;//本地备份路径
	
	private long syncToken;//为1时表示增量同步
	
	private String localSecondPath;//二级地址
	
	private boolean enabled = false;//是否开启备份
	
	private long startTime;//开始同步时间

	public String getlocalSecondPath() {
		return localSecondPath;
	}

	public void setlocalSecondPath(String localSecondPath) {
		this.localSecondPath = localSecondPath;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCatalogID() {
		return catalogID;
	}

	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public long getSyncToken() {
		return syncToken;
	}

	public void setSyncToken(long syncToken) {
		this.syncToken = syncToken;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * True only for a token of exactly 1; a token of 0 or 2 gives false.
	 */
	public boolean isIncrement(){
		return syncToken == 1L;
	}
	
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		// localSecondPath is left out of this text.
		return "SyncDirInfo [id=" + id + ", catalogID=" + catalogID
				+ ", catalogName=" + catalogName + ", localPath=" + localPath
				+ ", syncToken=" + syncToken + ", enabled=" + enabled
				+ ", startTime=" + startTime + "]";
	}

}
