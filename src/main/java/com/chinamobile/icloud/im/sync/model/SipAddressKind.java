/*
 * Keeps the address in DataKind's inherited value field, through these two accessors.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 数据类型：网络电话地址
 */
public class SipAddressKind extends DataKind {
    public String getAddress() {
        return value;
    }

    public void setAddress(String address) {
        this.value = address;
    }
}
