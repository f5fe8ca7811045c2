/*
 * Callbacks from the album detail presenter; every showLoading is followed by hideLoading on both
 * success and failure.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.family.bean.AlbumDetailItem;

import java.util.List;

/**
 * 相册详情页的回调：相册信息、按天分组的内容和删除结果
 */
public interface IAlbumDetailView {
    void showLoading(String msg);

    void hideLoading();

    void showNetError();

    void queryCloudPhotoSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp);

    /**
     * Receives the server result code, or an empty string.
     */
    void queryCloudPhotoFailed(String errorCode);

    /**
     * @param totalCount 相册内容总数
     * @param queryCount 本次查到的条数
     */
    void onLoadAlbumSuccess(List<AlbumDetailItem> data, int totalCount, int queryCount);

    /**
     * Receives "400" when offline.
     */
    void loadFail(String errorCode);

    void deleteContentsSuccess();

    void deleteContentsFailed();
}
