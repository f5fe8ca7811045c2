/*
 * Pairs a group id with the version saved for it; both are plain settable values that read 0 until
 * set.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * One group's version as saved at the last sync.
 */
public class GroupStateInfo {
    private long groupId;
    private int groupVersion;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(int groupVersion) {
        this.groupVersion = groupVersion;
    }
}
