package com.chinamobile.mcloud.sdk.base.data.recordilog;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * ILog reply: &lt;result resultCode="0"/&gt; when the records were taken.
 */
@Root(name = "result", strict = false)
public class RecordILogExRsp {
    /**
     * An int here, unlike the long codes of other replies; -1 until the reply sets it.
     */
    @Attribute(name = "resultCode", required = false)
    public int resultCode = -1;
}
