package com.chinamobile.mcloud.sdk.trans.okgo.exception;

/**
 * The download folder could not be made or written.
 */
public class StorageException extends Exception {
    private static final long serialVersionUID = 1L;

    public StorageException(String message) {
        super(message);
    }

    /**
     * Returns a new instance each call. Checked, so it must be caught or declared.
     */
    public static StorageException NOT_AVAILABLE() {
        return new StorageException("the storage is not available");
    }
}
