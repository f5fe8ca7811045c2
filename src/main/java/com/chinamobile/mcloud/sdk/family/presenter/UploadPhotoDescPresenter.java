package com.chinamobile.mcloud.sdk.family.presenter;

/**
 * 上传照片描述页面的presenter；页面的相册封面查询直接经SelectCurrentAlbumModel完成
 */
public class UploadPhotoDescPresenter {
}
