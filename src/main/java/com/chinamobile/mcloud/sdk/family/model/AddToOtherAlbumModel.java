/*
 * Builds and sends two family-album requests for the signed-in user: listing that user's family
 * clouds, and copying content between cloud catalogs. Each method fills a request object,
 * serializes it to JSON with JsonUtil, logs it, and posts it with the shared headers from
 * FamilyCommonUtil through the CloudSdkBaseNetWork singleton. The caller's okhttp Callback
 * receives the raw response, so parsing is left to the caller. The class holds no state, so the
 * two methods can be called in any order.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.copycontents.CopyContentsReq;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudReq;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.Map;

import okhttp3.Callback;

public class AddToOtherAlbumModel {
    /**
     * Returns one page of the user's family clouds, with the page chosen by pageInfo. The response
     * body goes to callback unparsed.
     */
    public void queryFamilyCloud(PageInfo pageInfo, Callback callback) {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        // The account info is built here from the current UserInfo instead of
        // FamilyCommonUtil.getCommonAccountInfo(), and its account type is fixed at "1".
        commonAccountInfo.account = userInfo.getAccount();
        commonAccountInfo.accountType = "1";
        QueryFamilyCloudReq queryAlbumInfoReq = new QueryFamilyCloudReq();
        queryAlbumInfoReq.commonAccountInfo = commonAccountInfo;
        queryAlbumInfoReq.pageInfo = pageInfo;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String jonStr = JsonUtil.object2JsonString(queryAlbumInfoReq);
        Logger.d("TAG", "jonStr = " + jonStr);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryFamilyCloud", jonStr, map, callback);
    }

    /**
     * Copies the listed content IDs from the source cloud catalog into the destination one. No
     * argument is checked locally, and the server's answer is handed to callback unchanged.
     */
    public void copyContents(String sourceCloudID, String sourceCatalogID,
                                     String destCloudID, String destCatalogID,
                                     String[] contentIDList, Callback callback) {
        CopyContentsReq req = new CopyContentsReq();

        req.setCommonAccountInfo(FamilyCommonUtil.getCommonAccountInfo());

        req.setSourceCloudID(sourceCloudID);
        req.setSourceCatalogID(sourceCatalogID);
        // Source and destination both carry the same type code, 1000.
        req.setSourceType(1000);
        req.setDestCloudID(destCloudID);
        req.setDestCatalogID(destCatalogID);
        req.setDestType(1000);
        req.setContentList(contentIDList);
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String jonStr = JsonUtil.object2JsonString(req);
        Logger.d("TAG", "jonStr = " + jonStr);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/copyContents", jonStr, map, callback);

    }
}
