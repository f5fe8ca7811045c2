/*
 * Simple XML binding of a cloud file. All elements are optional and strict = false, so absent
 * strings read as null, absent numbers as 0, and unknown elements are skipped. Serializable for
 * Java serialization.
 */
package com.chinamobile.mcloud.sdk.base.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A file of the personal cloud, as MCS replies (XML) and the JSON group APIs carry it; contentSize is a byte count in text.
 */
@Root(name = "contentInfo", strict = false)
public class McsContentInfo implements Serializable {
    @Element(name = "contentID", required = false)
    public String contentID;
    @Element(name = "contentName", required = false)
    public String contentName;
    @Element(name = "contentSuffix", required = false)
    public String contentSuffix;
    /**
     * Kept as text, so callers must parse it before doing arithmetic. A missing size stays null
     * rather than 0.
     */
    @Element(name = "contentSize", required = false)
    public String contentSize;
    @Element(name = "contentDesc", required = false)
    public String contentDesc;
    /**
     * Numeric, so it reads as 0 when absent.
     */
    @Element(name = "contentType", required = false)
    public long contentType;
    @Element(name = "updateTime", required = false)
    public String updateTime;
    @Element(name = "uploadTime", required = false)
    public String uploadTime;
    @Element(name = "createTime", required = false)
    public String createTime;
    /**
     * Each of the three thumbnail addresses is optional and may be null independently of the
     * others.
     */
    @Element(name = "thumbnailURL", required = false)
    public String thumbnailURL;
    @Element(name = "bigthumbnailURL", required = false)
    public String bigthumbnailURL;
    @Element(name = "midthumbnailURL", required = false)
    public String midthumbnailURL;
    /**
     * Each of the three present addresses is optional, like the thumbnails.
     */
    @Element(name = "presentURL", required = false)
    public String presentURL;
    @Element(name = "presentLURL", required = false)
    public String presentLURL;
    @Element(name = "presentHURL", required = false)
    public String presentHURL;
    /**
     * The XML name ends in "Id" with a lower-case d, unlike parentCatalogID in McsCatalogInfo. It
     * must match the reply exactly or the field stays null.
     */
    @Element(name = "parentCatalogId", required = false)
    public String parentCatalogId;
    @Element(name = "digest", required = false)
    public String digest;
    @Element(name = "owner", required = false)
    public String owner;
    @Element(name = "modifier", required = false)
    public String modifier;
    @Element(name = "modifierNickName", required = false)
    public String modifierNickName;
    /**
     * The Java name differs in case from the XML name eTagOprType. The annotation carries the XML
     * name.
     */
    @Element(name = "eTagOprType", required = false)
    public long ETagOprType;
}
