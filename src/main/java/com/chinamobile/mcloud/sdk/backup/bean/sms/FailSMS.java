/*
 * One message whose backup or restore failed, as a row of the failure table: the message's id, a
 * type, a description and an opType, all held as given with no checks.
 */
package com.chinamobile.mcloud.sdk.backup.bean.sms;

/**
 * A message whose backup or restore failed (table of DBSMSFailUtil).
 */
public class FailSMS {
    private String smsId;
    /**
     * type and opType are separate ints, and both read 0 until set.
     */
    private int type;
    private String description;
    private int opType;

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }
}
