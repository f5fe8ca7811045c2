package com.chinamobile.mcloud.sdk.common.event;

/**
 * Posted when files of the personal cloud have been imported into a group or family;
 * importType 0 share group, 1 family album, 2 family files, 3 family music.
 */
public class ImportUploadEvent {
    /**
     * One of 0 to 3 as in the class comment; the value is not checked.
     */
    public int importType;

    public ImportUploadEvent(int importType) {
        this.importType = importType;
    }
}
