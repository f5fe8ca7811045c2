/*
 * Holds the key string KEY_MONITOR_SETTING as a shared constant.
 */
package com.chinamobile.icloud.im.monitor;

public class ConstantUtils {

    public static final String KEY_MONITOR_SETTING = "KEY_MONITOR_SETTING";
    public ConstantUtils () {

    }
}
