/*
 * Uploads locally stored monitor log entries to a remote endpoint in batches of at most 100 each
 * time the service is started, but only when the current hour is 6 through 21. onHandleIntent
 * checks the hour, counts the stored entries through MLDBManager, and schedules one upload per
 * batch on a new HandlerThread, one second apart, followed by a task that quits that thread. Each
 * upload reads the newest 100 entries, shortens their field names, and posts them through
 * HttpMLog. If the post succeeds, it deletes those 100 rows, so the next scheduled run picks up
 * the following batch.
 */
package com.chinamobile.icloud.im.monitor;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.chinamobile.icloud.im.monitor.utils.DateUtil;
import com.chinamobile.icloud.im.sync.platform.ContactManager;

import java.util.Date;

import org.json.JSONArray;

public class MonitorLogService extends IntentService {
    public MonitorLogService() {
        super("MonitorLogService");
    }

    /**
     * This is reassigned on every intent to a handler for that intent's own thread, so the uploads
     * it posts run there rather than on the IntentService worker.
     */
    private Handler mHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

    /**
     * One runnable is shared by every scheduled batch. Each run queries the database again, so
     * what it sends depends on what earlier runs deleted.
     */
    Runnable uploadRun = new Runnable() {
        @Override
        public void run() {
            uploadMLogAction();
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        ContactManager.getInstance().writeToLogJson("tag:监控日志--->上传监控日志时间--->" + DateUtil.getNowDateTime("yyyy/MM/dd HH:mm:ss"), 0);
        Date date = new Date();
        int hour = DateUtil.getHour(date);
        // Hours 22 and 23 and 0 through 5 return early with nothing scheduled, although the log
        // line above is still written.
        if (hour > 21 || hour < 6) {
            return;
        }
        // Only the length of this array is used, to decide how many batches to schedule.
        JSONArray jsonArray = MLDBManager.getInstance(MonitorLogService.this).getLogAllData();
        // A new thread is started on every intent and quit once its uploads have run.
        final HandlerThread thread = new HandlerThread("MonitorLogService");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        if (jsonArray != null && jsonArray.length() > 0) {
            // The number of runs is length / 100 + 1. For example, 250 entries give size 2, so
            // three uploads run at 1 s, 2 s and 3 s and the thread quits at 4 s. Exactly 200
            // entries also give three runs, and if the first two succeed the third finds nothing
            // and returns.
            int size = jsonArray.length() / 100;
            for (int j = 0; j <= size; j++) {
                mHandler.postAtTime(uploadRun, SystemClock.uptimeMillis() + (j + 1) * 1000);
            }
            // The quit task is due one second after the last upload, and the looper dispatches
            // messages in time order, so every upload runs before the quit. A failed upload leaves
            // its rows in place, so the next run in the same sequence sends those same entries
            // again.
            mHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    thread.quit();
                }
            }, SystemClock.uptimeMillis() + (size + 2) * 1000);
        } else {
            thread.quit();
        }
    }

    private void uploadMLogAction() {
        // Reads the 100 rows with the highest _id, the same rows deleteLogDataByNum(100) removes
        // after a successful post.
        JSONArray jsonArray = MLDBManager.getInstance(MonitorLogService.this).getTopNumLogData(100);
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        // A null result means the renamed text did not parse back into an array, so nothing is
        // sent or deleted.
        jsonArray = changeToChar(jsonArray);
        if (jsonArray == null) {
            return;
        }
        boolean upLoadMLogResult = HttpMLog
                .upLoadMLog("https://logupload.example/logupload/api/log/errorUpload.action",
                        jsonArray);
        if (upLoadMLogResult) {
            ContactManager.getInstance()
                    .writeToLogJson("tag:监控日志--->请求上传监控日志成功-->上传内容 ：   " + jsonArray.toString(),
                            0);
            // Rows are deleted only when upLoadMLog returns true, so entries from a failed post
            // stay for a later run.
            MLDBManager.getInstance(MonitorLogService.this).deleteLogDataByNum(100);
        } else {
            ContactManager.getInstance()
                    .writeToLogJson("tag:监控日志--->请求上传监控日志失败-->", 0);
        }
    }

    // 把日志中的字段名替换成短键
    private JSONArray changeToChar(JSONArray jsonArray){
        JSONArray jsonObject = null;
        try{
            // Keys are shortened by plain substring replacement over the serialized array, applied
            // in the order written.
            String jsonStr = jsonArray.toString();
            jsonStr = jsonStr.replace("appVersion", "a");
            jsonStr = jsonStr.replace("from", "b");
            jsonStr = jsonStr.replace("imei", "c");
            jsonStr = jsonStr.replace("mobile", "d");
            jsonStr = jsonStr.replace("osVersion", "e");
            jsonStr = jsonStr.replace("deviceName", "f");
            jsonStr = jsonStr.replace("session", "g");
            jsonStr = jsonStr.replace("deviceId", "h");
            jsonStr = jsonStr.replace("operator", "i");
            jsonStr = jsonStr.replace("network", "j");
            jsonStr = jsonStr.replace("userId", "k");
            jsonStr = jsonStr.replace("iswhiteList", "l");
            // userBehaviorStartTime and userBehaviorEndTime must be replaced before userBehavior.
            // In the other order they would become mStartTime and mEndTime instead of n and o.
            jsonStr = jsonStr.replace("userBehaviorStartTime", "n");
            jsonStr = jsonStr.replace("userBehaviorEndTime", "o");
            jsonStr = jsonStr.replace("userBehavior", "m");
            jsonStr = jsonStr.replace("userCost", "p");
            jsonStr = jsonStr.replace("localContactsCount", "q");
            jsonStr = jsonStr.replace("methodInfoList", "r");
            jsonStr = jsonStr.replace("errorType", "s");
            jsonStr = jsonStr.replace("errorCause", "t");
            jsonStr = jsonStr.replace("serviceContactsCount", "af");
            jsonStr = jsonStr.replace("serviceAddCount", "u");
            jsonStr = jsonStr.replace("serviceUpdateCount", "v");
            jsonStr = jsonStr.replace("serviceDeleteCount", "w");
            jsonStr = jsonStr.replace("clientAddCount", "x");
            jsonStr = jsonStr.replace("clientUpdateCount", "y");
            jsonStr = jsonStr.replace("clientDeleteCount", "z");
            jsonStr = jsonStr.replace("interfaceName", "aa");
            jsonStr = jsonStr.replace("interfaceBehavior", "ab");
            jsonStr = jsonStr.replace("interfaceStartTime", "ac");
            jsonStr = jsonStr.replace("interfaceEndTime", "ad");
            jsonStr = jsonStr.replace("interfaceCost", "ae");
            // A parse failure is printed and null is returned, which uploadMLogAction treats as
            // nothing to send.
            if (!TextUtils.isEmpty(jsonStr)) {
                jsonObject = new JSONArray(jsonStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }

}
