package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

/**
 * Groups the enums that describe a task: its state, what it does, what data it covers and which
 * networks it may use.
 */
public class TaskEnum {

	/**任务状态*/
	public enum TaskStatus{
		/**等待执行*/
		UNSTART,
		/**正在执行*/
		RUNNING,
		/**完成*/
		FINISH,
		/**取消*/
		CANCEL,
		/**失败*/
		FAIL,
		/**wifi下等待*/
		WIFIWAITING
	}
	
	public enum TaskAction{
		BACKUP,
		BACKUP_AUTO,
		BACKUP_AKEY,
		BACKUP_CLOUD_MIGRATE,
		RESTORE,
		RESTORE_AKEY,
		RESTORE_CLOUD_MIGRATE
	}
	
	public enum TaskActionType{
		/**日历*/
		CALENDER,
		/**联系人*/
		CONTACTS,
		/**短信*/
		SMS,
		/**应用*/
		SOFT,
		/**图片*/
		PICS,
		/**视频*/
		VIDEO;
	}
	
	/**
	 * Picked per task; WIFI_LIMIT makes a new TaskItem start in WIFIWAITING instead of UNSTART.
	 */
	public enum TaskNetLimit{
		/**不限制*/
		NO_LIMIT,
		/**只允许wifi*/
		WIFI_LIMIT;
	}
}
