/*
 * Sends a batch of log strings to the server's ILog endpoint as an XML request from a background
 * task and reports the outcome to an optional callback. doInBackground puts the params into a
 * request object and builds headers from the current account and token. It then hands the body to
 * the shared network client with an okhttp callback. Success is reported only when the response
 * body parses and its result code equals the success constant. A parse failure, a network failure,
 * an exception while building the request, or cancelling the task all report fail.
 */
package com.chinamobile.mcloud.sdk.base.record.core;

import android.os.AsyncTask;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.CloudSdkBaseUrlConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.recordilog.RecordILogExReq;
import com.chinamobile.mcloud.sdk.base.data.recordilog.RecordILogExRsp;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.XmlUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CloudSdkRecordUpload extends AsyncTask<String, Void, Void> {

    private static final String TAG = "CloudSdkRecordUpload";

    /**
     * May be null; every path that reports a result checks it before calling.
     */
    private Callback callback;

    public CloudSdkRecordUpload(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(String... params) {
        Logger.d(TAG, "埋点--> 数据统计上报开始");
        try {
            RecordILogExReq req = new RecordILogExReq();
            // Each string passed to execute becomes one log entry, in order; calling with no
            // arguments sends an empty array.
            req.logs = params;
            String body = req.getBody();
            // If no user info is available, the getAccount call below throws, and the outer catch
            // turns that into fail.
            UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
            String url = CloudSdkBaseUrlConfig.BASE_URL_OSE + "richlifeApp/devapp/ILog";
            Map<String, String> headers = NetworkUtil.constructXMLHeaderWithID(userInfo.getAccount(), userInfo.getToken());
            Logger.d(TAG, "埋点--> 上报接口参数XML：");
            Logger.printXml(this.getClass().getSimpleName() + "埋点", body);
            // The outcome is delivered through these okhttp callbacks, not through the task's
            // return value, which is always null.
            CloudSdkBaseNetWork.getInstance().requestXml("", url, body, headers, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Logger.e(TAG, "埋点上报失败  ╥﹏╥");
                    if (callback != null) {
                        callback.fail();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    RecordILogExRsp rsp = null;
                    try {
                        // Any exception while reading or parsing the body leaves rsp null, which
                        // falls through to the fail branch below.
                        rsp = XmlUtil.xml2Object(response.body().string(), RecordILogExRsp.class);
                    } catch (Exception e) {
                        Logger.e(TAG, "埋点上报失败  ╥﹏╥");
                    }
                    if (rsp != null && rsp.resultCode == Constant.XML_RESULT_CODE_SUCCESS) {
                        Logger.d(TAG, "埋点上报成功  （￣︶￣）↗");
                        if (callback != null) {
                            callback.success();
                        }
                    } else {
                        if (callback != null) {
                            callback.fail();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures before the request is handed over, such as building the body,
            // reading account info or creating headers.
            if (callback != null) {
                callback.fail();
            }
        }
        return null;
    }

    @Override
    protected void onCancelled() {

        if (callback != null) {
            callback.fail();
        }

        super.onCancelled();
    }

    /**
     * Package-private, so only classes in this package can supply a callback.
     */
    interface Callback {
        void success();

        void fail();
    }
}
