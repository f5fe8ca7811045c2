/*
 * Callbacks for the home page album list, including switching to another family when the current
 * one can no longer be read.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;

import java.util.List;

/**
 * 首页相册列表的回调
 */
public interface IAlbumTabView {
    void showNetErrorView();

    void hasAlbumsView(List<CloudPhoto> list);

    void noMoreAlbumList();

    void familyEmptyView();

    void getAlbumFailure(String errorCode);

    /**
     * 当前家庭不可用时切换到另一个家庭
     */
    void changeFamilyCloud(String cloudId);

    /**
     * 已没有可用的家庭
     */
    void showFamilyCloudNotFound();
}
