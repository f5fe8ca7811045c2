/*
 * Only the rename failure receives an error code; the delete failure carries none.
 */
package com.chinamobile.mcloud.sdk.family.view;

/**
 * 相册编辑（改名、删除）的回调
 */
public interface IFamilyGalleryEditView {
    void showNetError();

    void showLoading(String msg);

    void hideLoading();

    void deleteCloudPhotoSuccess();

    void deleteCloudPhotoFailed();

    void modifyCloudPhotoSuccess();

    void modifyCloudPhotoFailed(String errorCode);
}
