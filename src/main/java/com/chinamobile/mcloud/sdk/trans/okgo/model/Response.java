package com.chinamobile.mcloud.sdk.trans.okgo.model;

import okhttp3.Call;

/**
 * What came back for one request: the parsed body (null when the call failed) and the raw okhttp
 * call and response it came from.
 */
public class Response<T> {
    /**
     * Null until setBody; body() also gives null for a failed call.
     */
    private T body;
    private Call rawCall;
    private okhttp3.Response rawResponse;

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setRawCall(Call rawCall) {
        this.rawCall = rawCall;
    }

    public void setRawResponse(okhttp3.Response rawResponse) {
        this.rawResponse = rawResponse;
    }
}
