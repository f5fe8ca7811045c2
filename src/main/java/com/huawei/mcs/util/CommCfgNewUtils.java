package com.huawei.mcs.util;

import com.huawei.mcs.base.config.McsConfig;

/**
 * The common configuration the server hands out, kept in McsConfig under its "ComConf_" keys.
 */
public final class CommCfgNewUtils {

    private CommCfgNewUtils() {
    }

    /** The configured value of that key, or the default where none is set. */
    public static String getString(String key, String defaultValue) {
        // The key gets the COM_CONF prefix. Only null falls back to the default; an empty stored
        // value is returned as it is.
        String value = McsConfig.get(McsConfig.COM_CONF + key);
        return value == null ? defaultValue : value;
    }
}
