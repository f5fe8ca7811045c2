/*
 * Serializable model of a family-cloud file. It is filled from JSON and has plain public fields.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.io.Serializable;
import java.util.Map;

/**
 * A file of a family cloud; contentSize in bytes.
 */
public class CloudContent implements Serializable {
    public String contentID;
    public String contentName;
    public String contentSuffix;
    /**
     * A long byte count, unlike the text contentSize of McsContentInfo.
     */
    public long contentSize;
    public long contentType;
    public String createTime;
    public String lastUpdateTime;
    public String thumbnailURL;
    public String bigthumbnailURL;
    public String midthumbnailURL;
    public String presentURL;
    public String presentLURL;
    public String presentHURL;
    public String parentCatalogID;
    public String modifier;
    public int ETagOprType;
    /**
     * Extra key/value pairs. Nothing here initializes the map, so it stays null until set.
     */
    public Map<String, String> extInfo;
}
