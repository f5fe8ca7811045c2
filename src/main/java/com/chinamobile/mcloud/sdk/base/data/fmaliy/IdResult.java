package com.chinamobile.mcloud.sdk.base.data.fmaliy;

/**
 * The outcome for one id of a family-cloud batch call.
 */
public class IdResult {
}
