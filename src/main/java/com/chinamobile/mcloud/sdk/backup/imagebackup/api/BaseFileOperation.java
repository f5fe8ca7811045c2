/*
 * Base for cloud file requests: subclasses send their request in doRequest, and this class, as the
 * McsCallback, routes the outcome to a BaseFileCallBack. Every event is first passed to
 * CommonMcsCallback.handle, and only afterwards, when callback is set, turned into onSuccess,
 * onWeakNetError or onError.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.api;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.bean.CommonMcsCallback;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.tep.utils.Logger;

public abstract class BaseFileOperation implements McsCallback {
    private static final String TAG = "BaseFileOperation";
    protected Context mContext;
    protected BaseFileCallBack callback;
    protected static final String DEVICEID_KEY = "X-DeviceId";

    public abstract void doRequest();

    public BaseFileOperation(Context context){
        mContext = context;
    }

    @Override
    public int mcsCallback(Object taskInfo, McsRequest request, McsEvent event, McsParam param) {
        CommonMcsCallback.handle(taskInfo, request, event, param);
        if (null == callback) {
            return 0;
        }
        // A stateError result ends handling with no callback, SocketError is reported as a
        // weak-network error, and other errors or any event besides success or error go to
        // onError. The return value is 0 on every path.
        switch (event) {
            case success:
                doSuccess(request);
                break;

            case error:
                if (null != request && null != request.result
                        && request.result.mcsError == McsError.stateError) break;
                if (null != request && null != request.result
                        && request.result.mcsError == McsError.SocketError) {
                    doError(true, request);
                } else {
                    doError(false, request);
                }
                break;

            default:
                doError(false, request);
                break;
        }

        return 0;
    }

    protected void doSuccess(McsRequest request) {
        if (null != callback) {
            callback.onSuccess(request);
        }
    }

    /**
     * callback is not null-checked here; mcsCallback guards it, but a subclass calling doError
     * directly must set callback first.
     */
    protected void doError(boolean isWeakNetError, McsRequest request) {
        if (isWeakNetError) {
            callback.onWeakNetError("");
            return;
        } else {
            // With no result or mcsCode, a non-network error is reported with an empty code.
            if (null != request && null != request.result && null != request.result.mcsCode) {
                String errorCode = request.result.mcsCode;
                Logger.w(TAG,"httpCode = " + request.result.httpCode + "; mcsCode = " + request.result.mcsCode + ":" + request.result.mcsDesc);
                callback.onError(errorCode);
            } else {
                callback.onError("");
            }
        }
    }

    public interface BaseFileCallBack {
        void onSuccess(Object data);

        void onError(Object data);

        void onWeakNetError(Object data);
    }
}
