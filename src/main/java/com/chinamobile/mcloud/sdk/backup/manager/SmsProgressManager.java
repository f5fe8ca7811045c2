/*
 * Process-wide singleton holding SMS backup and restore progress and counters, which broadcasts
 * progress to registered Handlers. setSmsBackupProgress and setSmsRecoverProgress store the value
 * and post a Message with arg1 set to it to each non-null handler. updateSmsBackupProgress only
 * stores. The counters are plain getters and setters untouched by the progress methods. Only
 * getInstance is synchronized.
 */
package com.chinamobile.mcloud.sdk.backup.manager;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;

public final class SmsProgressManager {
	/**
	 * Keeps registration order, so getHandler returns the earliest registered handler; setHandler
	 * rejects duplicates.
	 */
	private List<Handler> handlers=new ArrayList<android.os.Handler>();
	private static SmsProgressManager instance;
	/**
	 * Backup and restore share this single field, so the latest call of either wins.
	 */
	private int progress=0;
	private int allBackupToal=0; //总共需要备份短信数量
	private int allBackupFailed =0; //总共备份失败短信数量
	private int allBackupSucced = 0; //总共备份成功短信数量

	private int allRestoreToal=0; //总共需要恢复短信数量
	private int allRestoreFailed =0; //总共恢复失败短信数量
	private int allRestoreSucced = 0; //总共恢复成功短信数量
	
	/**
	 * Only restore progress is capped: setSmsRecoverProgress(130) sends 100, while
	 * setSmsBackupProgress(130) sends 130.
	 */
	private final static int MAX_PROGRESS=100;
	
	public int getAllBackupToal() {
		return allBackupToal;
	}
	public void setAllBackupToal(int allBackupToal) {
		this.allBackupToal = allBackupToal;
	}
	public int getAllBackupFailed() {
		return allBackupFailed;
	}
	public void setAllBackupFailed(int allBackupFailed) {
		this.allBackupFailed = allBackupFailed;
	}
	public int getAllBackupSucced() {
		return allBackupSucced;
	}
	public void setAllBackupSucced(int allBackupSucced) {
		this.allBackupSucced = allBackupSucced;
	}
	public int getAllRestoreToal() {
		return allRestoreToal;
	}
	public void setAllRestoreToal(int allRestoreToal) {
		this.allRestoreToal = allRestoreToal;
	}
	public int getAllRestoreFailed() {
		return allRestoreFailed;
	}
	public void setAllRestoreFailed(int allRestoreFailed) {
		this.allRestoreFailed = allRestoreFailed;
	}
	public int getAllRestoreSucced() {
		return allRestoreSucced;
	}
	public void setAllRestoreSucced(int allRestoreSucced) {
		this.allRestoreSucced = allRestoreSucced;
	}
	private SmsProgressManager(){
	}
	
	public static synchronized SmsProgressManager getInstance(){
		if(instance==null){
			instance=new SmsProgressManager();
		}
		return instance;
	}
	
	public void setSmsBackupProgress(int progress){
		this.progress = progress;
		if(handlers!=null){
			for (Handler handler : handlers
			) {
				if (handler !=null ) {
					Message msg=new Message();
					// Backup progress uses what = SMS_BACKUP_PROGRESS and restore uses SMS_RECOVER_PROGRESS;
					// receivers tell them apart by these values.
					msg.what=GlobalMessageType.SMSMessage.SMS_BACKUP_PROGRESS;
					msg.arg1=this.progress;
					handler.sendMessage(msg);
				}
				
			}
		}
		
	}
	/**
	 * Stores the value without notifying any handler.
	 */
	public void updateSmsBackupProgress(int progress){
		this.progress = progress;
	}
	public void setSmsRecoverProgress(int progress){
		this.progress = progress;
		if (this.progress > MAX_PROGRESS) {
			this.progress = MAX_PROGRESS;
		}
		if(handlers!=null){
			for (Handler handler : handlers
					) {
				if (handler !=null ) {
					Message msg=new Message();
					msg.what=GlobalMessageType.SMSMessage.SMS_RECOVER_PROGRESS;
					msg.arg1=this.progress;
					handler.sendMessage(msg);
				}
				
			}
		}
	
	}
	/**
	 * Posts a message carrying only what to every registered handler.
	 */
	public void sendEmptyMessage(int what){
		if(handlers!=null){
			for (Handler handler : handlers
					) {
				handler.sendEmptyMessage(what);
			}
		}
	}
	public void setHandler(Handler handler){
		if(this.handlers!=null){
			// Membership is judged by equals, so registering the same handler twice adds it once.
			if(!this.handlers.contains(handler)){
				this.handlers.add(handler);
			}
		}
		
	}
	public Handler getHandler(){
		// Returns the first handler when one or more are registered; with none it returns null.
		if(this.handlers!=null&&this.handlers.size()>0){
			return this.handlers.get(0);
		}
		return null;
	}
	
	public void removeHandlers(){
		this.handlers.clear();
	}
	public void removeHandler(Handler handler){
		this.handlers.remove(handler);
	}
	public int getProgress() {
		return progress;
	}
	/**
	 * Resets only the progress value; the backup and restore counters keep their values.
	 */
	public void clearProgress(){
	  progress=0;
	}
	
}
