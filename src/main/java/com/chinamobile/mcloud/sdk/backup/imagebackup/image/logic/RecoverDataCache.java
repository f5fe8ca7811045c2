/*
 * Holds, in one process-wide instance, the per-category counts, sizes and directory lists that a
 * restore flow fills in, and turns them into display rows and then into restore tasks. Callers
 * first set the contact, message and app figures and the three directory lists.
 * getRecoverStatisticsItemList then builds six rows once and caches them. getRecoverTasks converts
 * the rows marked selected into task items, also once. Totals for the three directory categories
 * are summed from their lists, and destory drops the cached rows, the tasks and the singleton, so
 * the next get() starts empty.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.model.RecoverTaskItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecoverDataCache {
    /**
     * Created lazily in get() and set back to null by destory.
     */
    private static RecoverDataCache cache;
    /**
     * Counts and byte sizes for the three categories that have no directory list. They are copied
     * into rows only when getRecoverStatisticsItemList first builds them, so later setter calls do
     * not reach already cached rows.
     */
    private int contactsNum;
    private long contactsSize;
    private int smsNum;
    private long smssSize;
    private int appNum;
    private long appSize;
    /**
     * Per-directory rows. Their getTotol and getDirSize values are summed for the category rows
     * and totals, and their selected flags decide which catalog ids the getSelected*Ids methods
     * return.
     */
    private List<RecoverStatisticsItem> imageDirList;
    private List<RecoverStatisticsItem> videoDirList;
    private List<RecoverStatisticsItem> wechatDirList;
    /**
     * Built from the selected rows on the first getRecoverTasks call and kept until destory.
     */
    private List<RecoverTaskItem> recoverTasks;
    /**
     * Cached display rows, built on demand or supplied through setRecoverStatisticsItemList.
     */
    private List<RecoverStatisticsItem> recoverStatisticsItemList;
    private String downloadPath;



    public void setContactsSize(long contactsSize) {
        this.contactsSize = contactsSize;
    }

    public void setSmssSize(long smssSize) {
        this.smssSize = smssSize;
    }

    public List<RecoverStatisticsItem> getImageDirList() {
        return imageDirList;
    }

    public List<RecoverStatisticsItem> getVideoDirList() {
        return videoDirList;
    }

    public List<RecoverStatisticsItem> getWechatDirList() {
        return wechatDirList;
    }

    /**
     * Returns the shared instance, creating it under the class lock on first use or after destory
     * has cleared it.
     */
    public static RecoverDataCache get() {
        if (cache == null) {
            synchronized (RecoverDataCache.class) {
                if (cache == null) {
                    cache = new RecoverDataCache();
                }
            }
        }
        return cache;
    }

    private RecoverDataCache(){}

    public int getContactsNum() {
        return contactsNum;
    }

    public void setContactsNum(int contactsNum) {
        this.contactsNum = contactsNum;
    }

    public int getSmsNum() {
        return smsNum;
    }

    public void setSmsNum(int smsNum) {
        this.smsNum = smsNum;
    }

    public int getAppNum() {
        return appNum;
    }

    public void setAppNum(int appNum) {
        this.appNum = appNum;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    /**
     * Builds the six rows only when none are cached, so figures set afterwards do not appear until
     * destory clears the list or the setter replaces it. Types 1 to 3 copy the stored counts and
     * sizes and are not expandable. Types 4 to 6 are summed from the directory lists and are
     * expandable, so a null directory list yields a row with zero count and size.
     */
    public List<RecoverStatisticsItem> getRecoverStatisticsItemList() {
        if (recoverStatisticsItemList == null) {
            recoverStatisticsItemList = new ArrayList<>();
            RecoverStatisticsItem contactItem = new RecoverStatisticsItem();
            contactItem.setType(1);
            contactItem.setName("联系人");
            contactItem.setDirSize(contactsSize);
            contactItem.setExpandAble(false);
            contactItem.setTotol(contactsNum);
            recoverStatisticsItemList.add(contactItem);

            RecoverStatisticsItem smsItem = new RecoverStatisticsItem();
            smsItem.setType(2);
            smsItem.setName("短信");
            smsItem.setDirSize(smssSize);
            smsItem.setExpandAble(false);
            smsItem.setTotol(smsNum);
            recoverStatisticsItemList.add(smsItem);

            RecoverStatisticsItem appItem = new RecoverStatisticsItem();
            appItem.setType(3);
            appItem.setName("应用");
            appItem.setDirSize(appSize);
            appItem.setExpandAble(false);
            appItem.setTotol(appNum);
            recoverStatisticsItemList.add(appItem);

            RecoverStatisticsItem imageItem = new RecoverStatisticsItem();
            imageItem.setType(4);
            imageItem.setName("图片");
            imageItem.setDirSize(getTotalSize(imageDirList));
            imageItem.setExpandAble(true);
            imageItem.setTotol(getTotalNum(imageDirList));
            recoverStatisticsItemList.add(imageItem);

            RecoverStatisticsItem videoItem = new RecoverStatisticsItem();
            videoItem.setType(5);
            videoItem.setName("视频");
            videoItem.setDirSize(getTotalSize(videoDirList));
            videoItem.setExpandAble(true);
            videoItem.setTotol(getTotalNum(videoDirList));
            recoverStatisticsItemList.add(videoItem);

            RecoverStatisticsItem wechatItem = new RecoverStatisticsItem();
            wechatItem.setType(6);
            wechatItem.setName("微信文件");
            wechatItem.setDirSize(getTotalSize(wechatDirList));
            wechatItem.setExpandAble(true);
            wechatItem.setTotol(getTotalNum(wechatDirList));
            recoverStatisticsItemList.add(wechatItem);
        }
        return recoverStatisticsItemList;
    }


    /**
     * Adds up getTotol over the list and skips null entries; a null or empty list gives 0. For
     * entries with totals 3 and 5 plus one null entry, the result is 8.
     */
    public int getTotalNum(List<RecoverStatisticsItem> dirList) {
        int total = 0;
        if (dirList == null || dirList.isEmpty()) {
            return total;
        }
        for (RecoverStatisticsItem item : dirList) {
            if (item == null) {
                continue;
            }
            total += item.getTotol();
        }
        return total;
    }

    /**
     * Same walk as getTotalNum, but over getDirSize and accumulated in a long.
     */
    public long getTotalSize(List<RecoverStatisticsItem> dirList) {
        long total = 0;
        if (dirList == null || dirList.isEmpty()) {
            return total;
        }
        for (RecoverStatisticsItem item : dirList) {
            if (item == null) {
                continue;
            }
            total += item.getDirSize();
        }
        return total;
    }

    /**
     * Count across all six categories. The three directory categories are recomputed from their
     * lists on each call rather than read from cached rows.
     */
    public int getTotalNum() {
        int imageNum = getTotalNum(imageDirList);
        int videoNum = getTotalNum(videoDirList);
        int wechatNum = getTotalNum(wechatDirList);
        return contactsNum + smsNum + appNum + imageNum + videoNum + wechatNum;
    }

    public long getTotalSize() {
        long imageSize = getTotalSize(imageDirList);
        long videoSize = getTotalSize(videoDirList);
        long wechatSize = getTotalSize(wechatDirList);
        // Contacts and messages are sized from their counts, not from the stored sizes. For
        // example, 10 contacts and 20 messages contribute 10*50 + 20*100 = 2500 before the app
        // size and the directory sizes are added.
        return contactsNum * 50 + smsNum * 100 + appSize + imageSize + videoSize + wechatSize;
    }



    /**
     * Returns null until the statistics rows exist, so getRecoverStatisticsItemList or its setter
     * must be called first. Tasks are built once from the rows whose selected flag is set, and
     * selection changes made after that are not picked up while recoverTasks stays cached.
     */
    public List<RecoverTaskItem> getRecoverTasks() {
        if (recoverStatisticsItemList == null || recoverStatisticsItemList.isEmpty()) {
            return null;
        }
        if (recoverTasks == null) {
            recoverTasks = new ArrayList<>();
            for (RecoverStatisticsItem item : recoverStatisticsItemList) {
                if (item.isSelected()) {
                    RecoverTaskItem recoverTaskItem = transTo(item);
                    recoverTasks.add(recoverTaskItem);
                }
            }
        }
        return recoverTasks;
    }


    /**
     * Copies type, size, count and name into a new task; status, retry count and progress are not
     * set here.
     */
    private RecoverTaskItem transTo(RecoverStatisticsItem item) {
        if (item == null) {
            return null;
        }
        RecoverTaskItem taskItem = new RecoverTaskItem();
        taskItem.setType(item.getType());
        taskItem.setTotalSize(item.getDirSize());
        taskItem.setTotal(item.getTotol());
        taskItem.setName(item.getName());
        return taskItem;
    }

    public void setImageDirList(List<RecoverStatisticsItem> imageDirList) {
        this.imageDirList = imageDirList;
    }

    public void setVideoDirList(List<RecoverStatisticsItem> videoDirList) {
        this.videoDirList = videoDirList;
    }

    /**
     * Resolves the Camera folder under the public DCIM directory on every call and stores that
     * path in downloadPath.
     */
    public String getDownloadPath(Context context) {
        File dicmapp =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDir = new File(dicmapp,"Camera");
        downloadPath = cameraDir.getAbsolutePath();
        return downloadPath;
    }

    /**
     * Returns null, not an empty list, when there are no image directories. It returns an empty
     * list when directories exist but none is selected.
     */
    public List<String> getSelectedImageIds() {
        if (imageDirList == null || imageDirList.isEmpty()) {
            return null;
        }
        List<String> selectedIds = new ArrayList<>();
        for (RecoverStatisticsItem item : imageDirList) {
            if (item == null) {
                continue;
            }
            if (item.isSelected()) {
                selectedIds.add(item.getCatalogId());
            }
        }
        return selectedIds;
    }
    /**
     * Same rules as getSelectedImageIds, applied to videoDirList.
     */
    public List<String> getSelectedVideoIds() {
        if (videoDirList == null || videoDirList.isEmpty()) {
            return null;
        }
        List<String> selectedIds = new ArrayList<>();
        for (RecoverStatisticsItem item : videoDirList) {
            if (item == null) {
                continue;
            }
            if (item.isSelected()) {
                selectedIds.add(item.getCatalogId());
            }
        }
        return selectedIds;
    }
    /**
     * Same rules as getSelectedImageIds, applied to wechatDirList.
     */
    public List<String> getSelectedWechatIds() {
        if (wechatDirList == null || wechatDirList.isEmpty()) {
            return null;
        }
        List<String> selectedIds = new ArrayList<>();
        for (RecoverStatisticsItem item : wechatDirList) {
            if (item == null) {
                continue;
            }
            if (item.isSelected()) {
                selectedIds.add(item.getCatalogId());
            }
        }
        return selectedIds;
    }


    /**
     * Drops the cached tasks and rows and clears the singleton reference. The directory lists and
     * counts stay on this object, but the next get() creates a fresh instance without them.
     */
    public void destory() {
        if (recoverTasks != null) {
            recoverTasks = null;
        }
        if (recoverStatisticsItemList != null) {
            recoverStatisticsItemList = null;
        }
        cache = null;
    }

    /**
     * Replaces the cached rows. getRecoverStatisticsItemList then returns these instead of
     * building its own, and getRecoverTasks reads its selections from them.
     */
    public void setRecoverStatisticsItemList(ArrayList<RecoverStatisticsItem> recoverStatisticsItemList) {
        this.recoverStatisticsItemList = recoverStatisticsItemList;
    }

    /**
     * Derived from the contact count at 100 per entry rather than from the value given to
     * setContactsSize; 12 contacts give 1200.
     */
    public long getContactsSize(){
        return contactsNum * 100;
    }

    /**
     * Likewise 100 per message, independent of the value given to setSmssSize.
     */
    public long getSmsSize() {
        return smsNum * 100;
    }

    public void setWechatDirList(List<RecoverStatisticsItem> wechatDirList) {
        this.wechatDirList = wechatDirList;
    }
}
