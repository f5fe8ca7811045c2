package com.chinamobile.mcloud.sdk.base.data;

import java.io.Serializable;

/**
 * The latest activity in a share group: who, when (millis in text) and how many files.
 */
public class McsUserLatestDynamicInfo implements Serializable {
    public McsAccountInfo accountInfo;
    public String nickName;
    /**
     * Millis as text, e.g. "1000" is one second after the epoch; parse it as a long.
     */
    public String createTime;
    /**
     * A file count kept as text.
     */
    public String contentAmount;
}
