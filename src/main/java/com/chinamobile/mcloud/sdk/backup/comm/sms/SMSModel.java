/*
 * One message from the device's store or from the cloud, held as plain fields. toString builds the
 * key that records a message as uploaded. That key leaves out id and threadId, so two copies with
 * the same number, time, box and text give the same key, whichever store they came from.
 */
package com.chinamobile.mcloud.sdk.backup.comm.sms;

import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;

/**
 * One message (SMS or MMS) of the device's store or of the cloud.
 * type 1 is received, 2 sent; protocol 0 is SMS, else MMS.
 */
public class SMSModel {
    private String id;
    private int threadId;
    private String address;
    /**
     * Kept apart from address, and not part of the toString key.
     */
    private String receidaddress;
    private String personName;
    private int person;
    private String body;
    /**
     * Goes into the key as a decimal long, so the same message read with a different time value
     * gets a different key.
     */
    private long date;
    private int type;
    private int read;
    private int locked;
    private int protocol;
    private boolean fail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceidaddress() {
        return receidaddress;
    }

    public void setReceidaddress(String receidaddress) {
        this.receidaddress = receidaddress;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public int getPerson() {
        return person;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public boolean isFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }

    /**
     * The message's key in the record of uploaded messages: number, time, box and text (the id
     * is not kept there).
     */
    @Override
    public String toString() {
        // The address passes through SMSUtil.fixPhoneNum first; date, type and body are joined as
        // they are. For example, date 1000, type 2 and body "hi" give fixPhoneNum(address) +
        // "|1000|2|hi". A null body appears as "null" under Java string concatenation.
        return SMSUtil.fixPhoneNum(address) + "|" + date + "|" + type + "|" + body;
    }
}
