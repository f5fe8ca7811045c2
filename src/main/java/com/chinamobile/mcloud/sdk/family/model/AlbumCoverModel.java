/*
 * Builds a content query for one album and posts it as JSON with the shared family POST headers;
 * the server's reply goes straight to the caller's OkHttp callback, unparsed.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentinfo.QueryContentInfoReq;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.Map;

import okhttp3.Callback;

/**
 * 查询相册封面：相册的前三个内容及内容总数（nodeCount）
 */
public class AlbumCoverModel {

    /**
     * @param cloudId    相册所在的家庭云id
     * @param categoryId 相册id
     * @param orderBy    内容排序方式
     */
    public static void queryContentInfo(String cloudId, String categoryId, int orderBy, Callback callback) {
        QueryContentInfoReq req = new QueryContentInfoReq();
        req.setCatalogID(categoryId);
        req.setIsSumnum(1);
        req.setSortDirection(1);
        req.setContentType(0);
        req.setContentSortType(orderBy);
        // Items 1 through 3, so at most three cover items come back, while the total count arrives
        // alongside them.
        req.setStartNumber(1);
        req.setEndNumber(3);
        CommonAccountInfo commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.setCommonAccountInfo(commonAccountInfo);
        // The account from the shared account info doubles as MSISDN, so getCommonAccountInfo must
        // not return null here.
        req.setMSISDN(commonAccountInfo.account);
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryContentInfo", json, map, callback);
    }
}
