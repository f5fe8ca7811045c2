/*
 * Drives scheduled and change-triggered contact syncs from broadcasts; a subclass only supplies
 * the Auth. onReceive dispatches on the action. The interval alarm starts a full sync unless the
 * type-3 counter says to skip. Boot completed re-arms the alarm or syncs at once, then starts
 * ContactSyncService. INTENT_ACTION, sent by that service after contact edits, starts a sync task,
 * and the keep-alive alarm restarts the service. Auth is saved to IntervalSP on the alarm and boot
 * paths so the service's thread can read it later.
 */
package com.chinamobile.icloud.im.sync.interval;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.interval.util.Utility;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class IntervalSyncReceiver extends BroadcastReceiver {
	public static final String INTENT_ACTION = "com.chinamobile.rcs.ACTION_SYNC_CONTACT";
	public static final String ALIVE_SERVICE = "";

	public abstract Auth getAuth(Context context);

	/**
	 * The same pattern writes the next window date and parses it back in isexpiretime, so the two
	 * must stay in step.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ContactSyncManager.debug) {
			if (intent != null) {
				intent.getAction();
			}
		}

		if (intent != null && intent.getAction() != null && intent.getAction().equals("com.intent.action.INTERVAL_CONTACT_SYNC_ALARM")) { // 定时同步闹钟触发
			int type = IntervalSP.getAutoSyncInterval(context);

			// For interval type 3 a stored date and a counter limit syncs. While the date is still
			// ahead and the counter is under 3, the alarm only bumps the counter and returns. With
			// counter 0 and the date 30 days away, three fires are skipped (counter 1, 2, 3) and
			// the fourth proceeds.
			if (type == 3) {
				int i = IntervalSP.getMonthTime(context);
				String monthdate = IntervalSP.getSycMonthDate(context);
				boolean isexpire = isexpiretime(monthdate);
				Log.e("receiver", "getAutoSyncInterval==" + type + ";times==" + i + ";monthdate==");

				if (i < 3 && isexpire) {
					i = i + 1;
					IntervalSP.saveMonthTime(context, i);

					return;

				}
			}
			Log.e("receiver", "IntervalSyncReceiver.CONTACT_SYNC_ALARM");
			Intent alarmintent = new Intent();
			alarmintent.setAction("com.intent.action.INTERVAL_CONTACT_SYNC_ALARM");
			Auth mAuth = getAuth(context);
			// Saved before syncing so ContactSyncService's thread, which reads Auth from
			// IntervalSP, has credentials.
			IntervalSP.saveAuth(context, mAuth);
			if (ContactSyncManager.getInstance() == null) {
				ContactSyncManager.init(context);
				if (Utility.isForbiddenExecuteSyncViaNetwork(context)) {
					if (ContactSyncManager.debug) {
						Log.e("ContactSyncManager", "当前网络非Wifi网络，取消同步操作:");
					}
					return;
				}

				ContactSyncManager.getInstance().startContactSync(context);
			} else {
				// With an existing manager, a sync already running in ContactManager makes this
				// alarm do nothing; a freshly created manager skips that check.
				if (ContactManager.getInstance().isRunning()) {
				} else {
					if (Utility.isForbiddenExecuteSyncViaNetwork(context)) {
						if (ContactSyncManager.debug) {
							Log.e("ContactSyncManager", "当前网络非Wifi网络，取消同步操作:");
						}
						return;
					}
					ContactSyncManager.getInstance().startContactSync(context);
				}
			}

			// Reached only when no earlier return fired, so a sync blocked by the network keeps
			// the old window date and counter.
			if (type == 3) {
				Calendar today = Calendar.getInstance();
				today.setTime(new Date());
				today.add(Calendar.DATE, 30);
				Date tomorrow = today.getTime();
				IntervalSP.saveSyncMonthDate(context, format.format(tomorrow));

				IntervalSP.saveMonthTime(context, 0);

			}
		} else if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) { // 当设备启动完成的时候，设置自动同步设置
			int type = IntervalSP.getAutoSyncInterval(context);

			Log.e("ContactSyncManager", "重启服务操作完成:" + type);
			// Only a type above 0 does any sync work here; otherwise the service is just started
			// below.
			if (type > 0) {
				if (Utility.isForbiddenExecuteSyncViaNetwork(context)) {
					if (ContactSyncManager.debug) {
						Log.e("ContactSyncManager", "当前网络非Wifi网络，取消同步操作:");
					}
					// Even when the network blocks syncing, the watcher service is still started
					// before returning.
					context.startService(new Intent(context, ContactSyncService.class));
					return;
				}
				long next_time = IntervalSP.getAutoSyncIntervalTime(context);
				if (type == 3) {
					int i = IntervalSP.getMonthTime(context);
					String monthdate = IntervalSP.getSycMonthDate(context);
					boolean isexpire = isexpiretime(monthdate);
					Log.e("receiver", "getAutoSyncInterval==" + type + ";times==" + i + ";monthdate==");

					// Same skip rule as the alarm path, but here the else branch restarts the
					// 30-day window before the sync is scheduled.
					if (i < 3 && isexpire) {
						i = i + 1;
						IntervalSP.saveMonthTime(context, i);
						context.startService(new Intent(context, ContactSyncService.class));
						return;

					} else {
						Calendar today = Calendar.getInstance();
						today.setTime(new Date());
						today.add(Calendar.DATE, 30);
						Date tomorrow = today.getTime();
						IntervalSP.saveSyncMonthDate(context, format.format(tomorrow));

						IntervalSP.saveMonthTime(context, 0);

					}

				}
				Auth mAuth = getAuth(context);
				IntervalSP.saveAuth(context, mAuth);

				next_time = IntervalSP.getAutoSyncNextTime(context);
				Date current_time = new Date();
				if (ContactSyncManager.debug) {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					Log.e("ContactSyncManager", "重启系统-当前时间:" + simpleDateFormat.format(new Date()) + " 下次执行时间：" + simpleDateFormat.format(new Date(next_time)) + " next_time:" + next_time);
				}

				// Before the stored next time, a one-shot alarm with request code 100 is armed for
				// that moment, carrying the interval action back into this receiver; otherwise the
				// overdue sync runs now.
				if (current_time.getTime() < next_time) {
					// 未到同步时间
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent alarmintent = new Intent();
					alarmintent.setAction("com.intent.action.INTERVAL_CONTACT_SYNC_ALARM");
					alarmintent.putExtra("title", "定时同步功能开始设定");
					PendingIntent alarmaddpi = PendingIntent.getBroadcast(context, 100, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, next_time, alarmaddpi);
				} else {
					// 超过同步的时间那么就直接执行同步
					if (ContactSyncManager.getInstance() == null) {
						ContactSyncManager.init(context);
					}
					ContactSyncManager.getInstance().startContactSync(context);
				}

			}

			Intent service = new Intent(context, ContactSyncService.class);
			context.startService(service);
		} else if (intent != null && intent.getAction() != null && intent.getAction().equals(INTENT_ACTION)) {
			// 联系人在本地变更的时候会触发该方法。

			if (ContactSyncManager.getInstance() == null) {
				ContactSyncManager.init(context);
			}
			Auth mAuth = getAuth(context);

			// A sync needs both credentials and auto sync enabled. The frequency "-2" is written
			// on this Auth before it goes to startSyncTask with the configured action.
			if (mAuth != null && ContactSyncManager.getEnableAutoSync(context)) {
				ContactSyncManager.SyncAction action = ContactSyncManager.getAutoSync(context);
				mAuth.setSyncFrequency("-2");
				ContactSyncManager.getInstance().startSyncTask(mAuth, action);
			}

		} else if (intent != null && intent.getAction() != null && intent.getAction().equals(ContactSyncService.KEEP_ALIVE_ALARM)) {
			Intent service = new Intent(context, ContactSyncService.class);
			context.startService(service);
		}
	}

	/**
	 * Returns true only when the date parses with format and lies after now. A null or unparseable
	 * value gives false, which lets the type-3 branch sync.
	 */
	private boolean isexpiretime(String expiredate) {
		if (expiredate == null) {
			return false;
		}

		try {

			if (format.parse(expiredate).after(new Date())) {

				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}

}
