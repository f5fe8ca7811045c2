/*
 * Process-wide cache of transfer tasks and their bookkeeping, reached through a lazily created
 * singleton. Each kind of data lives in two maps, one for group-share uploads and downloads and
 * one for every other task type, and each accessor picks between them with isGroupShareTask. Task
 * records, finished upload ids with a Long value, and upload and download progress entries with an
 * Integer value are kept apart. Only getInstance is synchronized; the maps are plain HashMaps.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import com.huawei.mcs.cloud.trans.node.TransNode;

import java.util.HashMap;
import java.util.Map;

public class TransferTaskCacheManager {
    private static TransferTaskCacheManager manager;//单例对象
    //uploaded contentIds
    private static final Map<String, Long> sucessItems = new HashMap<String, Long>();
    private static final Map<String, Long> groupShareSucessItems = new HashMap<String, Long>();
    //upload progress task ids
    private static final Map<String, Integer> uploadItems = new HashMap<String, Integer>();
    private static final Map<String, Integer> groupShareUploadItems = new HashMap<String, Integer>();
    //download progress task ids
    private static final Map<String, Integer> downloadItems = new HashMap<String, Integer>();
    private static final Map<String, Integer> groupShareDownloadItems = new HashMap<String, Integer>();
    //all task store
    private Map<String, TransferTaskInfo> taskCache = new HashMap<String, TransferTaskInfo>();
    private Map<String, TransferTaskInfo> groupSharetaskCache = new HashMap<String, TransferTaskInfo>();


    private TransferTaskCacheManager() {

    }

    public static synchronized TransferTaskCacheManager getInstance() {
        if (manager == null) {
            manager = new TransferTaskCacheManager();
        }
        return manager;
    }

    /**
     * Only groupShareUpload and groupShareDownload go to the group-share maps; every other type,
     * safe box and URL tasks included, uses the ordinary maps.
     */
    private Map<String, TransferTaskInfo> getTaskCache(TransNode.Type type) {
        return isGroupShareTask(type) ? groupSharetaskCache : taskCache;
    }

    public TransferTaskInfo getTaskCache(TransNode.Type type, String key) {
        return getTaskCache(type).get(key);
    }

    public void putTaskCache(TransNode.Type type, String key, TransferTaskInfo value) {
        getTaskCache(type).put(key, value);
    }

    public void removeTaskCache(TransNode.Type type, String key) {
        getTaskCache(type).remove(key);
    }

    private Map<String, Long> getSucessItems(TransNode.Type type) {
        return isGroupShareTask(type) ? groupShareSucessItems : sucessItems;
    }

    public Long getSucessItem(TransNode.Type type, String key) {
        return getSucessItems(type).get(key);
    }

    public void putSucessItems(TransNode.Type type, String key, Long value) {
        getSucessItems(type).put(key, value);
    }

    public void removeSucessItems(TransNode.Type type, String key) {
        getSucessItems(type).remove(key);
    }

    /**
     * Returns the live map, so changes a caller makes land in the cache itself.
     */
    public Map<String, Integer> getUploadItems(TransNode.Type type) {
        return isGroupShareTask(type) ? groupShareUploadItems : uploadItems;
    }

    public void putUploadItems(TransNode.Type type, String key, Integer value) {
        getUploadItems(type).put(key, value);
    }

    public void removeUploadItems(TransNode.Type type, String key) {
        getUploadItems(type).remove(key);
    }

    public Map<String, Integer> getDownloadItems(TransNode.Type type) {
        return isGroupShareTask(type) ? groupShareDownloadItems : downloadItems;
    }

    public void putDownloadItems(TransNode.Type type, String key, Integer value) {
        getDownloadItems(type).put(key, value);
    }

    public void removeDownloadItems(TransNode.Type type, String key) {
        getDownloadItems(type).remove(key);
    }

    private boolean isGroupShareTask(TransNode.Type type) {
        return type == TransNode.Type.groupShareUpload || type == TransNode.Type.groupShareDownload;
    }

    /**
     * Empties both task caches, ordinary upload and download progress, and group-share success and
     * download progress. Ordinary success items and group-share upload progress are cleared by
     * clearSucessItems and clearUploadCache.
     */
    public void clearAllCache() {
        taskCache.clear();
        uploadItems.clear();
        downloadItems.clear();
        groupSharetaskCache.clear();
        groupShareSucessItems.clear();
        groupShareDownloadItems.clear();
    }

    //clear upload progress task ids
    public void clearUploadCache() {
        uploadItems.clear();
        groupShareUploadItems.clear();
    }

    //clear uploaded contentIds
    public void clearSucessItems() {
        // upload and groupShareUpload serve only to pick the ordinary and the group-share success
        // map.
        getSucessItems(TransNode.Type.upload).clear();
        getSucessItems(TransNode.Type.groupShareUpload).clear();
    }

    //clear download progress task ids
    public void removeDwonloadCache() {
        downloadItems.clear();
        groupShareDownloadItems.clear();
    }
}
