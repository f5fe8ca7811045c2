/*
 * Mutable bean with plain accessors and no checks. A new instance has a null path and type, zero
 * duration, and is not the placeholder.
 */
package com.chinamobile.mcloud.sdk.family.bean;

/**
 * 待上传的本地图片或视频；addition为列表末尾的“添加”占位项
 */
public class LocalMedia {
    private String path;
    private long duration;
    private String pictureType;
    /**
     * Marks the trailing placeholder; its path stays null unless someone sets it.
     */
    private boolean addition;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public boolean isAddition() {
        return addition;
    }

    public void setAddition(boolean addition) {
        this.addition = addition;
    }
}
