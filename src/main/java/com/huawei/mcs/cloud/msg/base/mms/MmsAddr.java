/*
 * Holds one MMS address with its charset and type, both boxed Integers that may be null.
 */
package com.huawei.mcs.cloud.msg.base.mms;

public class MmsAddr {
    public String address;
    public Integer charset;
    public Integer type;

}
