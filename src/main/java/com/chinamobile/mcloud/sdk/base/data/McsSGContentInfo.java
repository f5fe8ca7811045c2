package com.chinamobile.mcloud.sdk.base.data;

/**
 * A file of a share group.
 */
public class McsSGContentInfo extends McsContentInfo {
}
