/*
 * Loads pages of photos for a family cloud and cover data for album list rows. queryCloudPhotoInfo
 * builds a photo query with the caller's page number, serializes it with JsonUtil and sends it
 * through CloudSdkBaseNetWork with the caller's Callback; cover loading is handed to
 * AlbumCoverModel's static queryContentInfo.
 */
package com.chinamobile.mcloud.sdk.family.model;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoReq;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.Map;

import okhttp3.Callback;

public class SelectCurrentAlbumModel {

    /**
     * A null or empty cloudId returns before any request is made, so the callback is never invoked
     * in that case and callers must not wait on it.
     */
    public void queryCloudPhotoInfo(String cloudId, int pageNum, Callback callback) {
        if (TextUtils.isEmpty(cloudId)) {
            return;
        }
        QueryCloudPhotoReq req = new QueryCloudPhotoReq();
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.cloudID = cloudId;
        req.photoType = 99;
        PageInfo pageInfo = new PageInfo(99, pageNum);
        req.pageInfo = pageInfo;
        Map<String, String> headMaps = FamilyCommonUtil.getPostHeaders();
        String jonStr = JsonUtil.object2JsonString(req);
        Logger.d("TAG", "jonStr = " + jonStr);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.cloud.example/andAlbum/openApi/queryCloudPhoto",
                jonStr, headMaps, callback);
    }

    public void loadAlbumListViewHolderCover(String cloudId, String categoryId, int orderBy, Callback callback) {
        new AlbumCoverModel();
        AlbumCoverModel.queryContentInfo(cloudId, categoryId, orderBy, callback);
    }

    public static int queryOrderBy(String cloudId, String themeID, String orderTyp) {
        return 4;
    }
}
