/*
 * Checked exception holding a rejected HTTP status; a code of 404 gives the message "Unsupported
 * http code: 404".
 */
package com.huawei.mcs.api.patch.exception;

/**
 * @Description: 网络异常
 */
public class UnsupportedHttpCodeException extends Exception {

    private static final long serialVersionUID = -8435566044402044583L;
    private int httpCode;

    public UnsupportedHttpCodeException(int httpCode) {
        super("Unsupported http code: " + httpCode);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return this.httpCode;
    }
}
