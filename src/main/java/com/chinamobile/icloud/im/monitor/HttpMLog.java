/*
 * Sends signed JSON requests to the monitoring servers for four tasks: fetching upload settings,
 * looking up a user by session, fetching per-user log settings and uploading log entries. Each
 * request puts a signature from Encrypt.getSignatureBySha1 into a params object. The signature
 * covers a map of the signed fields plus the current timestamp. The params object is wrapped with
 * a requestId and posted as a jsonStr form field beside a separate timestamp field. Every request
 * and reply is written to ContactManager's JSON log. A reply counts as success only when its
 * result field is the string "1". The lookups then return its settings or data object, and the
 * upload returns true.
 */
package com.chinamobile.icloud.im.monitor;

import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.util.AOENetworkUtils;
import com.chinamobile.icloud.im.monitor.utils.DateUtil;
import com.chinamobile.icloud.im.monitor.utils.Encrypt;
import com.chinamobile.icloud.im.monitor.utils.StringUtil;
import com.chinamobile.icloud.im.sync.platform.ContactManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMLog {

    /**
     * These three methods pass their varargs to AOENetworkUtils unchanged, with null as the first
     * argument.
     */
    public static String doGet(String... urls) {
        return AOENetworkUtils.doGet(null, urls);
    }

    public static String doPost(String... pars) {
        return AOENetworkUtils.doPost(null, pars);
    }

    /**
     * Gzip variant, used by upLoadMLog for the log payload.
     */
    public static String doPostWithGzip(String... pars) {
        return AOENetworkUtils.doPostWithGzip(null, pars);
    }

    public static JSONObject getLogUploadSetting(String url) {
        JSONObject rspone = null;
        try {
            JSONObject datajson = new JSONObject();
            JSONObject jst = new JSONObject();
            // The one timestamp string is used both in the signed map and in the timestamp form
            // field.
            String nowdate = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            List<String> keys = new ArrayList<String>();
            keys.add("uploadSwitchNormal");
            keys.add("uploadFrequencyNormal");
            keys.add("uploadSwitchWhiteList");
            keys.add("uploadFrequencyWhiteList");
            keys.add("acquireSettingFrequency");
            // The key names appear twice, as a List in the signed map and as a JSONArray in the
            // body. Adding a key means adding it in both places.
            Map<String, Object> sigs = new HashMap<String, Object>();
            sigs.put("keyset", keys);
            sigs.put("timestamp", nowdate);
            JSONArray keyset = new JSONArray();
            keyset.put("uploadSwitchNormal");
            keyset.put("uploadFrequencyNormal");
            keyset.put("uploadSwitchWhiteList");
            keyset.put("uploadFrequencyWhiteList");
            keyset.put("acquireSettingFrequency");
            String sig = Encrypt.getSignatureBySha1(sigs);
            jst.put("signature", sig);
            jst.put("keyset", keyset);
            datajson.put("requestId", StringUtil.generateString(2));
            datajson.put("params", jst);
            // doPost receives the url first, then the jsonStr field, then the timestamp field.
            String param1 = "timestamp=" + nowdate;
            String param2 = "jsonStr=" + datajson.toString();
            ContactManager
                    .getInstance()
                    .writeToLogJson(
                            "tag:监控日志--->请求日志配置接口入参内容--> ："
                                    + "   " + param2, 0);
            // 数据发送到服务器端
            String result = doPost(url, param2, param1);
            ContactManager.getInstance().writeToLogJson(
                    "tag:监控日志--->请求日志配置接口返回内容-->：" + "   "
                            + result, 0);

            // An empty or null reply, or any exception including bad JSON, leaves the return value
            // null.
            if (!TextUtils.isEmpty(result)) {
                JSONObject resultJosn = new JSONObject(result);
                // A missing result field defaults to "0", so the reply counts as a failure.
                String resultCode = resultJosn.optString("result", "0");
                if (TextUtils.equals("1", resultCode)) {
                    rspone = resultJosn.optJSONObject("settings");
                }
            }
        } catch (Exception e) {
        }
        return rspone;
    }

    //发送给白名单服务器
    public static JSONObject getUserInfoBySession(String url, String... pars) {
        JSONObject rspone = null;
        try {
            JSONObject datajson = new JSONObject();
            JSONObject jst = new JSONObject();
            String nowdate = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            // pars needs at least one element, the session. With none, the index throws, the
            // exception is caught, and null is returned.
            String session = pars[0];
            Map<String, Object> sigs = new HashMap<String, Object>();
            // session and timestamp are signed, and the body repeats the session beside the
            // signature.
            sigs.put("session", session);
            sigs.put("timestamp", nowdate);
            String sig = Encrypt.getSignatureBySha1(sigs);
            jst.put("signature", sig);
            jst.put("session", session);
            datajson.put("requestId", StringUtil.generateString(2));
            datajson.put("params", jst);
            String param1 = "timestamp=" + nowdate;
            String param2 = "jsonStr=" + datajson.toString();
            ContactManager
                    .getInstance()
                    .writeToLogJson(
                            "tag:监控日志--->请求白名单接口入参内容--> ："
                                    + "   " + param2, 0);
            // 数据发送到服务器端
            String result = doPost(url, param2, param1);
            ContactManager.getInstance().writeToLogJson(
                    "tag:监控日志--->请求白名单接口返回内容-->：" + "   "
                            + result, 0);

            if (!TextUtils.isEmpty(result)) {
                JSONObject resultJosn = new JSONObject(result);
                String resultCode = resultJosn.optString("result", "0");
                if (TextUtils.equals("1", resultCode)) {
                    // On success the data object is returned. A successful reply without data
                    // still yields null.
                    rspone = resultJosn.optJSONObject("data");
                }
            }
        } catch (Exception e) {
        }
        return rspone;
    }

    //请求日志配置(getLogSetting)
    public static JSONObject getUserLogInfo(String url, String... pars) {
        JSONObject rspone = null;
        try {
            JSONObject datajson = new JSONObject();
            JSONObject jst = new JSONObject();
            String nowdate = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            // pars[0] is the session and pars[1] goes out as channel. Fewer than two values throw
            // inside the try and give null.
            String session = pars[0];
            String uuid = pars[1];
            Map<String, Object> sigs = new HashMap<String, Object>();
            sigs.put("session", session);
            sigs.put("timestamp", nowdate);
            // channel is signed together with session and timestamp.
            sigs.put("channel", uuid);
            String sig = Encrypt.getSignatureBySha1(sigs);
            jst.put("signature", sig);
            jst.put("session", session);
            jst.put("channel", uuid);
            datajson.put("requestId", StringUtil.generateString(2));
            datajson.put("params", jst);
            String param1 = "timestamp=" + nowdate;
            String param2 = "jsonStr=" + datajson.toString();
            ContactManager
                    .getInstance()
                    .writeToLogJson(
                            "tag:监控日志--->新接口getLogSetting请求内容--> ："
                                    + "   " + param2, 0);
            // 数据发送到服务器端
            String result = doPost(url, param2, param1);
            ContactManager.getInstance().writeToLogJson(
                    "tag:监控日志--->新接口getLogSetting返回内容-->：" + "   "
                            + result, 0);

            if (!TextUtils.isEmpty(result)) {
                JSONObject resultJosn = new JSONObject(result);
                String resultCode = resultJosn.optString("result", "0");
                if (TextUtils.equals("1", resultCode)) {
                    rspone = resultJosn.optJSONObject("data");
                }
            }
        } catch (Exception e) {
        }
        return rspone;
    }

    /**
     * Returns true only when the gzip post gets a reply whose result is "1". Only JSONException is
     * caught here, so other runtime exceptions reach the caller, unlike in the methods above.
     */
    public static boolean upLoadMLog(String url, JSONArray logInfo) {
        try {
            JSONObject datajson = new JSONObject();
            JSONObject jst = new JSONObject();
            datajson.put("requestId", StringUtil.generateString(2));
            Map<String, Object> sigs = new HashMap<String, Object>();

            String nowdate = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            // uploadTime and timestamp share one value, and both are signed.
            sigs.put("uploadTime", nowdate);
            sigs.put("timestamp", nowdate);
            String sig = Encrypt.getSignatureBySha1(sigs);

            jst.put("signature", sig);
            jst.put("uploadTime", nowdate);
            jst.put("logContext", logInfo);
            datajson.put("params", jst);
            String param1 = "timestamp=" + nowdate;
            String param2 = "jsonStr=" + datajson.toString();
            ContactManager.getInstance().writeToLogJson(
                    "上传日志内容: " + param2, 0);
            // 数据发送到服务器端
            String json = doPostWithGzip(url, param2,
                    param1);
            ContactManager.getInstance().writeToLogJson(
                    "上传日志接口返回内容--->: " + json, 0);

            // An empty or null reply counts as a failed upload.
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject resultJosn = new JSONObject(json);
            String result = resultJosn.optString("result", "0");
            if (TextUtils.equals("1", result)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
