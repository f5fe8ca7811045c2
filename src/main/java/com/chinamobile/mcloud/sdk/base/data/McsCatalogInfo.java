/*
 * Simple XML binding of a cloud catalog. Every element is optional and strict = false, so a reply
 * with missing or extra fields still parses, leaving absent strings null and absent numbers 0.
 * Serializable, so instances can go through Java serialization.
 */
package com.chinamobile.mcloud.sdk.base.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A catalog (folder) of the personal cloud, as MCS replies (XML) and the JSON group APIs carry it.
 */
@Root(name = "catalogInfo", strict = false)
public class McsCatalogInfo implements Serializable {
    @Element(name = "catalogID", required = false)
    public String catalogID;
    @Element(name = "catalogName", required = false)
    public String catalogName;
    /**
     * Numeric, so an absent element reads as 0.
     */
    @Element(name = "catalogType", required = false)
    public long catalogType;
    @Element(name = "createTime", required = false)
    public String createTime;
    @Element(name = "updateTime", required = false)
    public String updateTime;
    /**
     * Spelled parentCatalogID with a capital D here, unlike parentCatalogId in McsContentInfo.
     * Each element name must match its own reply.
     */
    @Element(name = "parentCatalogID", required = false)
    public String parentCatalogID;
    @Element(name = "path", required = false)
    public String path;
    @Element(name = "owner", required = false)
    public String owner;
    @Element(name = "modifier", required = false)
    public String modifier;
    @Element(name = "modifierNickName", required = false)
    public String modifierNickName;
    /**
     * The Java name ETagOprType differs from the XML name eTagOprType. The annotation carries the
     * XML name, so renaming the field does not change the XML.
     */
    @Element(name = "eTagOprType", required = false)
    public long ETagOprType;
}
