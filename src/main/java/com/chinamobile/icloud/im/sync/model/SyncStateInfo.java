package com.chinamobile.icloud.im.sync.model;

/**
 * One contact's row in the sync state table: local id, server id, the version last synced, and
 * what the server said to do with it.
 */
public class SyncStateInfo {
    private long contactId;
    private long serverContactId;
    /**
     * A row never set reads version 0.
     */
    private int version;
    /**
     * state is null until set, so a switch on it throws NullPointerException for a row never given
     * an action.
     */
    private SyncAction state;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public long getServerContactId() {
        return serverContactId;
    }

    public void setServerContactId(long serverContactId) {
        this.serverContactId = serverContactId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public SyncAction getState() {
        return state;
    }

    public void setState(SyncAction state) {
        this.state = state;
    }
}
