/*
 * Describes one HTTP request: its URL, method, headers, timeouts, body and the transfer kind that
 * decides how HttpClient sends it.
 */
package com.huawei.mcs.api.patch;

import java.util.List;

public interface IHttpRequest {
    /**
     * HttpClient uses the general client for TYPE_NORMAL and the transfer client for uploads and
     * downloads, which also get progress reporting.
     */
    int TYPE_NORMAL = 0;
    int TYPE_UPLOAD = 1;
    int TYPE_DOWNLOAD = 2;

    boolean isCanceled();

    boolean isFollowRedirects();

    void setCanceled(boolean canceled);

    int getConnectTimeout();

    void setConnectTimeout(int connectTimeout);

    int getType();

    Object getTag();

    void setTag(Object tag);

    String getParamsString();

    int getReadTimeout();

    void setReadTimeout(int readTimeout);

    void setRequestMethod(String requestMethod);

    String getRequestMethod();

    void setRequestProperties(List<NameValuePair> properties);

    void addRequestProperty(String field, String newValue);

    List<NameValuePair> getRequestProperties();

    String getRequestUrl();

    void setRequestUrl(String url);

    byte getHttpConnectType();

    void setHttpConnectType(byte connectType);

    byte[] getBody();

    boolean isWriteWithGzip();

    void setSocketBufferSize(int socketBufferSize);

    int getSocketBufferSize();

    /**
     * Set by HttpClient to the same ID that addRequest returns.
     */
    int getRequestID();

    void setRequestID(int requestID);
}
