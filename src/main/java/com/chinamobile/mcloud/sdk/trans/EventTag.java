package com.chinamobile.mcloud.sdk.trans;

/**
 * The broadcast action of transfer changes, and the tags its UpdateNotifyEvent carries.
 */
public class EventTag {
    /** Broadcast action, with the UpdateNotifyEvent as extra "data". */
    public static final String TRANSFER_ACTION = "com.chinamobile.mcloud.sdk.trans.TRANSFER_ACTION";
    /** Uploads were added to the list. */
    public static final String ADD_UPLOAD_TASK = "ADD_UPLOAD_TASK";
    /** An upload finished. */
    public static final String ON_UPLOAD_FINISH = "ON_UPLOAD_FINISH";
    /** A download finished. */
    public static final String ON_DOWNLOAD_FINISH = "ON_DOWNLOAD_FINISH";
    /** Upload rows were cleared or removed. */
    public static final String UPDATE_UPLOAD = "UPDATE_UPLOAD";
    /** Uploads were paused or removed, so no upload runs any more. */
    public static final String NO_SPACE = "NO_SPACE";
    /** Paused uploads were started again. */
    public static final String ON_UPLOAD_NEW_START = "ON_UPLOAD_NEW_START";
}
