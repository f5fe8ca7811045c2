package com.chinamobile.mcloud.sdk.base.data;

import com.chinamobile.mcloud.sdk.base.data.McsAccountInfo;

import java.io.Serializable;

/**
 * A share group: id, name, head picture, the user's nick name in it and its latest activity.
 */
public class McsShareGroup implements Serializable {
    public String groupID;
    public String groupName;
    public McsAccountInfo accountInfo;
    public long headType;
    public String headUrl;
    public String nickName;
    /**
     * A separate field from nickName; both are text.
     */
    public String optNickName;
    public String lastUpdateTime;
    /**
     * Must stay Serializable, as this class is.
     */
    public McsUserLatestDynamicInfo userLatestDynamicInfo;
}
