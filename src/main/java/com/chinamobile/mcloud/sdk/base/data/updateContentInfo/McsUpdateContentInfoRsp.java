/*
 * Reads only resultCode from the result element of the file rename reply.
 */
package com.chinamobile.mcloud.sdk.base.data.updateContentInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * updateContentInfo reply.
 */
@Root(name = "result", strict = false)
public class McsUpdateContentInfoRsp {
    /**
     * -1 remains when the attribute is absent.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
}
