/*
 * Maps a result element that carries only resultCode, which stays -1 when the attribute is
 * missing.
 */
package com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * mgtVirDirInfo reply.
 */
@Root(name = "result", strict = false)
public class McsMgtVirDirInfoRsp {
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
}
