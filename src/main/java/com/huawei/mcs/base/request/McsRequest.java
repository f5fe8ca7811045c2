package com.huawei.mcs.base.request;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.api.patch.IHttpRequest;
import com.huawei.mcs.api.patch.Request;
import com.huawei.mcs.api.patch.SimpleHttpCallback;
import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.ConfigUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.Constant;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.constant.McsResult;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.state.McsStateManager;
import com.huawei.mcs.cloud.trans.util.NetworkUtil;
import com.huawei.mcs.util.McsResponseResultParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;
import com.okhttp3.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * McsRequest is the base class of the MCS http requests
 *
 */
public abstract class McsRequest extends SimpleHttpCallback {
    private static final String TAG = McsRequest.class.getSimpleName();

    /**
     * invoker of McsRequest
     */
    public Object invoker;

    /**
     * eventID of McsRequest
     */
    public String eventID;

    /**
     * callback of McsRequest
     */
    public McsCallback callback;

    /**
     * current status of McsRequest
     */
    public McsStatus status;

    /**
     * current request ID of McsRequest
     */
    public int curReqestID;

    /**
     * result of McsRequest
     */
    public McsResult result = new McsResult();

    /**
     * binary data of McsRequest
     */
    public byte[] byteData;

    /**
     * raw response text of McsRequest
     */
    public String mcsResponse;

    /**
     * http Response
     */
    public Response response;

    /**
     * Http Client
     */
    public HttpClient mHttpClient;

    /**
     * McsRequest sends local path
     */
    public String mLocalPath;

    /**
     * Http Request
     */
    public Request mHttpRequest;

    /**
     * Http request URL
     */
    public String mRequestURL;

    /**
     * http request body
     */
    public String mRequestBody;

    /**
     * Http request Header
     */
    public Map<String, String> mRequestHeadMap = new HashMap<String, String>();

    /**
     * HTTP request method.
     */
    public String mRequestMethod;

    public AtomicInteger count = new AtomicInteger();

    public McsRequest(Object inv, McsCallback callback) {
        init(inv, callback);
    }

    public void init(Object inv, McsCallback callback) {
        // A null status means a fresh request, so no state check is done the first time.
        if (null != status && !McsStateManager.matchState(Constant.McsOperation.init, status)) {
            // whether print the tip of state error
            if (ConfigUtil.isNeedReportConflictStatus()) {
                result.mcsError = McsError.stateError;
                result.mcsDesc = "current state is " + status + ", can't init()";
                Logger.e(TAG, result.mcsDesc);
                // Uses the callback from before re-init, so on the first call from the constructor
                // the callback field would still be null.
                this.callback.mcsCallback(invoker, this, McsEvent.error, null);
                return;
            }
            // cancel the current request before re-initializing it
            cancel();
        }
        invoker = inv;
        this.callback = callback;
        status = McsStatus.waitting;
    }

    public void send() {
        // check whether matches the action
        if (!McsStateManager.matchState(Constant.McsOperation.start, status)) {
            // whether print the tip of state error
            if (ConfigUtil.isNeedReportConflictStatus()) {
                result.mcsError = McsError.stateError;
                result.mcsDesc = "current state is " + status + ", can't send()";
                Logger.e(TAG, result.mcsDesc);
                callback.mcsCallback(invoker, this, McsEvent.error, null);
            }
            return;
        }
        status = McsStatus.running;

        try {
            //prepare client, url, method, headers and body
            preSend();

            //createHttpRequest
            mHttpRequest = createHttpRequest();

            //hand the request to the http client
            if (mHttpClient == null) {
                throw (new McsException(McsError.McsError, "httpClient is null", 0));
            }
            curReqestID = mHttpClient.addRequest(mHttpRequest, new TepCallback(this));
            // Headers are cleared after each send, so extra headers from addRequestHead last for
            // one send only and a retry rebuilds them.
            mRequestHeadMap.clear();
            Logger.d(TAG, "MCSRequestID, send, requestID = " + curReqestID + "; url = " + mRequestURL + "; body = " + mRequestBody);
        } catch (McsException e) {
            // Any failure while preparing turns into a failed status and an error callback;
            // nothing is thrown to the caller.
            status = McsStatus.failed;
            result.mcsError = e.mcsError;
            result.mcsDesc = e.getMessage();
            mRequestHeadMap.clear();
            Logger.e(TAG, "McsException occurs, e = " + e.getMessage());
            callback.mcsCallback(invoker, this, McsEvent.error, null);
        }

    }

    public void sendWait(int timeout) {
        send();

        try {
            // Waits on count, which send does not change here, so a zero count returns at once.
            waitForResult(timeout, mHttpRequest, false);
        } catch (InterruptedException e) {
            status = McsStatus.failed;
            result.mcsError = McsError.Timeout;
            result.mcsDesc = e.getMessage();
            Logger.e(TAG, "McsException occurs, e = " + e.getMessage());
            callback.mcsCallback(invoker, this, McsEvent.error, null);
        }
    }

    public void cancel() {
        if (!McsStateManager.matchState(Constant.McsOperation.cancel, status)) {
            // whether print out the tip for state error
            if (ConfigUtil.isNeedReportConflictStatus()) {
                result.mcsError = McsError.stateError;
                result.mcsDesc = "current state is " + status + ", can't cancel()";
                Logger.e(TAG, result.mcsDesc);
                callback.mcsCallback(invoker, this, McsEvent.error, null);
            }
            return;
        }
        // The status becomes canceled even when no client was set and nothing is cancelled.
        status = McsStatus.canceled;

        if (mHttpClient != null) {
            Logger.d(TAG, "MCSRequestID, cancel, requestID = " + curReqestID);
            mHttpClient.cancelRequest(curReqestID);
            // Resets count so any sendWait loop stops waiting.
            count.set(0);
        }
    }

    /**
     * function to add the second headers
     *
     * @param head headers to add
     */
    public void addRequestHead(Map<String, String> head) {
        if (head != null) {
            // Later keys replace earlier ones; setRequestHead runs afterwards during send and
            // overrides the same keys.
            mRequestHeadMap.putAll(head);
        }
    }

    protected Request createHttpRequest() throws McsException {
        if (mRequestURL == null) {
            throw (new McsException(McsError.IllegalInputParam, "requestURL is null", 0));
        }
        final Request request = new Request();
        request.setRequestUrl(mRequestURL);
        request.setRequestMethod(mRequestMethod);
        Iterator<Entry<String, String>> i = mRequestHeadMap.entrySet().iterator();
        while (i.hasNext()) {
            Entry<String, String> entry = i.next();
            request.addRequestProperty(entry.getKey(), entry.getValue());
        }
        if (mRequestBody != null) {
            // getBytes uses the platform default charset.
            request.setBody(mRequestBody.getBytes());
            //if gzip switch is on and pack body size > 2KB, then use gzip to compress.
            if (McsConfig.getObjectConvert("Mcs_GZip_Request", true) && request.getBody().length > 2048) {
                request.setWriteWithGzip(true);
            }
        }
        // Throws NumberFormatException if the buffer size setting is missing or not a number.
        request.setSocketBufferSize(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")));

        return request;
    }

    /**
     * hook for inspecting the http request head
     *
     * @param request http request
     * @return result code, 0 by default
     */
    protected int parseHttpReqHead(com.huawei.mcs.api.patch.IHttpRequest request) {
        return 0;
    }

    /**
     * add head info
     *
     * @throws McsException
     */
    protected void setRequestHead() throws McsException {
        //configure for gzip switch
        if (McsConfig.getObjectConvert("Mcs_GZip_Request", true)) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }

        //---application_release----
        String appRelease = McsConfig.get("mcs_application_release");
        if (StringUtil.isNullOrEmpty(appRelease)) {
            // A missing release value is sent as "000" so the header is always present.
            appRelease = "000";
        }
        mRequestHeadMap.put("x-MM-Source", appRelease);

        //---app channelSrc----
        String AppChannel = McsConfig.get("AppChannel");
        mRequestHeadMap.put("x-huawei-channelSrc", AppChannel);

        //---App Net Type----
        try {
            int netType = NetworkUtil.getNetType(McsRuntime.getContext());
            // Zero is taken as no known network type and the header is left out.
            if (netType != NetworkUtil.NET_TYPE_NONE) {
                mRequestHeadMap.put("x-NetType", String.valueOf(netType));
            }
        } catch (Exception e) {
            Logger.e(TAG, "getNetType error:", e);
        }

        // for all the post headers
        mRequestHeadMap.put("Accept", "text/html,application/xhtml+xml,application/xml;");
        mRequestHeadMap.put("Accept-Charset", "UTF-8");
        mRequestHeadMap.put("Connection", "keep-alive");

        String userAgent = McsConfig.get("hiCloud_X_UserAgent");
        mRequestHeadMap.put("x-UserAgent", userAgent);
        mRequestHeadMap.put("x-clientDeviceInfo", McsConfig.get("DEVICE_INFO"));
    }

    protected String getRequestMethod() throws McsException {
        return "POST";
    }

    protected abstract String getRequestUrl() throws McsException;

    protected abstract String getRequestBody() throws McsException;

    protected abstract HttpClient getHttpClient() throws McsException;

    /**
     * pre handle before http Send, collect client, url, method, headers and body
     *
     * @throws McsException
     */
    private void preSend() throws McsException {
        //get HTTP client
        mHttpClient = getHttpClient();
        //get URL
        mRequestURL = getRequestUrl();
        //get requestMethod
        mRequestMethod = getRequestMethod();
        // add the head info
        setRequestHead();
        //get RequestBody
        mRequestBody = getRequestBody();
    }

    /**
     * wait request finished while unpause, cancel failed or request finished
     *
     * @param timeout timeout
     * @param request request
     * @param pause   if pause requested
     * @return wait for request finished
     * @throws InterruptedException InterruptedException occurs
     */
    private boolean waitForResult(int timeout, IHttpRequest request, boolean pause) throws InterruptedException {
        long endtime = System.currentTimeMillis() + timeout;
        // Polls every 100 ms while count is not zero; on timeout it pauses or cancels the request
        // by id and returns false.
        while (count.get() != 0) {
            Thread.sleep(100L);
            // time out
            if (System.currentTimeMillis() > endtime) {
                if (pause) {
                    mHttpClient.pauseRequest(request.getRequestID());
                } else {
                    mHttpClient.cancelRequest(request.getRequestID());
                }

                return false;
            }
        }
        return true;
    }

    public void parseResult() {
        McsResponseResultParser parser = new McsResponseResultParser();
        String[] results = parser.doParse(mcsResponse);
        // Only fields the parser returned are copied, so earlier values stay when one is null.
        if (results[0] != null) {
            result.mcsCode = results[0];
        }
        if (results[1] != null) {
            result.mcsDesc = results[1];
        }
    }

    /**
     * do error for different errorcode
     *
     * @return result code
     */
    abstract protected int onError();

    /**
     * do success for different success code
     *
     * @return result code
     */
    abstract protected int onSuccess();

}
