/*
 * Serves as the base for MCS SDK requests: subclasses implement doRequest and assign callback, and
 * mcsCallback passes each SDK event to CommonMcsCallback before routing it. Success hands the
 * request to onSuccess, and a socket error becomes onWeakNetError. A stateError is dropped with no
 * callback. Any other error or event goes to onError with the server code, or with an empty string
 * when there is none. Nothing is routed while callback is null.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

public abstract class BaseFileOperation implements McsCallback {

    protected Context mContext;
    protected static final String DEVICEID_KEY = "X-DeviceId";


    private static final String TAG = "BaseFileOperation";

    public BaseFileOperation(Context context) {
        this.mContext = context;
    }


    /**
     * Left null by the constructor; subclasses must assign it before results arrive, or
     * mcsCallback reports nothing.
     */
    protected BaseFileCallBack callback;

    public interface BaseFileCallBack {
        void onWeakNetError(Object message);    //弱网

        void onSuccess(Object result);

        void onError(Object error);            //返回error Code
    }


    public abstract void doRequest();

    @Override
    public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
        CommonMcsCallback.handle(o, mcsRequest, mcsEvent, mcsParam);
        if (callback != null) {

            switch (mcsEvent) {
                case success:
                    doSuccess(mcsRequest);
                    break;
                case error:
                    // A stateError returns early, so neither onError nor onWeakNetError fires for
                    // it.
                    if (mcsRequest != null && mcsRequest.result != null && mcsRequest.result.mcsError == McsError.stateError) {
                        return 0;
                    } else if (mcsRequest != null && mcsRequest.result != null && mcsRequest.result.mcsError == McsError.SocketError) {
                        doError(true, mcsRequest);
                    } else {
                        doError(false, mcsRequest);
                    }
                    break;
                default:
                    doError(false, mcsRequest);
                    break;
            }
        }
        return 0;
    }

    protected void doSuccess(McsRequest mcsRequest) {
        if (callback != null) {
            callback.onSuccess(mcsRequest);
        }
    }

    /**
     * Must be called with callback non-null on the weak-network path. A non-weak error without an
     * mcsCode is reported to onError with an empty code.
     */
    protected void doError(boolean isWeakNet, McsRequest mcsRequest) {
        if (isWeakNet) {
            callback.onWeakNetError("");
        } else if (mcsRequest != null && mcsRequest.result != null && mcsRequest.result.mcsCode != null) {
            String mcsCode = mcsRequest.result.mcsCode;
            LogUtil.w(TAG, "httpCode = " + mcsRequest.result.httpCode + "; mcsCode = " + mcsRequest.result.mcsCode + ":" + mcsRequest.result.mcsDesc);
            callback.onError(mcsCode);
        } else if (callback != null) {
            callback.onError("");
        }
    }
}
