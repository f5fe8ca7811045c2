/*
 * Carries the getCatalogInfos reply on top of the fields BaseRsp already holds.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.getCatalogInfos;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;

import java.util.List;

/**
 * getCatalogInfos reply.
 */
public class GetCatalogInfosRsp extends BaseRsp {
    /**
     * Null until the reply fills it in.
     */
    public List<CloudCatalogInfo> catalogInfoList;
}
