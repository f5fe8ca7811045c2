package com.chinamobile.mcloud.sdk.base.data.fmaliy;

/**
 * A family-cloud activity message: who and what.
 */
public class DynamicInfo {
    public String nickname;
    public String cloudNickName;
    /**
     * Spelled msgCotent; code reading the message text must use this name.
     */
    public String msgCotent;
}
