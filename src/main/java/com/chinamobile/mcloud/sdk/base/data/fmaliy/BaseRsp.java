package com.chinamobile.mcloud.sdk.base.data.fmaliy;

/**
 * A family-cloud (JSON) reply, read for its result.
 */
public class BaseRsp {
    /**
     * Null when the reply has no result object; check it before reading.
     */
    public Result result;
}
