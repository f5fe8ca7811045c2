/*
 * Creates a family album by serializing a small request with the shared account info, the target
 * family id and the album name, then posting it with the family POST headers; the raw reply goes
 * to the caller's callback.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.Map;

import okhttp3.Callback;

/**
 * 创建家庭云相册
 */
public class AlbumCreateModel {

    /**
     * Serialized by JsonUtil as the request body for createFamilyAlbum.
     */
    static class CreateCloudPhotoReq {
        CommonAccountInfo commonAccountInfo;
        String cloudID;
        String photoName;
    }

    public void createFamilyAlbum(String cloudId, String photoName, Callback callback) {
        CreateCloudPhotoReq req = new CreateCloudPhotoReq();
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.cloudID = cloudId;
        req.photoName = photoName;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/createCloudPhoto", json, map, callback);
    }
}
