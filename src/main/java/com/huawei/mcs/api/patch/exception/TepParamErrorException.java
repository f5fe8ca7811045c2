/*
 * Checked exception for invalid parameters; its three constructors pass a message, a message with
 * a cause, or only a cause straight to Exception.
 */
package com.huawei.mcs.api.patch.exception;

/**
 * 参数异常
 */
public class TepParamErrorException extends Exception {

    private static final long serialVersionUID = 2776706592079641112L;

    public TepParamErrorException(String detailMessage) {
        super(detailMessage);
    }

    public TepParamErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TepParamErrorException(Throwable throwable) {
        super(throwable);
    }

}
