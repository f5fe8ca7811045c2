/*
 * Maps the diskInfo element with total and free space; either value is 0 when its element is
 * missing.
 */
package com.chinamobile.mcloud.sdk.base.data.getdiskinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The user's space, in MB.
 */
@Root(name = "diskInfo", strict = false)
public class McsDiskInfo {
    @Element(name = "diskSize", required = false)
    public long diskSize;
    @Element(name = "freeDiskSize", required = false)
    public long freeDiskSize;
}
