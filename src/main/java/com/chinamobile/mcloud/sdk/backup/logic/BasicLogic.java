package com.chinamobile.mcloud.sdk.backup.logic;

import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;

/**
 * A logic that also reads the module's settings (the "CCLOUND" preferences).
 */
public abstract class BasicLogic extends BaseLogic {

    /**
     * The key is read as given; nothing here adds the account number to it.
     */
    protected String readSharedFile(String key, String defValue) {
        return ConfigUtil.LocalConfigUtil.getString(mContext, key, defValue);
    }
}
