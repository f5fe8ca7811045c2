package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.io.Serializable;

/**
 * Picture facts of a family-cloud file: the shot time.
 */
public class Exif implements Serializable {
    /**
     * A string as sent, not a parsed date; parse it before comparing times.
     */
    public String createTime;
}
