/*
 * Enumerations shared by the task manager: the data kind, lifecycle status, action and network
 * restriction of a task.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

public class TaskEnum {
	public enum TaskActionType{
		CALENDER,CONTACTS,SMS,SOFT,PICS,VIDEO
	}

	public enum TaskStatus {
		UNSTART,RUNNING,FINISH,CANCEL,FAIL,WIFIWAITING
	}

	public enum TaskAction{
		BACKUP,BACKUP_AUTO,BACKUP_AKEY,BACKUP_CLOUD_MIGRATE,RESTORE,RESTORE_AKEY,RESTORE_CLOUD_MIGRATE
	}

	public static enum TaskNetLimit{
		NO_LIMIT,WIFI_LIMIT
	}


}
