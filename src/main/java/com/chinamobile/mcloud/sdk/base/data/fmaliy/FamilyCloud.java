package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.io.Serializable;

/**
 * A family cloud: id, name, the user's nick name in it and its owner.
 */
public class FamilyCloud implements Serializable {
    public String cloudID;
    public String cloudName;
    public String cloudNickName;
    /**
     * Must stay Serializable, or serializing a FamilyCloud fails at this field.
     */
    public CommonAccountInfo commonAccountInfo;
}
