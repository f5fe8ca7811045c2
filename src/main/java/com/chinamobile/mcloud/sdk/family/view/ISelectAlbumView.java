/*
 * Callbacks for an album list query: loading on and off, the parsed reply on success and a message
 * on failure.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoRsp;

public interface ISelectAlbumView {
    void showLoading();

    void hideLoading();

    void onQueryCloudPhotoInfoSuccess(QueryCloudPhotoRsp rsp);

    void onQueryCouldPhotoInfoFail(String msg);
}
