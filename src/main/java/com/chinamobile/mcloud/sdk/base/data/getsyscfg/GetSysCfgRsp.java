package com.chinamobile.mcloud.sdk.base.data.getsyscfg;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * getSysCfg reply: the setting's value.
 */
public class GetSysCfgRsp extends McsNetRespone {
    /**
     * Always a string; callers parse numbers or flags themselves.
     */
    public String cfgValue;
}
