package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.io.Serializable;

/**
 * A member of a family cloud (relation 0: the owner); isSelected marks it in a pick list.
 */
public class CloudMember implements Serializable {
    public CommonAccountInfo commonAccountInfo;
    public String nickname;
    public String cloudNickName;
    /**
     * 0 marks the owner, so a fresh object reads as the owner until this is set.
     */
    public int relation;
    public String userImageURL;
    public String hiddenOnTV;
    /**
     * Plain state for a pick list; it starts false.
     */
    public boolean isSelected;
}
