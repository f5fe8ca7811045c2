/*
 * Extends BaseRsp with a private photo list and a boxed total count, each exposed through a plain
 * getter and setter.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudphoto;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;

import java.util.List;

public class QueryCloudPhotoRsp extends BaseRsp {

    private List<CloudPhoto> cloudPhotoList;//云照片列表

    /**
     * Returns Integer, so a caller unboxing it into int gets a NullPointerException when the count
     * was never set.
     */
    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    private Integer totalCount;//总数量

    public List<CloudPhoto> getCloudPhotoList() {
        return cloudPhotoList;
    }

    public void setCloudPhotoList(List<CloudPhoto> cloudPhotoList) {
        this.cloudPhotoList = cloudPhotoList;
    }

}
