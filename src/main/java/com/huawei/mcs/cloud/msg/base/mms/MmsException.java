/*
 * Base checked exception for MMS handling. Its four constructors pass a message, a cause or both
 * to Exception, and InvalidHeaderValueException extends it.
 */
package com.huawei.mcs.cloud.msg.base.mms;

public class MmsException extends Exception {

    private static final long serialVersionUID = -7323249827281485390L;

    public MmsException() {
        super();

    }

    public MmsException(String message) {
        super(message);

    }

    public MmsException(Throwable cause) {
        super(cause);
    }

    public MmsException(String message, Throwable cause) {
        super(message, cause);

    }
}
