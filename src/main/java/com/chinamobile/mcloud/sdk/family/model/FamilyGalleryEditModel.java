/*
 * Deletes or renames a family album; both methods fill one shared request shape, serialize it with
 * JsonUtil and post it with the family POST headers, handing the raw reply to the caller's
 * callback.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.Map;

import okhttp3.Callback;

/**
 * 删除家庭相册、修改相册名称
 */
public class FamilyGalleryEditModel {

    /**
     * Shared by both calls; deleteCloudPhoto leaves photoName unset, so only the fields each call
     * fills carry values.
     */
    static class CloudPhotoReq {
        CommonAccountInfo commonAccountInfo;
        String cloudID;
        String photoID;
        String photoName;
    }

    public void deleteCloudPhoto(String cloudId, String photoId, Callback callback) {
        CloudPhotoReq req = new CloudPhotoReq();
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.cloudID = cloudId;
        req.photoID = photoId;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/deleteCloudPhoto", json, map, callback);
    }

    public void modifyCloudPhoto(String cloudId, String photoId, String photoName, Callback callback) {
        CloudPhotoReq req = new CloudPhotoReq();
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.cloudID = cloudId;
        req.photoID = photoId;
        // Only the rename call sets the new name; the family and album ids pick which album
        // changes.
        req.photoName = photoName;
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/modifyCloudPhoto", json, map, callback);
    }
}
