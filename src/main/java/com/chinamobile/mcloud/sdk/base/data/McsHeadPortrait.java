/*
 * Serializable holder of one portrait address, reached through McsGroupMember.headPortrait.
 */
package com.chinamobile.mcloud.sdk.base.data;

import java.io.Serializable;

/**
 * A member's portrait.
 */
public class McsHeadPortrait implements Serializable {
    public String portraitUrl;
}
