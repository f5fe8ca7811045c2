package com.chinamobile.mcloud.sdk.base.data.createUserDynamicInfo;

import com.chinamobile.mcloud.sdk.base.data.McsUserDynamicInfo;

/**
 * createUserDynamicInfo (JSON): records an activity in a group.
 */
public class McsCreateUserDynamicInfoReq {
    /**
     * For added files, set dynamicType "1" and fill userDynamicContentInfoList.
     */
    public McsUserDynamicInfo userDynamicInfo;
}
