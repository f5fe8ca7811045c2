/*
 * Enumerates five service kinds as plain constants without fields.
 */
package com.huawei.mcs.base.constant;

public enum McsService {
    author,
    hiCloud_File,
    hiCloud_Trans,
    hiCloud_Msg,
    hiCloud_Share
}
