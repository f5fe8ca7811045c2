/*
 * Starts pages through ARouter from a route path and optional extras, and reports whether this
 * app's package is in the foreground. Every public launch overload passes its arguments to the
 * private start method. start fills the Postcard either from a typed map, through setIntentParams,
 * or from a single Bundle. It then chooses plain navigation or navigation for result, based on the
 * request code. Calls without a request code pass -1 and a null context.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/****************************************
 * 功能说明: ARouter 直接静态调用方法
 *****************************************/
public class ActivityUtil {

    public static void startActivity(String pagAct) {
        start(null, pagAct, null, null, -1, null);
    }

    /**
     * Each map value becomes an extra under its key through a setter for its type; null values and
     * values of types with no branch are dropped.
     */
    public static void startActivity(String pagAct, Map<String, Object> params) {
        start(null, pagAct, params, null, -1, null);
    }

    public static void startActivity(String pagAct, Bundle bundle) {
        start(null, pagAct, null, bundle, -1, null);
    }

    /**
     * The given Activity is the one that receives the result; start casts it back from Context.
     */
    public static void startActivityForResult(Activity context, String pagAct, int requestCode) {
        start(context, pagAct, null, null, requestCode, null);
    }

    public static void startActivityForResult(Activity context, String pagAct, Map<String, Object> params, int requestCode) {
        start(context, pagAct, params, null, requestCode, null);
    }

    public static void startActivityForResult(Activity context, String pagAct, Bundle bundle, int requestCode) {
        start(context, pagAct, null, bundle, requestCode, null);
    }

    /**
     * Only one source of extras is applied: when both a map and a bundle are given, the map is
     * used and the bundle is ignored.
     */
    private static void start(Context context, String pagAct, Map<String, Object> param, Bundle bundle, int requestCode, NavigationCallback navCall) {
        Postcard postcard = ARouter.getInstance().build(pagAct);
        if (param != null) {
            setIntentParams(postcard, param);
        } else if (bundle != null) {
            // The whole bundle travels as one extra under the key "Bundle", so the target page
            // must read it by that key, not as top-level extras.
            postcard.withBundle("Bundle", bundle);
        }
        // A negative request code means plain navigation. Zero or more means navigation for
        // result, which needs context to be an Activity or the cast below throws
        // ClassCastException.
        if (requestCode < 0) {
            if (navCall == null) {
                postcard.navigation();
            } else {
                postcard.navigation(context, navCall);
            }
        } else {
            if (navCall == null) {
                postcard.navigation((Activity) context, requestCode);
            } else {
                postcard.navigation((Activity) context, requestCode, navCall);
            }
        }
    }

    private static void setIntentParams(Postcard postcard, Map<String, Object> paramMap) {
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            Object value = entry.getValue();
            // The order of the checks matters: String, the boxed primitives and Bundle are also
            // Serializable or Parcelable, so they must be tested before the generic branches. For
            // example, {"id": 5, "tag": (short) 1} gives withInt("id", 5) but
            // withSerializable("tag", 1), because Short has no branch of its own.
            if (value instanceof String) {
                postcard.withString(entry.getKey(), (String) entry.getValue());
            } else if (value instanceof Integer) {
                postcard.withInt(entry.getKey(), (Integer) entry.getValue());
            } else if (value instanceof Long) {
                postcard.withLong(entry.getKey(), (Long) entry.getValue());
            } else if (value instanceof Float) {
                postcard.withFloat(entry.getKey(), (Float) entry.getValue());
            } else if (value instanceof Double) {
                postcard.withDouble(entry.getKey(), (Double) entry.getValue());
            } else if (value instanceof Byte) {
                postcard.withByte(entry.getKey(), (Byte) entry.getValue());
            } else if (value instanceof Boolean) {
                postcard.withBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else if (value instanceof Character) {
                postcard.withChar(entry.getKey(), (Character) entry.getValue());
            } else if (value instanceof Bundle) {
                postcard.withBundle(entry.getKey(), (Bundle) entry.getValue());
            } else if (value instanceof Serializable) {
                postcard.withSerializable(entry.getKey(), (Serializable) entry.getValue());
            } else if (value instanceof Parcelable) {
                postcard.withParcelable(entry.getKey(), (Parcelable) entry.getValue());
            }
        }
    }


    /**
     * return  true 在前台
     */
    public static boolean isReception(Context ctx) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        boolean result = false;
        // Above KITKAT_WATCH, the app counts as foreground when any process with
        // IMPORTANCE_FOREGROUND lists this package; result only ever moves from false to true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> procList = manager.getRunningAppProcesses();
            if (procList != null && !procList.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo process : procList) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String pkg : process.pkgList) {
                            if (pkg.equals(ctx.getPackageName())) {
                                result = true;
                            }
                        }
                    }
                }
            }
        } else {
            // Older releases instead compare the package of the top activity in the most recent
            // task.
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo task = taskList.get(0);
            String topActPkg = task.topActivity.getPackageName();
            if (topActPkg.equals(ctx.getPackageName())) {
                result = true;
            }
        }

        return result;
    }
}
