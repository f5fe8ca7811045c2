/*
 * Static helpers that the backup SDK calls for app, device and contact queries. Some read stored
 * settings. Others ask the package manager or activity manager whether this app is in front, which
 * activity is on top and which apps handle an intent, or build intents for the contacts editor,
 * the contact viewer and the settings screens. Small results are cached in static fields: the
 * version-probe result, the native APK check result and one shared date parser. Also here are
 * helpers that hash strings to hex, read a network clock and build device description strings.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chinamobile.mcloud.sdk.backup.bean.GlobalConstants;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ActivityUtil {
    private static final String TAG = "ActivityUtil";

    /**
     * The English locale lets day and month names in the HTTP Date header parse on devices whose
     * default locale is not English. The one instance is shared by every call to getServerTime.
     */
    private static final DateFormat GMT_DATE_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
    private static final String DEFAULT_TIME_SERVE = "http://www.baidu.com/";

    private ActivityUtil() {
    }

    /**
     * 文件是否下载到SD卡
     */
    public static final boolean isFileDown2SD(Context context) {
        // A null context gives false. Otherwise a stored value of anything except "2", including a
        // missing one, gives true.
        if (context != null) {
            String temp = ConfigUtil.LocalConfigUtil.getString(context, "file_down_stored_root");
            if (!"2".equals(temp)) {
                return true;
            }
        }
        return false;
    }

    public static final String getServerCatalogId(Context context, String catalogName) {
        // The context argument is not used; the result comes only from the static catalog-name
        // table.
        return GlobalConstants.CatalogConstant.SERVER_CATALOG_NAME_CATALOG_ID.get(catalogName);
    }

    public static final String getFilePath(Context context, String name) {
        return ConfigUtil.LocalConfigUtil.getString(context, name, name);
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return 版本号
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            // The package's own versionName is returned as is. The fixed fallback below is used
            // only when the package lookup fails.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getVersionName error", e);
            versionName = "mCloud3.0.0";
        }
        return versionName;
    }

    /**
     * 获取显示用的版本号
     */
    public static String getVersionShowName(Context context) {
        String versionName = getVersionName(context);
        if (null != versionName) {
            try {
                // Everything up to and including the first "mCloud" is cut off. For example,
                // "mCloud3.0.0" becomes "3.0.0" and is returned as "v3.0.0", while a name without
                // the marker keeps its full text.
                int i = versionName.indexOf("mCloud");
                if (-1 != i) {
                    versionName = versionName.substring(i + "mCloud".length());
                }
            } catch (Exception e) {
                versionName = "";
                e.printStackTrace();
            }
        } else {
            versionName = "";
        }

        return "v" + versionName;
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return 版本号
     */
    public static String getVersion(Context context) {
        // Unlike getVersionShowName, this removes every "mCloud" occurrence and adds no "v"
        // prefix, so "mCloud3.0.0" becomes "3.0.0".
        return getVersionName(context).replace("mCloud", "");
    }

    /**
     * Reads the Date header of an HTTP response as a network clock (the request goes where the
     * server-address setting points, see McsConfig.serverUrl); any failure, missing header or
     * unparsable value falls back to the device's own time.
     */
    public static Date getServerTime() {
        try {
            URL url = new URL(McsConfig.serverUrl(DEFAULT_TIME_SERVE));
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            Map<String, List<String>> headerFields = uc.getHeaderFields();
            // Both header spellings are tried. If neither is present, dateStrList stays null, the
            // get below throws, and the catch sends control to the device-time fallback.
            List<String> dateStrList = headerFields.get("Date");
            if (dateStrList == null || dateStrList.isEmpty()) {
                dateStrList = headerFields.get("date");
            }
            String dateStr = dateStrList.get(0);
            LogUtil.d(TAG, "server time stamp : " + dateStr);

            if (StringUtils.isNotEmpty(dateStr)) {
                return GMT_DATE_FORMAT.parse(dateStr);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString(), e);
        }

        return new Date();
    }

    /**
     * 是否为OPhone的缓存结果
     */
    private static Boolean isOphone = null;

    /**
     * Contact access is reported as available exactly when the class probe in isOPhone fails.
     */
    public static boolean isContactAvailable() {
        return !isOPhone();
    }

    /**
     * 判断是否为OPhone
     */
    public static synchronized boolean isOPhone() {
        // The method is synchronized so the probe runs once even under concurrent first calls. The
        // result depends only on whether the named class can be loaded in this runtime.
        if (isOphone == null) {
            try {
                Class.forName("com.google.android.mms.pdu.PduSummary");
                isOphone = true;
            } catch (Exception e) {
                isOphone = false;
            }
        }

        return isOphone;
    }

    /**
     * 数据验证
     *
     * @param name
     * @param number
     * @return 数据无效时为true
     */
    public static boolean validateData(String name, String number) {
        // The result is inverted: true means invalid. The name is trimmed before the length check
        // but the number is not, so (" ", "1") is invalid while ("A", " ") is valid.
        if (name == null || name.trim().length() < 1 || number == null || number.length() < 1) {
            return true;
        }

        return false;
    }

    public static boolean validateAccount(String account) {
        // Every account passes, whatever its content, including null.
        return true;
    }

    public static boolean validateData(String data) {
        if (data == null || data.trim().length() < 1) {
            return true;
        }

        return false;
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top activity of the single most recent task is compared with this app's
        // package.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }

        return false;
    }

    /*
     * 隐藏软件盘
     */
    public static void hideKeyboard(Activity activity, EditText edit) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is dismissed using the window token of the activity's decor view. A
            // null activity makes this a no-op.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static String encrypt(String inputStr, String cryptType) {
        byte[] input = inputStr.getBytes();
        // A null or empty algorithm name falls back to MD5. The input is encoded with the platform
        // default charset, so non-ASCII input can hash differently across charsets.
        if (cryptType == null || cryptType.equals(""))
            cryptType = "MD5";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(cryptType);
            messageDigest.update(input);
            // The result is lowercase hex, two characters per digest byte: an MD5 digest gives 32
            // characters and SHA-1 gives 40. It returns null when the algorithm name is unknown.
            return bytes2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("NoSuchAlgorithmException",
                    "NoSuchAlgorithmException", e);
        }
        return null;
    }

    public static String bytes2Hex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed in Java, so negatives are shifted into 0..255 and values below 16
            // get a leading zero. Byte -1 becomes 255, written "ff", and byte 10 becomes "0a".
            digital = bytes[i];
            if (digital < 0)
                digital += 256;
            if (digital < 16)
                md5str.append("0");
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    public static String getPhoneName() {
        return Build.PRODUCT;
    }

    /**
     * Implemented in native code loaded outside this class. Only isVerifiedApk calls it.
     */
    private native static boolean isApkVerified(Context context);

    private final static Map<String, String> APK_CHANNEL = new HashMap<String, String>(20);

    /**
     * -1 means not yet checked, 1 means verified and 0 means not verified.
     */
    private static int apkVerifyResult = -1;

    public static boolean isVerifiedApk(Context context) {
        // The native check runs only on the first query; later calls reuse the cached 0 or 1.
        if (apkVerifyResult == -1) {
            apkVerifyResult = (isApkVerified(context) ? 1 : 0);
        }
        return apkVerifyResult == 1;
    }

    public static boolean isMigrateEnable() {
        // Migration is disabled on API 26 and later for every device. On devices whose brand
        // contains the checked string, it is also disabled from API 23.
        boolean oppoM = !TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().contains("oppo")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        boolean consion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        return !(oppoM || consion);
    }

    /**
     * 启动AS
     */
    public static void startCloudIMApp(Context context, String packageName, String className) {
        Intent startIntent = new Intent();
        // The target component is fixed, so the packageName argument does not affect which app
        // opens. The className argument is used as the extra's key, with "SYNC_TAB" as its value.
        startIntent.setClassName("com.chinamobile.contacts.im", "com.chinamobile.contacts.im.Main");
        startIntent.putExtra(className, "SYNC_TAB");
        // FLAG_ACTIVITY_NEW_TASK is needed so startActivity also works when context is not an
        // Activity.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }

    public static void startPushService(Context context) {
        // Only calls isReception and discards its result; nothing is started here.
        ActivityUtil.isReception(context);
    }

    public static String getSoftUserAgent(Context context) {
        // The same constant string is returned for every context.
        return "HTC-HERO";
    }

    public static String getSoftUAInfo(Context context1) {
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context1.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        // 获取宽
        String width = String.valueOf(dm.widthPixels);
        // 获取高
        String height = String.valueOf(dm.heightPixels);

        // 拼接$versioncode/$resolution
        return String.format(
                "android-%1$s-%2$sx%3$s"
                ,
                android.os.Build.VERSION.SDK, width, height);
    }

    @SuppressWarnings("deprecation")
    public static boolean isReception(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {//activityManager 为Null
            return false;
        }

        boolean isFore = false;

        // From API 21 the running-task list no longer reports other apps' tasks, so newer devices
        // check the running process list instead.
        if (Build.VERSION.SDK_INT > 20) {
            List<RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
            if (appProcessInfos == null || appProcessInfos.isEmpty()) {
                //appProcessInfos 为null或者为空集合
                return isFore;
            }

            for (RunningAppProcessInfo appProcess : appProcessInfos) {
                // The app counts as in front when any process at IMPORTANCE_FOREGROUND lists this
                // package. The loops continue after a match, but the result stays true.
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkN : appProcess.pkgList) {
                        if (pkN.equals(context.getPackageName())) {
                            isFore = true;
                        }

                    }
                }
            }
        } else {
            List<RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            RunningTaskInfo top = tasks.get(0);
            ComponentName topActivity = top.topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                isFore = true;
            }

        }

        return isFore;
    }

    /**
     * intent 是否会打开其他应用的页面
     */
    public static boolean isOpenOtherIntent(Context context, Intent intent) {
        boolean isOpen = false;
        try {
            List<ResolveInfo> resolveInfo = context
                    .getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (resolveInfo != null && resolveInfo.size() > 0) {
                // Only the first resolved activity is checked. An empty result or any exception
                // leaves the answer false.
                ResolveInfo r = resolveInfo.get(0);
                String packageName = r.activityInfo.packageName;
                if (!context.getPackageName().equals(packageName)) {
                    isOpen = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;

    }

    /**
     * 动态获取联系人编辑页面
     *
     * @param context
     * @param lookupUri 本地联系人 对应的uri
     */
    public static Intent getEditContact(Context context, Uri lookupUri) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setData(lookupUri);
        // This extra asks the contacts editor to close itself after saving.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        // The intent is pinned to the system contacts package only when that package is among the
        // resolvers; otherwise it stays implicit and the system chooses.
        for (int i = 0; i < list.size(); i++) {
            String packageNameTmp = list.get(i).activityInfo.packageName;
            if ("com.android.contacts".equalsIgnoreCase(packageNameTmp)) {
                intent.setPackage(packageNameTmp);
                break;
            }
        }
        return intent;
    }

    /**
     * 动态获取联系人查看页面
     *
     * @param context
     * @param lookupUri 本地联系人 对应的uri
     */
    public static Intent getViewContact(Context context, Uri lookupUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(lookupUri);
        // The same pinning rule as getEditContact applies, but with ACTION_VIEW.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        for (int i = 0; i < list.size(); i++) {
            String packageNameTmp = list.get(i).activityInfo.packageName;
            if ("com.android.contacts".equalsIgnoreCase(packageNameTmp)) {
                intent.setPackage(packageNameTmp);
                break;
            }
        }
        return intent;
    }

    /**
     * 动态获取联系人编辑页面
     *
     * @param context
     * @param id 本地联系人 对应的Id
     */
    public static Intent getEditContact(Context context, long id) {
        // The id is treated as a raw-contact row id and appended to the RawContacts URI.
        Uri uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
        return getEditContact(context, uri);
    }

    public static boolean isActivityTop(Class cls, Context context) {
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        ComponentName topActivity = runningTaskInfos.get(0).topActivity;
        String topActivityClassName = topActivity.getClassName();
        // The top activity's class name must match cls exactly; a subclass or an activity of the
        // same name in another package would not match in that way.
        return topActivityClassName.equals(cls.getName());
    }

    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                // The running process whose pid matches this one supplies the name. No match, or
                // any exception, gives null.
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "getCurrentProcessName error");
        }
        return null;
    }

    public static void toSetting(Context context) {
        try {
            Intent intent = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS");
            // Opens this app's own details page in system settings.
            intent.setData(Uri.parse("package:"
                    + context.getPackageName()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Used when no activity handles the details action; it opens the general list of
            // installed apps instead.
            context.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
        }
    }
}
