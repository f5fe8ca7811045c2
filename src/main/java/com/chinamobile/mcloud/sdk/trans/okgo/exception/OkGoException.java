package com.chinamobile.mcloud.sdk.trans.okgo.exception;

/**
 * A resumed download whose saved offset no longer fits the local file or the remote one.
 */
public class OkGoException extends Exception {
    private static final long serialVersionUID = 1L;

    public OkGoException(String message) {
        super(message);
    }

    /**
     * Checked, so callers must catch or declare it. Each factory returns a new instance, so the
     * trace shows where it was made.
     */
    public static OkGoException BREAKPOINT_EXPIRED() {
        return new OkGoException("the saved offset no longer matches the file, start again");
    }

    public static OkGoException BREAKPOINT_NOT_EXIST() {
        return new OkGoException("the partly downloaded file is gone, start again");
    }

    public static OkGoException UNKNOWN() {
        return new OkGoException("the transfer stopped for an unknown reason");
    }
}
