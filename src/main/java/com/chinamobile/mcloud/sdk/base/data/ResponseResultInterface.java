package com.chinamobile.mcloud.sdk.base.data;

/**
 * Told by SystemUtil.processResponse whether a reply succeeded.
 */
public interface ResponseResultInterface {
    void onSuccess();

    /**
     * Gets the code as text, the key type ErrorCodeConfig looks up.
     */
    void onError(String errorCode);
}
