package com.chinamobile.mcloud.sdk.base.data;

import java.io.Serializable;

/**
 * A member of a share group (isAdmin 1: the group's owner).
 */
public class McsGroupMember implements Serializable {
    public McsAccountInfo accountInfo;
    public String nickName;
    /**
     * A long, not a boolean; compare it with 1 to find the owner.
     */
    public long isAdmin;
    public String createTime;
    public String lastUpdateTime;
    public String inviteUserNickName;
    public McsHeadPortrait headPortrait;
}
