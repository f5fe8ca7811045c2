package com.chinamobile.mcloud.sdk.base.data;

import org.simpleframework.xml.Root;

/**
 * Which page of a rights list to return.
 */
@Root(name = "pageInfo", strict = false)
public class McsPageInfo {
}
