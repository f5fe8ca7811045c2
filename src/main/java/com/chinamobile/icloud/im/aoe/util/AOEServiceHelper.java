/*
 * Keeps a push-SDK session running and gets the device's push token registered and bound with a
 * server. The singleton constructor starts the SDK, re-starts it every 25 seconds while no token
 * has arrived, registers a connectivity receiver, and posts a registration request unless a stored
 * flag says one already succeeded. When the SDK hands over a token in onRegister, a bind request
 * is posted if no bind has succeeded or the token differs from the saved one. AoiManager reports
 * each post's outcome back through onAoiResult, which sets success flags in memory and in shared
 * preferences. Network changes re-drive whichever step is still missing.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.aoe.mode.AoiMessage;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description 普通推送服务辅助类
 */

public class AOEServiceHelper implements AoiManager.OnAoiListener {
    private static final String TAG = "Caiyun AOEServiceHelper";

    private final int TRYCOUNT = 5;
    
    /**
     * Remaining SDK start attempts. Each initAoiTryFunction call uses one, and tryThread retries
     * only while it is above zero, so 3 gives the first start plus two retries (3→2→1→0).
     */
    private int tryAoiInitcount = 3;
 
    /**
     * Created by the first getInstance call; later calls return it and ignore their arguments.
     */
    private static AOEServiceHelper mAOEServiceHelper;

    private AoiSDK aoiSdk;
    private String mAoiToken;
 
    private AoiCallback mAoiCallBack;

    /**
     * Set by onInit and cleared again in initMainParams.
     */
    private boolean initSus = false;
    /**
     * True once the SDK has delivered a non-empty token with return code 0; this stops the timed
     * retries and switches the connectivity handling from registering to binding.
     */
    private boolean registerSus = false;
    /**
     * registerPostSus is true after any successful server post. bindPostSus is true after a
     * successful bind post. Both are also reloaded from stored flags.
     */
    private boolean registerPostSus = false;
    private boolean bindPostSus = false;

  /**
   * The first connectivity broadcast is skipped. It normally arrives as soon as the receiver is
   * registered, and handling it would repeat the start and post that the constructor has just
   * done.
   */
  private boolean connectBroadcastIgornFirst = true;

  /**
   * Only read by initAoiData: the first call just sets it, and later calls post a retry marker.
   */
  private boolean init_do = false;

  /**
   * Lets closeAOIPush skip unregistering a receiver that was never registered.
   */
  private boolean isRegisterReceiver = false;

    private AoiManager aoiManager;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the helper must be
     * created on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        };
    };

    int resultcount = 0;

    private Context mContext;

    /**
     * A null context returns early, leaving nothing started. The callback gets the context before
     * initAOE runs, so it is ready before the SDK can report anything.
     */
    private AOEServiceHelper(Context context, AoiCallback mAoiCallBack) {
        if (null == context) {
            return;
        }
        mContext = context;
        this.mAoiCallBack = mAoiCallBack;
        this.mAoiCallBack.setContext(context);
        initAOE();
    }

    /**
     * Multi-process mode lets values written by other processes be seen. A missing key yields an
     * empty string.
     */
    private String getAoiDatafromSharedPrefrence(String key) {
        SharedPreferences preferences = AOEHelperUtils.getSharedPreferences(
                getContext(), AOEConfig.AOIDATA, Context.MODE_MULTI_PROCESS);
        return preferences.getString(key, "");
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Uses the default AOECallback when no callback is supplied.
     */
    public static synchronized AOEServiceHelper getInstance(final Context context) {
        if (mAOEServiceHelper == null) {
            mAOEServiceHelper = new AOEServiceHelper(context,new AOECallback());
        }
        return mAOEServiceHelper;
    }
    
    public static synchronized AOEServiceHelper getInstance(Context context,AoiCallback aoiCallback) {
        if (mAOEServiceHelper == null) {
          mAOEServiceHelper = new AOEServiceHelper(context, aoiCallback);
        }
        return mAOEServiceHelper;
    }

    /*
     * 唤起aoi推送 上传数据
     */
    private void initAoiData() {
        // Without an SDK instance this does nothing. Otherwise the first call only marks
        // initialisation done, and every later call posts a "retry init" payload through the SDK.
        if (aoiSdk == null) {
            return;
        }

    if (init_do == false) {
      init_do = true;
    } else {
      String str = "retry init";
      aoiSdk.postData(str.getBytes());
    }
    }

    /*
     * aoi过程辅助函数
     */
    private void initAoiTryFunction() {
        // Refreshes the bind flag from stored state before each start, so a bind recorded by
        // another process is seen.
        bindPostSus = AOEHelperUtils.is_bind_success(getContext());
        boolean result = bindPostSus;
        AoiSDK.start(mContext);
        Log.d(TAG, "=======AoiSDK.start==========");
        // Uses one attempt and schedules tryThread. That runnable removes its own pending
        // callbacks, so overlapping schedules collapse into one.
        tryAoiInitcount--;
        // 25秒后若仍未注册成功则重试
        mHandler.postDelayed(tryThread, 25000);
    }

    /*
     * 初始化aoi过程
     */
    private void initMainParams() {
        // The listener is registered before any post, so results come back to onAoiResult instead
        // of AoiManager's shared-preference fallback.
        initSus = false;
        // 注册广播接收器
        aoiManager = AoiManager.getInstance(getContext());

        aoiManager.registListener(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(mTryConenctReceiver, mFilter);
    isRegisterReceiver = true;
        // 如果注册没成功 那么尝试发注册 获取token
        registerPostSus = AOEHelperUtils.is_reg_success(getContext());
        if (registerPostSus == false) {
            sendAoiToServer(AoiManager.ENDPOINTREQUEST_REG);
        }
    }

    /*
     * 保存信息
     */
    private void putAoiData2SharedPrefrence(String key, String value) {
        // commit writes synchronously, so the flag is on disk before the method returns.
        Editor editor = AOEHelperUtils
                .getSharedPreferences(getContext(), AOEConfig.AOIDATA,
                        Context.MODE_MULTI_PROCESS).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /*
     * 关闭aoipush通信
     */
    public void closeAOIPush() {
         if (isRegisterReceiver){
             try {
                 // unregisterReceiver throws if the receiver is not registered, and that exception
                 // is swallowed.
                 getContext().unregisterReceiver(mTryConenctReceiver);
             }catch (Exception e){
                 
             }
        }
    }

    /*
     * 统计耗时
     */
    public String comPareTime(String newtime, String stemo) {
        // Splits the gap between two "yyyy-MM-dd HH:mm:ss" strings into days, hours, minutes and
        // seconds. For example, a gap of 90061000 ms gives "1天1小时1分1秒". An unparsable input
        // returns "exception".
        String temo = "exception";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = sdf.parse(newtime);
            Date date = sdf.parse(stemo);
            long l = now.getTime() - date.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            temo = day + "天" + hour + "小时" + min + "分" + s + "秒";
        } catch (Exception e) {
        }
        return temo;
    }

    /*
     * 获取现在时间
     */
    public String getNowTime() {
        // Formats the current time in the default time zone, in the same pattern that comPareTime
        // parses.
        String newTime = "exception";
        try {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            newTime = sdf.format(date);
        } catch (Exception e) {
        }
        return newTime;
    }

    /*
     * 初始化
     */
    public synchronized void initAOE() {
        // 对aoi进行初始化,如果失败的话，后面有一个失败重发的机制
        initAoiTryFunction();
        // 另外注册重连广播
        initMainParams();
    }

    public void onInit(int initcode) {
        // Any init code, including a failure code, counts as initialised.
        initSus = true;
    }

    public AoiMessage onNotifyData(int ccid, byte[] msg) {
        return null;
    }

    public void onPostData(int result, byte[] msg) {
    }

    /**
     * Only return code 0 with a non-empty token is acted on; other results wait for a retry.
     */
    public void onRegister(int retcode, String aoiToken) {
        if (null == getContext()) {
            return;
        }
        if (retcode == 0) {
            if (!TextUtils.isEmpty(aoiToken)) {
                // 如果上次保存的token和这次的token一样，就不再发送aoireportbind了，否则再发
                registerSus = true;
                // The latest token is kept for later requests; the saved token is what detects
                // a change.
                if (mAoiToken == null || !mAoiToken.equals(aoiToken)) {
                    mAoiToken = aoiToken;
                }
                // The bind is posted before the token is saved, and the save happens whatever the
                // post's outcome. A token change while the bind is still pending therefore
                // triggers only one further bind.
                String token = AOEHelperUtils.getAoiToken(getContext());
                if (!AOEHelperUtils.is_bind_success(getContext())
                        || !aoiToken.equals(token)) {
                    sendAoiToServer(AoiManager.ENDPOINTREQUEST_BIND);
                    putAoiData2SharedPrefrence("aoi_token", aoiToken);
                }
            }
        }
    }


    /**
     * Called on AoiManager's pool thread. Any successful post, bind included, marks registration
     * as done. Failures clear no flags.
     */
    @Override
    public void onAoiResult(String action, boolean result) {
        if (result) {
            registerPostSus = true;
            putAoiData2SharedPrefrence("query_reg_status", "status_success");
            if (action.equals(AoiManager.ENDPOINTREQUEST_BIND)) {
                bindPostSus = true;
                putAoiData2SharedPrefrence("query_bind_status", "status_success");
            }
        }
    }

    /**
     * Runs on the handler's thread. It stops once a token has arrived or the attempt count reaches
     * zero.
     */
    private Runnable tryThread = new Runnable() {
        public void run() {
            mHandler.removeCallbacks(tryThread);
            if (!registerSus && tryAoiInitcount > 0) {
                initAoiTryFunction();
            }
        }
    };

    private BroadcastReceiver mTryConenctReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloads stored success flags first, so a post that succeeded elsewhere is not
            // repeated.
            if (!bindPostSus) {
                bindPostSus = AOEHelperUtils.is_bind_success(getContext());
            }
            if (!registerPostSus) {
                registerPostSus = AOEHelperUtils.is_reg_success(getContext());
            }

            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (connectBroadcastIgornFirst) {
                        connectBroadcastIgornFirst = false;
                        return;
                    }

          ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
              .getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

          // Nothing is retried while no active network is available.
          if (netInfo != null && netInfo.isAvailable()) {
            // 获取网络连接类型,可用值在ConnectivityManager中，目前只有移动网络(MOBILE)和无线(WIFI)
            String name = netInfo.getTypeName();
            // With a token, only the bind is still needed, unless it already succeeded.
            if (registerSus) {
              // 如果绑定没成功 那么尝试发绑定
              if (bindPostSus) {
                                            return;
                                        }
              sendAoiToServer(AoiManager.ENDPOINTREQUEST_BIND);
            } else {
              // A regained network restores a budget of five starts: one now and up to four timed
              // retries.
              tryAoiInitcount = 5;

              initAoiTryFunction();

              // 如果注册没成功 那么尝试发注册 获取token
              if (registerPostSus) {
                                            return;
                                        }
              sendAoiToServer(AoiManager.ENDPOINTREQUEST_REG);
            }
          }
                } else {
                    if (action.equals(Intent.ACTION_SCREEN_ON)) {
                        if (registerSus) {
                            // 如果绑定没成功 那么尝试发绑定
                            if (bindPostSus) {
                                            return;
                                        }
                            sendAoiToServer(AoiManager.ENDPOINTREQUEST_BIND);
                        } else {
                            tryAoiInitcount = 5;
                            initAoiTryFunction();

                            // 如果注册没成功 那么尝试发注册 获取token
                            if (registerPostSus) {
                                            return;
                                        }
                            sendAoiToServer(AoiManager.ENDPOINTREQUEST_REG);
                        }

                    }
                }
            }
        }
    };

    File sdfile;

    /**
     * Appends the text to sdfile on a new background thread, so the caller never waits on file
     * I/O.
     */
    void write2Sd(final String content) {

        new Thread() {
            public void run() {
                BufferedWriter bw = null;
                try {
                    bw = new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream(sdfile, true)));
                    bw.write(content);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bw != null) {
                            bw.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }



  /**
   * Reads the MOBILE_CHANNEL meta-data and the versionName. The version is read after the channel,
   * so any exception here, including a missing meta-data bundle, leaves both null. Null values are
   * then left out of the request.
   */
  public void sendAoiToServer(String requestID) {
        String version = null;
        String channel = null;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object object = appInfo.metaData.get("MOBILE_CHANNEL");
            if (object != null) {
                channel = object.toString();
            }
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The channel is passed as the request's "from" field. The body is the same for
        // registering and binding; requestID only labels the result.
        String postData = AoiManager.getInstance(mContext).getRegisterAoiJsonObj(mAoiToken, version, channel).toString();

        AoiManager.getInstance(getContext()).aoiPost(requestID, postData);
    }
}
