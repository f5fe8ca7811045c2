package com.chinamobile.mcloud.sdk.base.data.getsyscfg;

/**
 * getSysCfg (JSON): one system setting by key.
 */
public class GetSysCfgReq {
    /**
     * One key per call; ask again for each further setting.
     */
    public String cfgKey;
}
