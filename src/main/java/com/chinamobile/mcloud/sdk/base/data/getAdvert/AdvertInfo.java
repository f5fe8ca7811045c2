package com.chinamobile.mcloud.sdk.base.data.getAdvert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An advert: title (or the module it stands for), text, picture and link (linkType "0": a module, "1": a web page).
 */
@Root(name = "advertInfo", strict = false)
public class AdvertInfo {
    /**
     * Every element is optional, so any field may be null when the advert omits it. Read linkUrl
     * as a web page only when linkType is "1".
     */
    @Element(name = "id", required = false)
    public String id;
    @Element(name = "title", required = false)
    public String title;
    @Element(name = "content", required = false)
    public String content;
    @Element(name = "imgUrl", required = false)
    public String imgUrl;
    @Element(name = "linkType", required = false)
    public String linkType;
    @Element(name = "linkUrl", required = false)
    public String linkUrl;
}
