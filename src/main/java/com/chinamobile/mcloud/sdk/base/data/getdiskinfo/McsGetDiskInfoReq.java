/*
 * Serializes to a getDiskInfo element holding only the MSISDN; a null msisdn is left out.
 */
package com.chinamobile.mcloud.sdk.base.data.getdiskinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * getDiskInfo (IUser): the user's space.
 */
@Root(name = "getDiskInfo", strict = false)
public class McsGetDiskInfoReq {
    @Element(name = "MSISDN", required = false)
    public String msisdn;
}
