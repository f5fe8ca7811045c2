/*
 * Requests one page of a family's album list and posts it as JSON with the family POST headers;
 * the static cover query inherited from AlbumCoverModel lets callers fetch each album's first
 * items through the same class.
 */
package com.chinamobile.mcloud.sdk.family.model;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoReq;
import com.chinamobile.mcloud.sdk.base.network.CloudSdkBaseNetWork;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.util.Map;

import okhttp3.Callback;

/**
 * 首页相册列表：分页查询家庭云的相册（每页99个），封面查询沿用AlbumCoverModel
 */
public class AlbumTabModel extends AlbumCoverModel {

    public void queryCloudPhoto(String cloudId, int pageNum, Callback callback) {
        QueryCloudPhotoReq req = new QueryCloudPhotoReq();
        req.commonAccountInfo = FamilyCommonUtil.getCommonAccountInfo();
        req.cloudID = cloudId;
        // pageNum is passed through unchanged while the page size stays fixed, so the caller
        // advances pageNum to load further pages.
        req.pageInfo = new PageInfo(99, pageNum);
        Map<String, String> map = FamilyCommonUtil.getPostHeaders();
        String json = JsonUtil.object2JsonString(req);
        CloudSdkBaseNetWork.getInstance().requestJson("", "https://photo.caiyun.feixin.10086.cn/andAlbum/openApi/queryCloudPhoto", json, map, callback);
    }
}
