/*
 * Bridges HTTP transfer callbacks to an McsOperation: each callback writes the operation's status
 * or result fields and, where an event is due, reports it through mcsOperation.mcsCallback with
 * mInvoker. A response first passes onResponseCode, which accepts only 200, 206 and 302; any other
 * code is thrown as UnsupportedHttpCodeException and ends up in onError. onResult reads and parses
 * the body and picks success or error from the parsed result code. onError sorts the throwable
 * into an McsError category unless the operation was already canceled, and onProcess forwards byte
 * counts as progress events.
 */
package com.huawei.mcs.cloud.trans.operation.callback;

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
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.util.McsResponseResultParser;
import com.huawei.tep.utils.Logger;
import com.okhttp3.Response;

public class TransTepCallback extends SimpleHttpCallback {
	
	private static final String TAG = "TransTepCallback";
	
	/**
	 * Operation shared with the caller, read and written by every callback here; it is not
	 * null-checked, so it must be non-null before any callback fires.
	 */
	private McsOperation mcsOperation;
	
	public TransTepCallback(McsOperation mcsOperation) { 
		this.mcsOperation = mcsOperation;
	}
	
	@Override
	public void onResponseCode(IHttpRequest request, Response response) throws UnsupportedHttpCodeException {
		int code = response.code();
		// Only 200, 206 (partial content, as for ranged transfers) and 302 pass; for example a 404
		// throws here, and onError then stores "404" as httpCode and sets HttpError.
		if ((code != 200) && (code != 206) && (code != 302)) {
			throw new UnsupportedHttpCodeException(response.code());
		}
		
		// Reached only for accepted codes, so a rejected code is recorded by onError instead.
		mcsOperation.result.httpCode = String.valueOf(response.code());
	}
	
	@Override
    public void onStart(IHttpRequest request) {
        Logger.i(TAG, "onStart");
        super.onStart(request);
        mcsOperation.status = McsStatus.running;
    }

    @Override
    public void onError(IHttpRequest request, Throwable exception) {
    	Logger.e(TAG, "onError, requestID = " + request.getRequestID());
    	if (HttpConfig.needWriteLog(Log.ERROR)) {
    	    Logger.e(TAG, exception);
    	}
        
    	// Errors that arrive after a cancel are only logged: no error event is sent, and status
    	// and result stay as they are.
    	if (mcsOperation.status == McsStatus.canceled) {
    	    Logger.e(TAG, "onError, event = error, curStatus = canceled");
    	    return;
    	}
    	
    	// A null throwable is reported as sdkInnerError with mcsDesc left unchanged, since there
    	// is no message to copy.
    	if (exception == null) {
			mcsOperation.result.mcsError = McsError.sdkInnerError;
			mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.error, null);
			return;
		}
    	
    	// The first matching branch wins: rejected HTTP code, then no response, then socket-level
    	// failures, then bad parameters, and anything else is sdkInnerError.
    	if (exception instanceof UnsupportedHttpCodeException) {
            Logger.e(TAG, "onError, event = error, UnsupportedHttpCodeException");
            mcsOperation.result.httpCode = String.valueOf(((UnsupportedHttpCodeException) exception).getHttpCode());
            mcsOperation.result.mcsError = McsError.HttpError;
        } else if (isHttpNoResponseError(exception)) {
            Logger.e(TAG, "onError, event = error, NoResponse");
            mcsOperation.result.mcsError = McsError.NoResponse;
        } else if (isSocketError(exception)) {
            Logger.e(TAG, "onError, event = error, isSocketError");
            mcsOperation.result.mcsError = McsError.SocketError;
        } else if(exception instanceof TepParamErrorException){
            Logger.e(TAG, "onError, event = error, TepParamErrorException");
            mcsOperation.result.mcsError = McsError.IllegalInputParam;
        } else{
            Logger.e(TAG, "onError, event = error, sdkInnerError");
            mcsOperation.result.mcsError = McsError.sdkInnerError;
        }
        // The message of the classified throwable replaces any earlier mcsDesc and may be null.
        mcsOperation.result.mcsDesc = exception.getMessage();
    	mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.error, null);
    }

    @Override
    public void onFinish(IHttpRequest request) {
        Logger.i(TAG, "onFinish");
        super.onFinish(request);
    }

    @Override
    public void onPause(IHttpRequest request) {
        Logger.i(TAG, "onPause");
    }

    @Override
    public void onCancel(IHttpRequest request) {
        Logger.d(TAG, "onCancel");
        super.onCancel(request);
    }

    @Override
    public void onProcess(IHttpRequest request, long totalByteCount, long processedByteCount) {
        Logger.d(TAG, "onProcess");
        McsParam mcsParam = new McsParam();
        // Processed bytes come first, then the total; for example 512 of 2048 bytes sends
        // paramLong {512, 2048}.
        mcsParam.paramLong = new long[] { processedByteCount, totalByteCount };
        mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.progress, mcsParam);
    }

    @Override
    public void onResult(IHttpRequest request, Response response) {
        byte[] bytes;
        try {
            // If the body cannot be read, the failure is reported through onError and the method
            // returns.
            bytes = response.body().bytes();
        } catch (Throwable ex) {
            ex.printStackTrace();
            onError(request, ex);
            return;
        }
        // With no body, success is reported only for 200, 206 or 302; any other code returns
        // without sending any event.
        if (bytes == null) {
            Logger.d(TAG, "onResult(), response.getBytes() = null");
            if ((response.code() == 200) || (response.code() == 206) || (response.code() == 302)) {
            	mcsOperation.status = McsStatus.succeed;
                mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.success, null);
            }

            return;
        }
        // The body is decoded with the platform default charset, here for logging and again below
        // for parsing.
        Logger.d(TAG, "onResult(), response = " + new String(bytes));
        // parse response info
        McsResponseResultParser parser = new McsResponseResultParser();
        // Index 0 holds the result code and index 1 the description; a null entry leaves the
        // earlier value in result untouched.
        String[] result = parser.doParse(new String(bytes));
        if (result[0] != null) {
            mcsOperation.result.mcsCode = result[0];
        }
        if (result[1] != null) {
            mcsOperation.result.mcsDesc = result[1];
        }
        // Any code other than MCS_RESULT_SUCCESS marks the operation failed with McsError and
        // sends an error event.
        if (mcsOperation.result.mcsCode != null) {
            if (!mcsOperation.result.mcsCode.equals(ResultCode.MCS_RESULT_SUCCESS)) {
                mcsOperation.result.mcsError = McsError.McsError;
                mcsOperation.status = McsStatus.failed;
                mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.error, null);
            } else {
                mcsOperation.status = McsStatus.succeed;
                mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.success, null);
            }
        } else {
            // A body with no result code, and no code stored earlier, counts as success.
            mcsOperation.status = McsStatus.succeed;
            mcsOperation.mcsCallback(mcsOperation.mInvoker, null, McsEvent.success, null);
        }
    }

    /**
     * @param ex
     * @return see if there is a Socket error based on the exception thrown.
     */
    private boolean isSocketError(Throwable ex) {
        // Matching is by exact class name, so subclasses of these types that are not listed are
        // not treated as socket errors.
        String className = ex.getClass().getName();
        Logger.d(TAG, "isSocketError name:" + className);
        if ("java.net.ConnectException".equals(className)
                || "java.net.SocketException".equals(className)
                || "java.net.SocketTimeoutException".equals(className)
                
                || "org.apache.http.conn.ConnectTimeoutException".equals(className)
                || "org.apache.http.conn.ConnectionPoolTimeoutException".equals(className)
                || "org.apache.http.conn.HttpHostConnectException".equals(className)
                || "org.apache.http.ConnectionClosedException".equals(className)
                
                || "ch.boye.httpclientandroidlib.conn.HttpHostConnectException".equals(className)
                || "ch.boye.httpclientandroidlib.conn.ConnectionPoolTimeoutException".equals(className)
                || "ch.boye.httpclientandroidlib.conn.ConnectTimeoutException".equals(className)
                || "ch.boye.httpclientandroidlib.ConnectionClosedException".equals(className)
                
                || "java.io.EOFException".equals(className)
                || "java.io.IOException".equals(className)
                
                || "java.net.UnknownHostException".equals(className)) {
            return true;
        }
        return false;
    }

    /**
     * @param ex
     * @return see if there is a HttpNoResponse error based on the exception thrown.
     */
    private boolean isHttpNoResponseError(Throwable ex) {
        // Also an exact-name match; only these two NoHttpResponseException types count, and
        // onError tests them before the socket list.
        String className = ex.getClass().getName();
        Logger.d(TAG, "isHttpNoResponseError name:" + className);
        if ("ch.boye.httpclientandroidlib.NoHttpResponseException".equals(className)
                || "org.apache.http.NoHttpResponseException".equals(className)) {
            return true;
        }
        return false;
    }
}
