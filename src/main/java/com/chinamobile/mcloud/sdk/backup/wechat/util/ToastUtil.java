/*
 * Shows Android toasts from any thread, drops a repeat of the same text within two seconds, and
 * can skip toasts while the app is in the background. init must run on the main thread first: it
 * stores the context and builds a Handler on the main looper. showToast runs on the calling
 * thread. If that is not the main thread, it posts the id, text and global flag to the handler,
 * which calls showToast again on the main thread. Toasts with an id above zero are cached per id,
 * so new text replaces the showing toast and cancelToast can hide it.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.widget.Toast;

import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;

public class ToastUtil {
	public static final int TOAST_ID_DEFAULT = 0;
	public static final int TOAST_ID_TRRANSFER = 1;
	public static final int TOAST_ID_SAFEBOX = 2;

	/**
	 * One reused Toast per positive id; id 0 toasts are never stored here.
	 */
	private static SparseArray<Toast> mToast = new SparseArray<Toast>();
	private static Context sAppContext;
	private static Handler sHandler;
	/**
	 * Only updated when a toast is actually shown on the main thread, so a posted message is
	 * checked again against it when it runs.
	 */
	private static long lastShowTime;
	private static String lastShowMsg;
	private static final int FREQUENCY = 2000;// milliseconds

	public static void init(Context appContext) {
		if (!isMainThread()) {
			throw new RuntimeException("must call in main thread!");
		}
		sAppContext = appContext;
		// The no-argument Handler binds to the current thread's looper, which the check above
		// guarantees is the main one.
		sHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				showToast(msg.arg1, (String) msg.obj, (msg.arg2 == 1));
			}
		};
	}

	private static boolean isMainThread() {
		Looper l = Looper.myLooper();
		return l != null && l == Looper.getMainLooper();
	}

	private static void showToast(int id, String msg, boolean isGlobal) {
		int showLnegth = Toast.LENGTH_SHORT;
		// For example, a 16-character message gets LENGTH_LONG and a 15-character one gets
		// LENGTH_SHORT.
		if (msg.length() > 15){ //若字符串长度超过15个字，则显示时长为显示LONG
			showLnegth = Toast.LENGTH_LONG;
		}
		showToast(id, msg, isGlobal,showLnegth);
	}
	
	private static void showToast(int id, String msg, boolean isGlobal,int showLnegth) {
		// Global toasts skip the foreground check; any other toast is dropped when
		// CloudSdkLifeCycleManager reports the app is not in the foreground.
		if (!isGlobal && !CloudSdkLifeCycleManager.getInstance().appIsForeground()) {//非全局toast并且无界面显示
			return;
		}
		Long value = System.currentTimeMillis() - lastShowTime;
		// Only identical text is throttled: if "A" was shown at t=0, another "A" at t=1500 ms is
		// dropped, but "A" at t=2100 ms or "B" at t=100 ms is shown.
		if (value < FREQUENCY && msg != null && msg.equals(lastShowMsg)) {
			return;
		}
		if (!isMainThread()) { // 非主线程时交给主线程Handler弹Toast
			// The message carries no duration, so the handler's call works it out again from the
			// text length, even when the caller passed one.
			Message message = sHandler.obtainMessage();
			message.arg1 = id;
			message.arg2 = 0;
			if (isGlobal) {
				message.arg2 = 1;
			}
			message.obj = msg;
			message.sendToTarget();
		} else {
			lastShowMsg = msg;
			lastShowTime = System.currentTimeMillis();
			// Ids of zero or below get a fresh toast each time, which cancelToast cannot reach.
			if (id <= 0) { // 不需要取消
				Toast.makeText(sAppContext, msg, showLnegth).show();
			} else {
				Toast mCurrentToast = mToast.get(id);
				if (mCurrentToast == null) {
					synchronized (ToastUtil.class) {
						mCurrentToast = Toast.makeText(sAppContext, msg, showLnegth);
						mToast.put(id, mCurrentToast);
					}
				} else {
					mCurrentToast.setText(msg);
					mCurrentToast.setDuration(showLnegth);

				}
				mCurrentToast.show();
			}
		}
	}

	public static void showToast(Context context, int id, int resId) {
		showToast(id, context.getString(resId), false);
	}

	public static void showDefaultToast(Context context, int resId) {
		showToast(TOAST_ID_DEFAULT, context.getString(resId), false);
	}
	
	public static void showDefaultToast(Context context, String msg) {
		showToast(TOAST_ID_DEFAULT, msg, false);
	}

	public static void showTransferToast(Context context, int resId) {
		showToast(TOAST_ID_TRRANSFER, context.getString(resId), false);
	}

	public static void showSafeBoxToast(Context context, int resId) {
		showToast(TOAST_ID_SAFEBOX, context.getString(resId), false);
	}

	public static void showSafeBoxToast(Context context, String msg) {
		showToast(TOAST_ID_SAFEBOX, msg, false);
	}

	/**
	 * 判断是否有界面显示,有的话跟随界面显示，没有的话源管弹Toast
	 */
	public static void showGlobalToast(Context context, String msg) {
		showToast(TOAST_ID_DEFAULT, msg, true);
	}
	
	public static void showDefaultToast(Context context, int resId, int duration) {
		showToast(TOAST_ID_DEFAULT, context.getString(resId), false,duration);
	}
	
	public static void showDefaultToast(Context context, String msg, int duration) {
		showToast(TOAST_ID_DEFAULT, msg, false,duration);
	}

	/**
	 * Only positive ids have a cached toast, so cancelling id 0 does nothing.
	 */
	public static void cancelToast(int id) {
		if (id > 0) {
			Toast mCurrentToast = mToast.get(id);
			if (mCurrentToast != null) {
				mCurrentToast.cancel();
			}
		}
	}
}
