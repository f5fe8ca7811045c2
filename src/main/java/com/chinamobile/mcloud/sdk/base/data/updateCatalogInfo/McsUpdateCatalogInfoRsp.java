/*
 * Reads only resultCode from the result element of the catalog rename reply.
 */
package com.chinamobile.mcloud.sdk.base.data.updateCatalogInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * updateCatalogInfo reply.
 */
@Root(name = "result", strict = false)
public class McsUpdateCatalogInfoRsp {
    /**
     * -1 remains when the attribute is absent.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
}
