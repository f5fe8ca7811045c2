/*
 * Enumerates task states, from waitting and running through to succeed, canceled or failed.
 */
package com.huawei.mcs.base.constant;

public enum McsStatus {
    waitting,
    running,
    pendding,
    succeed,
    paused,
    canceled,
    failed
}
