package com.chinamobile.mcloud.sdk.base.data;

/**
 * A JSON reply read only for its result code, to spot an expired token.
 */
public class TokenBean extends McsNetRespone {
}
