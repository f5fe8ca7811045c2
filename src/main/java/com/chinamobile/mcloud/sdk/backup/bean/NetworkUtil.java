/*
 * Reports the device's network state and reacts to connectivity broadcasts. The static checks read
 * the active network from ConnectivityManager and map it to GlobalMessageType codes: Wi-Fi,
 * disconnected, or a mobile generation from TelephonyManager; string and boolean helpers are built
 * on those codes. As a receiver, a CONNECTIVITY_ACTION broadcast runs handleNetworkChange once the
 * protocol check passes. That method calls its hooks with the application context, and
 * dealBackTask spreads the change to the push service, the task manager, calendar backup and
 * WeChat backup on a new thread.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ICalendarLogic;
import com.chinamobile.mcloud.sdk.backup.imagebackup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatBackupManager;

/**
 * Network type codes used here: NET_STATUS_TYPE_WIFI is Wi-Fi, NET_STATUS_TYPE_DISCONNECTED is no
 * network, and the mobile codes come from getMobileNetworkType.
 */
public final class NetworkUtil extends BroadcastReceiver {
	private final static String TAG = "NetworkUtil";
	/**
	 * Starts at -1 and is set from getNetworkType at the end of each handleNetworkChange.
	 */
	private int lastNetworkType = -1;
	
	/**
	 * @deprecated @see checkNetworkV2
	 * @param context
	 * @return
	 */
	@Deprecated
	public static boolean checkNetwork(Context context) {
		// Returns true if any network known to the system is CONNECTED, not just the active one; a
		// null context or manager gives false.
		if (context == null)
			return false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			android.net.NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (android.net.NetworkInfo info : networkInfo) {
					if (info != null && info.getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks only at the active network and also counts a network that is still connecting; a null
	 * context or manager gives false.
	 */
	public static boolean checkNetworkV2(Context context) {
		if (context == null)
			return false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo activeNetInfo;
		if (manager != null) {
			activeNetInfo = manager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isWifi(Context context) {
		// NET_STATUS_TYPE_WIFI: Wi-Fi
		return getNetworkType(context) == GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_WIFI;
	}

	public static int getNetworkType(Context context) {
		// NET_STATUS_TYPE_DISCONNECTED: no network
		int netType = GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_DISCONNECTED;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is checked for null before use, so the disconnected code is returned
		// when there is no manager or no active network.
		if (cm == null || cm.getActiveNetworkInfo() == null) {
			LogUtil.d(TAG,
					"checkNetStatus -0 ConnectivityManager = null or getActiveNetworkInfo() = null");
			return netType;
		}

		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only connected Wi-Fi and mobile networks change the result; any other connected type,
		// such as Ethernet, still returns the disconnected code.
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_WIFI;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				netType = getMobileNetworkType(context);
			}
		}
		return netType;
	}

	// 启动系统网络设置页面
	public static void startSetNetworkActivity(Context context) {
		Intent intent = new Intent();
		// Opens the settings app's wireless settings screen by explicit component name and the
		// VIEW action.
		intent.setComponent(new ComponentName(
				"com.android.settings","com.android.settings.WirelessSettings"));
		intent.setAction("android.intent.action.VIEW");
		context.startActivity(intent);
	}

	public static boolean isAirModeOn(Context context) {
		// A missing airplane-mode setting reads as the default 0, which counts as off; only the
		// value 1 counts as on.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts are ignored until isAgreeProtocol passes, and null intents are ignored as
		// well.
		if (intent == null || !isAgreeProtocol(context)) {
			return;
		}

		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			LogUtil.v(TAG, "sendNetMessage!");
			LogUtil.v(TAG, "start service");
			handleNetworkChange(context);
		}
	}
	
	public void handleNetworkChange(Context context){
		// Each hook gets the application context, and lastNetworkType is updated only after all of
		// them have been called.
		tryStartBackgroundLoginServer(context.getApplicationContext());
		dealBackTask(context.getApplicationContext());
		checkPushMsg(context.getApplicationContext());
		checkLogoAdvert(context.getApplicationContext());
		// 上报网络错误任务
		reportNetWorkErrorTask(context.getApplicationContext());
		lastNetworkType = getNetworkType(context.getApplicationContext());
	}

	private boolean isAgreeProtocol(Context context) {
		// The flag defaults to true when it is unset, so non-normal versions pass only after the
		// flag has been stored as false.
		boolean isFirstShowUserProtocol = ConfigUtil.LocalConfigUtil
				.getBoolean(context,
						"is_first_show_user_protocol", true);
		return VersionControl.VersionType.isNormalVer() || !isFirstShowUserProtocol;
	}

	/**
	 * The synchronized lock only covers starting the thread; the work itself runs on a new thread
	 * for each network change.
	 */
	private synchronized void dealBackTask(final Context context) {
		new Thread(new Runnable() {
			public void run() {
				// Uses the any-network check, so the push service starts when any network is
				// connected and a user is logged in.
				if (checkNetwork(context.getApplicationContext())) {
					GlobalConfig globalConfig = GlobalConfig.getInstance();
					if (globalConfig.isLogined(context)) {
						ActivityUtil.startPushService(context
								.getApplicationContext());
					}
				}

				// 通知中间件网络变化
				ITasksManagerLogic tasksManagerLogic = (ITasksManagerLogic) LogicBuilder
						.getInstance(context.getApplicationContext()).getLogicByInterfaceClass(ITasksManagerLogic.class);
				// The logic lookups can return null, so each notification is skipped when its
				// logic is not available.
				if (tasksManagerLogic != null) {
					tasksManagerLogic.handleNetworkChange();
				}
				
				//网络变化，通知日历备份逻辑
				ICalendarLogic calendarLogic = (ICalendarLogic) LogicBuilder.getInstance(context.getApplicationContext()).getLogicByInterfaceClass(ICalendarLogic.class);
				if(calendarLogic != null){
				    calendarLogic.notifyNetworkUpdated();
				}
				
				WeChatBackupManager wechatManager = WeChatBackupManager
						.getInstance();
				wechatManager.handleNetworkChange();
			}
		}).start();
	}

	private void checkPushMsg(final Context context) {
		new Thread(new Runnable() {
			public void run() {
			}

		}).start();
	}

	private void reportNetWorkErrorTask(final Context context) {
		if (checkNetwork(context)) {
			int newNetworkType = getNetworkType(context);
		}
	}

	// NET_STATUS_TYPE_2G: 2G, NET_STATUS_TYPE_3G: 3G, NET_STATUS_TYPE_4G: 4G, NET_STATUS_TYPE_5G:
	// other (treated as 5G)
	public static int getMobileNetworkType(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the slowest mobile code, 2G, is returned.
		if (telephonyManager == null) {
			return GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_2G;
		}
		int state = telephonyManager.getNetworkType();
		// Any value not listed, including NETWORK_TYPE_UNKNOWN, falls to the default branch and is
		// reported with the 5G code.
		switch (state) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2G
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_2G;

		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA: // 联通3G
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_3G;

		case TelephonyManager.NETWORK_TYPE_LTE:
			return GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_4G;

		default:
			return GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_5G;
		}

	}


	public static String getNetworkTypeName(Context context) {
		String typeName = "UNKNOWN";
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns "UNKNOWN" when there is no active network or it is not connected, and also when
		// it is connected but neither Wi-Fi nor mobile.
		if (cm == null || cm.getActiveNetworkInfo() == null)
			return typeName;

		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int type = getMobileNetworkType(context);
				// Maps the mobile codes to labels; any code not matched here gets "2G".
				switch (type) {
				case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_5G:
					typeName = "5G";
					break;
				case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_4G:
					typeName = "4G";
					break;
				case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_3G:
					typeName = "3G";
					break;
				default:
					typeName = "2G";
					break;
				}
			}
		}
		return typeName;
	}

	public static boolean isMobileNet(Context context){
		boolean isMobile = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null || cm.getActiveNetworkInfo() == null)
			return isMobile;

		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only for a connected active network of TYPE_MOBILE; Wi-Fi and other types give
		// false.
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected()){
				isMobile = true;
			}
		}
		return isMobile;
	}


	/**
	 * 是否有网络连接,只区分Wifi和非Wifi
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConn(Context context) {
		// The second comparison holds whenever the first does, so the result equals getNetworkType
		// being the Wi-Fi code.
		return getNetworkType(context) == GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_WIFI
				&& getNetworkType(context) != GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_DISCONNECTED;
	}

	/**
	 * 是否有网络连接，只判断是否有网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNet(Context context) {
		// Because getNetworkType gives the disconnected code for connected types other than Wi-Fi
		// and mobile, those count as no network here.
		return getNetworkType(context) != GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_DISCONNECTED;
	}
	
	public static boolean isNetworkConected(Context context) {
		if (context == null)  
			return false;  
		ConnectivityManager connectivityManager = (ConnectivityManager) context  
		             .getSystemService(Context.CONNECTIVITY_SERVICE);  
		// Tests isAvailable rather than isConnected, so the result can differ from checkNetworkV2
		// and getNetworkType.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  
		return (networkInfo != null && networkInfo.isAvailable()) ;
	}

	private void tryStartBackgroundLoginServer(Context context) {
	}

	private void checkLogoAdvert(Context context) {
	}
}
