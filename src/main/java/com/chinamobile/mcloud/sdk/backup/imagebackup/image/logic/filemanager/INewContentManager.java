/*
 * Declares a manager that queues local files for upload to a cloud node ID, refreshes a catalog,
 * clears a phone catalog's flag on completion, and stops every transfer, optionally clearing
 * cached data.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.filemanager;

public interface INewContentManager
{

    /**
     * Operation codes 1 to 3; none of the methods below takes them as a parameter.
     */
    public static final int OP_IMAGE_BACKUP = 1;

    public static final int OP_IMAGE_UPLOAD = 2;
    
    public static final int OP_MOVE_TO_DISK = 3;

    /**
     * 添加一个新的外部上传照片
     * 
     * @param filePathName
     *            本地路径
     * @param nodeId
     *            云端路径
     */
    public void addNewContent(String filePathName, String nodeId);

    /**
     * 添加多个新的外部上传照片
     */
    @Deprecated
    public void addNewContents(String[] filePathNameArr, String nodeId);

    /**
     * 通知上传完成，用户备份上传成功时，去除标志位
     * 
     * @param phoneCatalogId
     *            手机云端id
     */
    public void notifyCompleted(String phoneCatalogId);

    /**
     * 停止所有上传下载任务，并且清除所有的内存数据
     * 
     * @param isClearCache
     *            是否清除上传下载任务内存中缓存数据
     */
    public void stop(boolean isClearCache);

    // 刷新指定目录
    void refreshCatalog(String newCatalogId);
}
