package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import com.chinamobile.mcloud.sdk.base.data.McsResult;

/**
 * The "result" object of a family-cloud reply: resultCode "0" means success.
 */
public class Result extends McsResult {
}
