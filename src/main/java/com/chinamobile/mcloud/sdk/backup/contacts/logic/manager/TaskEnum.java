/*
 * Groups the enums that classify a task: its data kind, lifecycle status, operation, and whether
 * it may run only on Wi-Fi.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.logic.manager;

public class TaskEnum {

	public enum TaskActionType{
		CALENDER,CONTACTS,SMS,SOFT,PICS,VIDEO;
	}
	
	public enum TaskStatus{
		UNSTART,RUNNING,FINISH,CANCEL,FAIL,WIFIWAITING;
	}
	
	public enum TaskAction{
		BACKUP,BACKUP_AUTO,BACKUP_AKEY,BACKUP_CLOUD_MIGRATE,
		RESTORE,RESTORE_AKEY,RESTORE_CLOUD_MIGRATE;
	}
	
	public enum TaskNetLimit{
		NO_LIMIT,WIFI_LIMIT;
	}
	
}
