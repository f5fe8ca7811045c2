/*
 * Receives the life cycle of a request from IHttpClient: onStart first, then onResponseCode and
 * onResult on success, or onError on failure.
 */
package com.huawei.mcs.api.patch;

import com.huawei.mcs.api.patch.exception.UnsupportedHttpCodeException;
import com.okhttp3.Response;

public interface IHttpCallback {
    /**
     * Distinct codes from 65521 to 65528, one for each callback method.
     */
    int ON_START = 65521;
    int ON_PROCESS = 65522;
    int ON_RESPONSE_CODE = 65523;
    int ON_RESULT = 65524;
    int ON_FINISH = 65525;
    int ON_PAUSE = 65526;
    int ON_CANCEL = 65527;
    int ON_ERROR = 65528;

    void onProcess(IHttpRequest httpRequest, long curBytes, long totalBytes);

    void onStart(IHttpRequest httpRequest);

    /**
     * A thrown UnsupportedHttpCodeException reaches onError in HttpClient instead of onResult.
     */
    void onResponseCode(IHttpRequest httpRequest, Response httpResponse) throws UnsupportedHttpCodeException;

    void onResult(IHttpRequest httpRequest, Response httpResponse);

    void onFinish(IHttpRequest httpRequest);

    void onCancel(IHttpRequest httpRequest);

    void onPause(IHttpRequest httpRequest);

    void onError(IHttpRequest httpRequest, Throwable throwable);
}
