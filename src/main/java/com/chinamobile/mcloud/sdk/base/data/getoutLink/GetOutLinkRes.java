/*
 * Maps the getOutLinkRes element, which holds one getOutLinkResOne per link inside a
 * getOutLinkResSet wrapper; the list is null when that wrapper is missing.
 */
package com.chinamobile.mcloud.sdk.base.data.getoutLink;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The links made.
 */
@Root(name = "getOutLinkRes", strict = false)
public class GetOutLinkRes {
    @ElementList(name = "getOutLinkResSet", entry = "getOutLinkResOne", required = false)
    public List<getOutLinkResOne> getOutLinkResSet;
}
