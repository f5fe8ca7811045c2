/*
 * Callbacks for the copy-to-another-album screen; each failure method receives an exception
 * message, an empty string when offline, or the raw reply text.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.copycontents.CopyContentsRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto.QueryCloudPhotoRsp;

/**
 * 复制到其他相册的回调；position为家庭列表中的行
 */
public interface IAddToOtherAlbumView {
    void showLoading(String msg);

    void hideLoading();

    void showNetError();

    void queryFamilyCloudSuccess(QueryFamilyCloudRsp queryFamilyCloudRsp);

    void queryFamilyCloudFail(String jsonRes);

    void queryCloudPhotoSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp, int position);

    /**
     * position comes first here but last in the success callback.
     */
    void queryCloudPhotoFail(int position, String jsonRes);

    void copyContentsSuccess(CopyContentsRsp copyContentsRsp);

    void copyContentsFail(String jsonRes);
}
