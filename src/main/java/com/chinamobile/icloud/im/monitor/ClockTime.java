/*
 * Schedules, cancels and checks a repeating wake-up alarm that starts MonitorLogService with
 * ACTION_UPLOAD_LOG. All three methods build the same Intent and use the same request code, so
 * each PendingIntent they look up matches the one sendAlarm registered.
 */
package com.chinamobile.icloud.im.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ClockTime {

    public static final String ACTION_UPLOAD_LOG = "com.chinamobile.contacts.im.ACTION_UPLOAD_LOG";
    private static final String Tag = "MonitorService";

    public static final int requestCode = 1021;
    
    /**
     * 开启定时上传日志
     */
    public static void sendAlarm(Context context,long frequencyMinute) {  	    
    	// Example: 30 minutes becomes 30*60*1000 = 1,800,000 ms.
    	long frequencyTime = frequencyMinute * 60  * 1000;//单位分钟
		try {
			AlarmManager alarmMgr = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(ACTION_UPLOAD_LOG);
			intent.setClass(context.getApplicationContext(), MonitorLogService.class);
			// FLAG_UPDATE_CURRENT reuses the existing PendingIntent for this intent and request
			// code, so a second call replaces the earlier alarm. The first alarm fires two minutes
			// after the call.
			PendingIntent sender = PendingIntent.getService(context, requestCode,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			/*每隔frequencyTime后发起闹钟*/
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * 60 * 1000, frequencyTime, sender);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public static void cancelAlarm(Context context){
    	AlarmManager mAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    	Intent intent = new Intent(ACTION_UPLOAD_LOG);
    	intent.setClass(context.getApplicationContext(), MonitorLogService.class);
		PendingIntent sender = PendingIntent.getService(context, requestCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	mAlarm.cancel(sender);
    	// Cancelling the PendingIntent itself, and not just the alarm, lets isOpening return false
    	// afterwards.
    	sender.cancel();
    	
    }

    public static boolean isOpening(Context context) {
        Intent intent = new Intent(ACTION_UPLOAD_LOG);
        intent.setClass(context.getApplicationContext(), MonitorLogService.class);
        // FLAG_NO_CREATE returns null instead of creating a new PendingIntent, so this only
        // detects one that already exists.
        return (PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_NO_CREATE) != null);
    }

}
