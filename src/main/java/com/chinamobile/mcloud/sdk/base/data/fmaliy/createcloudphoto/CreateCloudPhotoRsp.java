/*
 * Adds the created album's id to the result inherited from BaseRsp.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.createcloudphoto;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;

/**
 * createCloudPhoto reply: the new album's id.
 */
public class CreateCloudPhotoRsp extends BaseRsp {
    /**
     * Private with accessors. It stays null until set.
     */
    private String photoID;

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
