package com.chinamobile.mcloud.sdk.base.data.fmaliy.hidefamilycloudontv;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

/**
 * hideFamilyCloudOnTV (JSON): whether the cloud shows on TV (1 hidden).
 */
public class HideFamilyCloudOnTVReq {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    /**
     * An int flag, not a boolean: 1 means hidden.
     */
    public int hiddenOnTV;
}
