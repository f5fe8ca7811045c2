/*
 * Turns HTTP-layer lifecycle events into state changes on an McsRequest, and passes success, error
 * or progress events on to that request's callback along with its invoker. onStart marks the
 * request running and onCancel marks it canceled. onError checks the canceled status first, so a
 * failure that arrives after a cancel is dropped silently; otherwise it maps the throwable to an
 * McsError category. onResult reads the whole body, lets the request parse it, and chooses success
 * or error from the parsed result code. The callback writes straight into the request's status,
 * result and data fields, so the request and this callback share that state.
 */
package com.huawei.mcs.base.request;

import android.util.Log;

import com.huawei.mcs.api.patch.HttpConfig;
import com.huawei.mcs.api.patch.IHttpRequest;
import com.huawei.mcs.api.patch.SimpleHttpCallback;
import com.huawei.mcs.api.patch.exception.TepParamErrorException;
import com.huawei.mcs.api.patch.exception.UnsupportedHttpCodeException;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.constant.ResultCode;
import com.huawei.tep.utils.Logger;
import com.okhttp3.Response;

public class TepCallback extends SimpleHttpCallback {
    private static final String TAG = "TepCallback";

    /**
     * Every handler reads and writes this request's public fields, so it must be non-null before
     * any event arrives.
     */
    private McsRequest mcsReqest;

    public TepCallback(McsRequest mcsReqest) {
        this.mcsReqest = mcsReqest;
    }

    @Override
    public void onResponseCode(IHttpRequest request, Response response) throws UnsupportedHttpCodeException {
        super.onResponseCode(request, response);
    }

    @Override
    public void onStart(IHttpRequest request) {
        Logger.d(TAG, "onStart, requestID = " + request.getRequestID() + " request.getRequestUrl = " + request.getRequestUrl());
        super.onStart(request);
        // onError reads this status to tell a failed request from a canceled one.
        mcsReqest.status = McsStatus.running;
    }

    @Override
    public void onError(IHttpRequest request, Throwable e) {
        // The null checks keep logging from failing when the layer reports an error without a
        // request object.
        Logger.e(TAG, "onError, requestID = " + (null == request ? "" : request.getRequestID()) + " url:" + (null == request ? "" : request.getRequestUrl()));
        if (HttpConfig.needWriteLog(Log.ERROR)) {
            Logger.e(TAG, "get error " + Log.getStackTraceString(e));
        }

        // Cancel wins over every error: once onCancel has set canceled, later errors are only
        // logged, and no status change or callback follows.
        if (mcsReqest.status==McsStatus.canceled) {
            Logger.e(TAG, "onError, event = error, curStatus = canceled requestID = " +  (null == request ? "" : request.getRequestID()));
            return;
        } else if (e == null) {
            mcsReqest.onError();
            mcsReqest.result.mcsError = McsError.sdkInnerError;
            mcsReqest.status = McsStatus.failed;
            if (mcsReqest.callback != null) {
                mcsReqest.callback.mcsCallback(mcsReqest.invoker, mcsReqest, McsEvent.error, null);
            }
            return;
        } else if (e instanceof  UnsupportedHttpCodeException) {
            mcsReqest.result.httpCode = String.valueOf(((UnsupportedHttpCodeException)e).getHttpCode());
            mcsReqest.result.mcsError = McsError.HttpError;
            Logger.e(TAG, "onError, event = error, UnsupportedHttpCodeException,requestID = " + (null == request ? "" : request.getRequestID()) + " httpError " + mcsReqest.result.mcsError + " http code " + mcsReqest.result.httpCode);
        } else if (isHttpNoResponseError(e)) {
            Logger.e(TAG, "onError, event = error, NoResponse");
            mcsReqest.result.mcsError = McsError.NoResponse;
        } else if (isSocketError(e)) {
            Logger.e(TAG, "onError, event = error, isSocketError requestID = " + (null == request ? "" : request.getRequestID()), e);
            mcsReqest.result.mcsError = McsError.SocketError;
        }else if (e instanceof TepParamErrorException) {
            Logger.e(TAG, "onError, event = error, TepParamErrorException");
            mcsReqest.result.mcsError = McsError.IllegalInputParam;
        } else {
            Logger.e(TAG, "onError, event = error, sdkInnerError,requestID = " + (null == request ? "" : request.getRequestID()), e);
            mcsReqest.result.mcsError = McsError.sdkInnerError;
        }
        // The classified branches meet here, so each of them ends with the same onError hook,
        // failed status and error event.
        mcsReqest.onError();
        mcsReqest.status = McsStatus.failed;

        if (mcsReqest.callback != null) {
            mcsReqest.callback.mcsCallback(mcsReqest.invoker, mcsReqest, McsEvent.error, null);
        }
    }

    @Override
    public void onFinish(IHttpRequest request) {
        Logger.d(TAG, "onFinish, requestID = " +  (null == request ? "" : request.getRequestID()));
        super.onFinish(request);
    }

    @Override
    public void onPause(IHttpRequest request) {
        Logger.d(TAG, "onPause, requestID = " +  (null == request ? "" : request.getRequestID()));
    }

    @Override
    public void onCancel(IHttpRequest request) {
        Logger.d(TAG, "onCancel, requestID = " +  (null == request ? "" : request.getRequestID()));
        super.onCancel(request);
        // Setting canceled after the superclass call is what makes a later onError return early.
        mcsReqest.status = McsStatus.canceled;
    }

    @Override
    public void onProcess(IHttpRequest request, long totalLen, long currLen) {
        Logger.d(TAG, "onProcess, requestID = " +  (null == request ? "" : request.getRequestID()) + ", currLen = " + currLen + ", totalLen = " + totalLen);
        McsParam param = new McsParam();
        // Progress travels as a two-element array, current bytes first and then total, for example
        // {4096, 10000}.
        param.paramLong = new long[]{currLen, totalLen};

        if (mcsReqest.callback != null) {
            mcsReqest.callback.mcsCallback(mcsReqest.invoker, mcsReqest, McsEvent.progress, param);
        }
        Logger.d(TAG, "onProcess finish,  requestID = " +  (null == request ? "" : request.getRequestID()) + ", currLen = " + currLen + ", totalLen = " + totalLen);
    }

    @Override
    public void onResult(IHttpRequest request, Response response) {
        Logger.d(TAG, "onResult, requestID = " +  (null == request ? "" : request.getRequestID()));

        mcsReqest.response = response;
        try {
            // If reading the body throws, the stack trace is printed and byteData keeps the value
            // it already had.
            mcsReqest.byteData = response.body().bytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no bytes to parse, only the response headers are read and the request is reported
        // as succeeded.
        if (mcsReqest.byteData == null) {
            Logger.d(TAG, "onResult(), response.getBytes() = null");
            mcsReqest.parseHttpReqHead(request);
            mcsReqest.onSuccess();
            mcsReqest.status = McsStatus.succeed;
            if (mcsReqest.callback != null) {
                mcsReqest.callback.mcsCallback(mcsReqest.invoker, mcsReqest, McsEvent.success, null);
            }

            return;
        }

        // Decoded with the platform default charset, and kept as text for parseResult and for
        // logging.
        mcsReqest.mcsResponse = new String(mcsReqest.byteData);
        Logger.d(TAG, "onResult, mcsResponse = " + mcsReqest.mcsResponse);

        // parseResult is expected to fill result.mcsCode and mcsDesc, and the branches below
        // depend on them.
        mcsReqest.parseResult();

        // A missing result code counts as success, the same as an explicit success code.
        if (mcsReqest.result.mcsCode == null) {
            mcsReqest.parseHttpReqHead(request);
            mcsReqest.onSuccess();
            if (mcsReqest.callback != null) {
                mcsReqest.status = McsStatus.succeed;
                mcsReqest.callback.mcsCallback(mcsReqest.invoker, mcsReqest, McsEvent.success, null);
            }
        } else if (mcsReqest.result.mcsCode.equals(ResultCode.MCS_RESULT_SUCCESS)) {
            Logger.d(TAG, "onResult, success");
            mcsReqest.parseHttpReqHead(request);
            mcsReqest.onSuccess();
            if (mcsReqest.callback != null) {
                mcsReqest.status = McsStatus.succeed;
                mcsReqest.callback.mcsCallback(mcsReqest.invoker, mcsReqest, McsEvent.success, null);
            }
        } else if (!mcsReqest.result.mcsCode.equals(ResultCode.MCS_RESULT_SUCCESS)) {
            Logger.e(TAG, "onResult,mcs error,requestID = " +  (null == request ? "" : request.getRequestID()) + " mcsCode: " + mcsReqest.result.mcsCode + " mcsDesc: " + mcsReqest.result.mcsDesc);
            mcsReqest.onError();
            mcsReqest.result.mcsError = McsError.McsError;
            if (mcsReqest.callback != null) {
                mcsReqest.status = McsStatus.failed;
                mcsReqest.callback.mcsCallback(mcsReqest.invoker, mcsReqest, McsEvent.error, null);
            }
        }
    }

    // Matched by class name so that the optional HTTP client libraries need not be on the classpath
    private boolean isSocketError(Throwable e) {
        // Only the exact runtime class is compared, so a subclass of a listed exception is not
        // counted as a socket error.
        String name = e.getClass().getName();
        Logger.d("TepCallback", "isSocketError name:" + name);

        return "java.net.ConnectException".equals(name)
                || "java.net.SocketException".equals(name)
                || "java.net.SocketTimeoutException".equals(name)
                || "org.apache.http.conn.ConnectTimeoutException".equals(name)
                || "org.apache.http.conn.ConnectionPoolTimeoutException".equals(name)
                || "org.apache.http.conn.HttpHostConnectException".equals(name)
                || "org.apache.http.ConnectionClosedException".equals(name)
                || "ch.boye.httpclientandroidlib.conn.HttpHostConnectException".equals(name)
                || "ch.boye.httpclientandroidlib.conn.ConnectionPoolTimeoutException".equals(name)
                || "ch.boye.httpclientandroidlib.conn.ConnectTimeoutException".equals(name)
                || "ch.boye.httpclientandroidlib.ConnectionClosedException".equals(name)
                || "java.io.EOFException".equals(name)
                || "java.io.IOException".equals(name)
                || "java.net.UnknownHostException".equals(name);
    }

    /**
     * The check is by exact class name, so either HTTP client library may be absent at runtime.
     */
    private boolean isHttpNoResponseError(Throwable e) {
        String name = e.getClass().getName();

        Logger.d(TAG, "isHttpNoResponseError name:" + name);
        return "ch.boye.httpclientandroidlib.NoHttpResponseException".equals(name)
                || "org.apache.http.NoHttpResponseException".equals(name);

    }

}
