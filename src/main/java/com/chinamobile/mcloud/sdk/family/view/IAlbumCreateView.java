/*
 * Result callbacks for album creation, one for success and one for failure, each taking the parsed
 * reply.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.createcloudphoto.CreateCloudPhotoRsp;

/**
 * 创建家庭相册的回调；失败时响应可能为null
 */
public interface IAlbumCreateView {
    void createFamilyAlbumSuccess(CreateCloudPhotoRsp createCloudPhotoRsp);

    void createFamilyAlbumFailed(CreateCloudPhotoRsp createCloudPhotoRsp);
}
