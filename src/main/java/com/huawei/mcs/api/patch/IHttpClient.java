/*
 * Queues requests with a callback and stops them by the returned ID or all at once.
 */
package com.huawei.mcs.api.patch;

public interface IHttpClient {
    int addRequest(IHttpRequest httpRequest, IHttpCallback httpResponseCallback);

    void cancelRequest(int requestId);

    void cancelAll();

    void pauseRequest(int requestId);

    void resumeRequest(int requestId);
}
