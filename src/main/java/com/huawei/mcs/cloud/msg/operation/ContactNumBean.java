/*
 * Pairs a contact ID with its message count so DeleteMsg can sort contacts by count, ascending,
 * before it groups them into delete requests.
 */
package com.huawei.mcs.cloud.msg.operation;

/**
 * 联系人信息封装，用于判断每次调用deletemsg接口的消息条数是否超过上限
 */
public class ContactNumBean implements Comparable<ContactNumBean> {
    public String contactID;

    public int msgNum;

    /**
     * Compares msgNum only. A null argument returns -1.
     */
    @Override
    public int compareTo(ContactNumBean o) {
        if (o == null) {
            return -1;
        }
        if (msgNum < o.msgNum) {
            return -1;
        } else if (msgNum > o.msgNum) {
            return 1;
        }
        return 0;
    }

    /**
     * Equality also rests on msgNum alone, so beans for different contacts with the same count are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if ((o instanceof ContactNumBean)) {
            return compareTo((ContactNumBean) o) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
