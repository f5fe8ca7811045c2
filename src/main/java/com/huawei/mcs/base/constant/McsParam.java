/*
 * Loose parameter holder of int, long and String arrays. All three start as null.
 */
package com.huawei.mcs.base.constant;

public class McsParam {
    public int[] paramInt;
    public long[] paramLong;
    public String[] paramString;
}
