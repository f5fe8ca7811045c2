/*
 * Base callback whose lifecycle hooks do nothing, so subclasses override only what they need;
 * onResponseCode accepts only statuses 200 to 299 and onError logs the throwable.
 */
package com.huawei.mcs.api.patch;

import com.huawei.mcs.api.patch.exception.UnsupportedHttpCodeException;
import com.huawei.tep.utils.Logger;
import com.okhttp3.Response;

/**
 * @Description: http请求回调
 */
public class SimpleHttpCallback implements IHttpCallback {
    private static final String TAG = "SimpleHttpCallback";

    public SimpleHttpCallback() {
    }

    public void onStart(IHttpRequest request) {
    }

    public void onCancel(IHttpRequest request) {
    }

    public void onProcess(IHttpRequest request, long current, long total) {
    }

    public void onPause(IHttpRequest request) {
    }

    public void onFinish(IHttpRequest request) {
    }

    public void onResult(IHttpRequest request, Response result) {
    }


    public void onResponseCode(IHttpRequest request, Response response) throws UnsupportedHttpCodeException {
        // A 204 passes; a 304 or 404 throws UnsupportedHttpCodeException carrying that code.
        if (response.code() < 200 || response.code() >= 300) {
            throw new UnsupportedHttpCodeException(response.code());
        }
    }

    public void onError(IHttpRequest request, Throwable e) {
        Logger.e(TAG, e);
    }
}
