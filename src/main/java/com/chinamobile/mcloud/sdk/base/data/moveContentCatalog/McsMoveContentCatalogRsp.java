/*
 * Maps the result element of the move reply and reads only its resultCode attribute.
 */
package com.chinamobile.mcloud.sdk.base.data.moveContentCatalog;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * moveContentCatalog reply.
 */
@Root(name = "result", strict = false)
public class McsMoveContentCatalogRsp {
    /**
     * Stays -1 when the optional attribute is absent.
     */
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
}
