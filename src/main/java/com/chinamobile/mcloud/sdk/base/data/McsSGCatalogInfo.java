package com.chinamobile.mcloud.sdk.base.data;

/**
 * A catalog of a share group.
 */
public class McsSGCatalogInfo extends McsCatalogInfo {
}
