/*
 * Static helpers for reading device identity from build fields, the telephony service and the WiFi
 * MAC, and for checking network and external storage state. They also repair text that was decoded
 * with the wrong charset, produce hex digests, match phone numbers, convert between dip and
 * pixels, read screen width and close cursors quietly. isOPhone is a lazily filled cache set on
 * the first isOphone call. getStringOfGarbled relies on isGarbled to decide when to stop
 * re-decoding, and getMobileManufacturer falls back to getMobileModel.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 客户端相关工具类
 *
 *
 */
public class ApplicationUtils {
    private final static String TAG = "ApplicationUtils";

    private static final String ANDROID_CLIENT_ID = "4";

    /**
     * Appends number random ints as decimal text, so the length varies and minus signs can appear.
     * A number of zero or less gives an empty string.
     */
    public static String generateString(int number) {

        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < number; i++) {
            sb.append(random.nextInt());
        }

        return sb.toString();
    }

    /**
     * 将乱码字符串按iso8859-1转utf-8重新解码,最多递归prolimit次
     */
    public static String getStringOfGarbled(String garbledString, int prolimit) {
        // Stops when the text no longer looks garbled, holds characters outside ISO-8859-1, or the
        // budget is spent. With prolimit 2 the string is re-decoded at most three times, at 2, 1 and 0.
        if (!isGarbled(garbledString) || prolimit < 0
                || !Charset.forName("iso8859-1").newEncoder().canEncode(garbledString)) {
            return garbledString;
        }
        String getString = null;
        try {
            // Each char is re-encoded to one ISO-8859-1 byte, which the canEncode check above
            // guarantees, and the bytes are decoded as UTF-8. This undoes UTF-8 text that was read
            // as ISO-8859-1.
            getString = new String(garbledString.getBytes("iso8859-1"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Callers must expect null here, not the input string.
            return null;
        }
        // Recurses with one less step of budget so that doubly mis-decoded text can also be
        // unwound.
        return getStringOfGarbled(getString, prolimit - 1);
    }

    /**
     * 判断是否乱码
     *
     * @param str
     */
    public static boolean isGarbled(String str) {
        //'?'的数量超过指定倍数即认为乱码
        //指定倍数为0表示只要存在'?'就认为乱码
        int minGarbledDegree = 0;
        // With minGarbledDegree at 0, a single literal '?' makes the string count as garbled.
        char[] chars = str.toCharArray();
        int count = 0;
        for (char ch : chars) {
            if (ch == '?') {
                count++;
            }
        }
        if (count > minGarbledDegree) {
            return true;
        }
        try {
            //字节中存在'?'或全部为ASCII时不认为乱码
            byte utf8Bytes[] = str.getBytes("iso8859-1");
            for (byte b : utf8Bytes) {
                if (b == '?') {
                    return false;
                }
            }
            count = 0;
            // Counts ASCII bytes (0-127). The result is true only if some char is 0x80-0xFF. For
            // example, "é" read wrongly as "Ã©" gives two negative bytes and so true, while "abc"
            // gives false.
            for (byte b : utf8Bytes) {
                if (b >= 0) {
                    count++;
                }
            }
            return count != utf8Bytes.length;
        } catch (UnsupportedEncodingException e) {
            return true;
        }
    }

    public static boolean isOphone() {
        boolean ret = false;
        // The cached Boolean stays null until the first call, so the manufacturer lookup runs only
        // once.
        if (isOPhone == null) {
            // When the manufacturer is "unknown" the raw model is checked, and that string is not
            // uppercased, so the match there is case-sensitive.
            ret = ApplicationUtils.getMobileManufacturer().contains("OPHONE");
            isOPhone = ret;
        } else {
            ret = isOPhone.booleanValue();
        }
        return ret;
    }


    public static final String getMobileBrand() {
        String mobilebrand;
        mobilebrand = android.os.Build.BRAND;
        if ("".equals(mobilebrand)) {
            mobilebrand = "unknown";
        }
        return mobilebrand;
    }


    public static final String getMobileManufacturer() {
        String manufacture = android.os.Build.MANUFACTURER;
        // Uppercasing makes the "unknown" check case-insensitive. The model fallback is returned
        // unchanged.
        String temp = manufacture.toUpperCase();
        if (temp.equals("UNKNOWN")) {
            return getMobileModel();
        } else {
            return manufacture.toUpperCase();
        }
    }

    public static final String getMobileModel() {
        return android.os.Build.MODEL;
    }


    public static int getSystemVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }


    public static String getSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        // A null or empty IMSI both map to "unknown".
        if (TextUtils.isEmpty(imsi)) {
            return "unknown";
        }

        return imsi;
    }


    private static String versionName = null;
    private static Boolean isOPhone = null;

    public static String getClientId() {
        return ANDROID_CLIENT_ID;
    }

    /**
     * 获取 SD 卡状态
     */
    public static boolean isExternalStorageAvailable() {
        String state = android.os.Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null)
            return false;

        // Returns true as soon as any network reports CONNECTED. A null array or no connected
        // network gives false.
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 对string进行md5,sha-1,sha-224,sha-256,sha-384,sha-512摘要
     *
     * @param algorithm 摘要算法,如md5,sha-1,sha-224,sha-256,sha-384,sha-512
     * @param str       需要加密的字符串
     * @return 加密后的十六进制字符串
     */
    public static String encrypt(String algorithm, String str) {
        String RESULT = "";
        MessageDigest md5_instance;
        try {
            // An unknown algorithm name prints the stack trace and yields "" instead of throwing.
            md5_instance = MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            e.printStackTrace();
            return RESULT;
        }
        // getBytes uses the platform default charset, so non-ASCII input hashes according to that
        // charset.
        md5_instance.update(str.getBytes());
        byte b[] = md5_instance.digest();
        int i;
        StringBuffer buf = new StringBuffer("");
        for (int offset = 0; offset < b.length; offset++) {
            // Bytes are signed, so adding 256 maps -1 to 255. Values below 16 get a leading zero,
            // so each byte becomes two hex digits, for example 0x0A gives "0a" and -1 gives "ff".
            // An MD5 result is 32 characters.
            i = b[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        RESULT = buf.toString();
        return RESULT;
    }


    /**
     * Result is "deviceId|imsi". A missing device id leaves a leading "|", a missing IMSI leaves a
     * trailing "|", and with neither the result is just "|".
     */
    public static String getIMEIAndIMSI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String con = "";

        if (!TextUtils.isEmpty(telephonyManager.getDeviceId())) {
            con += telephonyManager.getDeviceId();
        }

        if (!TextUtils.isEmpty(telephonyManager.getSubscriberId())) {
            con += "|" + telephonyManager.getSubscriberId();
        } else {
            con += "|";
        }
        return con;
    }

    public static String getPhoneMark(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mark = "";
        // The WiFi MAC is used only when the device id is empty, and a null result from either
        // source becomes "".
        if (TextUtils.isEmpty(telephonyManager.getDeviceId())) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mark = wifiInfo.getMacAddress();
        } else {
            mark = telephonyManager.getDeviceId();
        }
        if (mark == null) {
            mark = "";
        }

        return mark;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        if (macAddress == null) {
            macAddress = "unknown";
        }
        return macAddress;
    }

    /**
     * The regex accepts exactly 11 digits starting with 13, 15 or 18. Separately, any string
     * starting with "147" is accepted whatever its length or later characters, so "14712" returns
     * true.
     */
    public static boolean isPhoneNumber(String number) {
        Pattern pattern = Pattern
                .compile("^1([358])\\d{9}$");
        Matcher matcher = pattern.matcher(number);
        boolean b1 = matcher.matches();
        boolean b2 = number.startsWith("147");
        return b1 || b2;
    }

    private static boolean isXiaoMi() {
        // Checks the brand as a case-insensitive substring.
        if (Build.BRAND.toLowerCase().contains("xiaomi")) {
            return true;
        }
        return false;
    }


    /**
     * 根据设备密度把dip单位转像素
     *
     * @param context
     * @param dipValue
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f before the int cast rounds positive results half up, so 3 dip at density 1.5
        // gives 4.5 + 0.5 = 5 px. Negative results truncate toward zero instead.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 把像素转析成对应的dip单位
     *
     * @param context
     * @param pxValue
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, cast to 3 dip.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 获取手机屏幕宽度 px
     */
    public static int phoneWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = systemService.getDefaultDisplay();
        // getMetrics fills the metrics of the default display, so the width follows the current
        // orientation.
        defaultDisplay.getMetrics(dm);
        return dm.widthPixels;
    }

    public static void closeCursor(Cursor cursor) {
        // Accepts null, and prints and swallows any exception from close so that callers can use
        // this in cleanup code.
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String DIAL_SHORTCUT = "dial_shortcut";//拨号键盘
    public static final String CONTACTS_SHORTCUT = "contacts_shortcut";//联系人
    public static final String SMS_SHORTCUT = "sms_shortcut";//短信
    public static final String CAIYUN_SHORTCUT = "caiyun_shortcut";//彩云

    /**访问系统拨号*/
    private static void dialNumberForXiaoMi(Context context, String phoneNumber) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Targets one explicit dialer activity with a tel: URI. If that component is absent,
        // startActivity throws ActivityNotFoundException.
        intent.setClassName("com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer");
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }


}
