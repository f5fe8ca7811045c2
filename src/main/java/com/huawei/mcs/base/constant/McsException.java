/*
 * Checked exception that can carry an McsError kind and an int parameter. Only the three-argument
 * constructor sets msg, mcsError and mcsParam. The other constructors leave msg and mcsError null
 * and mcsParam zero.
 */
package com.huawei.mcs.base.constant;

public class McsException extends Exception {
    private static final long serialVersionUID = 1232323;
    public String msg;
    public McsError mcsError;
    public int mcsParam;

    public McsException(McsError error, String msg, int mcsParam) {
        super(msg);
        this.msg = msg;
        this.mcsError = error;
        this.mcsParam = mcsParam;
    }

    public McsException(String msg) {
        super(msg);
    }

    public McsException(Throwable cause) {
        super(cause);
    }

    public McsException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
