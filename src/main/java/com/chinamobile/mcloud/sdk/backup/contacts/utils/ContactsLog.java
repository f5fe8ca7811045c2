/*
 * Carries one contacts sync's result: an error code and message, plus the entries added, updated
 * and deleted on the local side and on the server side. Each value is held as text. The two nested
 * classes add no members, so they expose the base StringUtil and PinyinUtils helpers under
 * ContactsLog's names.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

/**
 * The outcome of one contacts sync as the server reports it: the error, and the ids
 * added, changed and deleted on each side.
 */
public class ContactsLog {
    private String errorCode;
    private String errorMsg;
    /**
     * Each of the six lists is a single string; nothing here splits it or counts the ids inside
     * it.
     */
    private String add;
    private String update;
    private String del;
    private String serverAdd;
    private String serverUpdate;
    private String serverDel;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getServerAdd() {
        return serverAdd;
    }

    public void setServerAdd(String serverAdd) {
        this.serverAdd = serverAdd;
    }

    public String getServerUpdate() {
        return serverUpdate;
    }

    public void setServerUpdate(String serverUpdate) {
        this.serverUpdate = serverUpdate;
    }

    public String getServerDel() {
        return serverDel;
    }

    public void setServerDel(String serverDel) {
        this.serverDel = serverDel;
    }

    /**
     * Adds nothing, so ContactsLog.StringUtil offers exactly the base class's static helpers.
     */
    public static class StringUtil extends com.chinamobile.mcloud.sdk.base.util.StringUtil {
    }

    /**
     * Adds nothing, so it offers exactly the base PinyinUtils helpers.
     */
    public static class PinyinUtils extends com.chinamobile.contacts.sdk.utils.PinyinUtils {
    }
}
