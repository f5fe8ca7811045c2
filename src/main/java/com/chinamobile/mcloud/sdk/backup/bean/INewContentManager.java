/*
 * Declares how newly added local content is announced for a cloud catalog, with refresh,
 * completion and stop calls; the OP_ codes tell auto backup, upload and move-to-disk apart.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

public interface INewContentManager {
    /* 图片自动备份*/
    static final int OP_IMAGE_BACKUP = 1;
    /* 图片上传*/
    static final int OP_IMAGE_UPLOAD = 2;

    /* 移动端服务图片上传到E云管家*/
    static final int OP_MOVE_TO_DISK = 3;

    void addNewContent(String catalogId, String path);
    /**
     * Prefer the single-path addNewContent above.
     */
    @Deprecated
    void addNewContents(String[] paths, String catalogId);

    void refreshCatalog(String catalogId);

    void notifyCompleted(String catalogId);

    void stop(boolean clearAll);



}
