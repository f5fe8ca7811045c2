/*
 * Shared int codes: 0 and 1 separate cloud from safe-box transfers, and transferring from
 * transferred.
 */
package com.chinamobile.mcloud.sdk.backup.util;

/**
 * 用到的常量都放到这里
 *
 */
public class Constants {

    /**
     * 传输任务类型，判断是云传输还是保险箱传输
     */
    public static int TRANSFER_CLOUD = 0;
    public static int TRANSFER_SAFE_BOX = 1;

    public static int TRANSFERED = 1;
    public static int TRANSFERRING = 0;

}
