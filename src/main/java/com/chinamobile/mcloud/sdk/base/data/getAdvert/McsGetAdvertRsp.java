/*
 * Maps the getAdvert result element; strict = false lets Simple XML skip unknown elements.
 */
package com.chinamobile.mcloud.sdk.base.data.getAdvert;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * getAdvert (IAdvert) reply: the adverts of the slot.
 */
@Root(name = "result", strict = false)
public class McsGetAdvertRsp {
    @Attribute(name = "resultCode", required = false)
    public long resultCode = -1;
    /**
     * Read from an advertInfos wrapper that holds one advertInfo element per advert; null when the
     * wrapper is absent.
     */
    @ElementList(name = "advertInfos", entry = "advertInfo", required = false)
    public List<AdvertInfo> advertInfos;
}
