package com.chinamobile.mcloud.sdk.trans.okgo.exception;

/**
 * A transfer request that got no usable answer from the server.
 */
public class HttpException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    /**
     * Returns a new instance each call, so the stack trace points at the caller. Unchecked, unlike
     * OkGoException.
     */
    public static HttpException NET_ERROR() {
        return new HttpException("network error, the server gave no usable answer");
    }
}
