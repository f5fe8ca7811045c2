/*
 * Groups TransNode.Type values into task categories for callers that branch on the kind of
 * transfer. Every predicate compares with ==, so a null type returns false from all of them.
 */
package com.huawei.mcs.cloud.trans.base.db.util;

import com.huawei.mcs.cloud.trans.node.TransNode;

/*
 *类TransTypeUtil.java的实现描述：传输类型帮助类 
 */
public class TransTypeUtil
{
    /**
     * Only plain and group-share downloads count here. Safe-box downloads are excluded, unlike in
     * isDownloadTask.
     */
    public static boolean isCloudDonwloadTask(TransNode.Type type)
    {
        return type == TransNode.Type.download || type == TransNode.Type.groupShareDownload;
    }
    
    /**
     * Shoot counts as a cloud upload. Safe-box uploads and safe-box shoot are excluded and are
     * covered by isSafeBoxUploadTask instead.
     */
    public static boolean isCloudUploadTask(TransNode.Type type)
    {
        boolean isUploadTask = type == TransNode.Type.upload || type == TransNode.Type.groupShareUpload
                || type == TransNode.Type.shoot;
                
        return isUploadTask;
    }
    
    public static boolean isGroupShareTask(TransNode.Type type)
    {
        boolean isGroupshare = type == TransNode.Type.groupShareDownload
                || type == TransNode.Type.groupShareUpload;
                
        return isGroupshare;
    }
    
    public static boolean isGroupShareUploadTask(TransNode.Type type)
    {
        return type == TransNode.Type.groupShareUpload;
    }
    
    public static boolean isGroupShareDownloadTask(TransNode.Type type)
    {
        return type == TransNode.Type.groupShareDownload;
    }
    
    public static boolean isSafeBoxUploadTask(TransNode.Type type)
    {
        return type == TransNode.Type.safeBoxUpload || type == TransNode.Type.safeBoxShoot;
    }
    
    public static boolean isSafeBoxDownloadTask(TransNode.Type type)
    {
        return type == TransNode.Type.safeBoxDownload;
    }
    
    /**
     * This is the widest download check: it adds safeBoxDownload to the two types accepted by
     * isCloudDonwloadTask.
     */
    public static boolean isDownloadTask(TransNode.Type type)
    {
        return type == TransNode.Type.download || type == TransNode.Type.groupShareDownload
                || type == TransNode.Type.safeBoxDownload;
    }
    
    /**
     * Backup and restore count as cloud tasks. Safe-box types, downloadURL and downloadThumbnail
     * do not.
     */
    public static boolean isCloudTask(TransNode.Type type)
    {
        boolean isCloudTask = type == TransNode.Type.download || type == TransNode.Type.restore
                || type == TransNode.Type.groupShareDownload || type == TransNode.Type.upload
                || type == TransNode.Type.groupShareUpload || type == TransNode.Type.shoot
                || type == TransNode.Type.backup;
        return isCloudTask;
    }
    
    public static boolean isSafeBoxTask(TransNode.Type type)
    {
    	return type == TransNode.Type.safeBoxDownload || type == TransNode.Type.safeBoxUpload
        || type == TransNode.Type.safeBoxShoot;
    }
}
