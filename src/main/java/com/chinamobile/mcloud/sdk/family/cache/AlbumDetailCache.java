/*
 * Keeps the album-detail screen's state in one shared instance. It turns batches of ContentInfo
 * into rows grouped by date, with at most four items per row, and gives each item a running real
 * index. It also saves the full row list to shared preferences for each owner ID.
 * setAlbumDetailList appends each batch to albumDetailItemList, and
 * getAlbumDetailItemList(ownerId) may then replace that list with the saved copy unless the last
 * batch was flagged as uploading. clearAlbumDetailList resets the rows and the index counter
 * before a reload from the start.
 */
package com.chinamobile.mcloud.sdk.family.cache;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.family.activity.FamilyAlbumDetailActivity;
import com.chinamobile.mcloud.sdk.family.bean.AlbumDetailItem;
import com.chinamobile.mcloud.sdk.family.util.IteratorsUtil;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AlbumDetailCache {
    private static AlbumDetailCache INSTANCE;

    private ArrayList<AlbumDetailItem> albumDetailItemList = new ArrayList<AlbumDetailItem>();
    /**
     * Emptied and refilled on every setAlbumDetailList call, and it only receives rows that
     * continue an existing date (newGroupDate false).
     */
    private ArrayList<AlbumDetailItem> albumDetailLoadMoreItemList = new ArrayList<>();//增量数据
    private ArrayList<ContentInfo> selectContentList = new ArrayList<>();

    private ArrayList<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
    /**
     * Overwritten by every setAlbumDetailList call, so it reflects only the most recent batch.
     */
    private boolean isHasUploading = false;//记录是否正在上传照片，有就不读缓存

    /**
     * Running count of contents across batches since the last clear; each item's position within
     * its batch is added to it to form the real index.
     */
    private int lastRealCount;

    private AlbumDetailCache() {
    }

    /**
     * Creates the single shared instance lazily on the first call; all cache state lives on it.
     */
    public static AlbumDetailCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AlbumDetailCache();
        }
        return INSTANCE;
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemList() {
        return albumDetailItemList;
    }

    /**
     * Stores the rows under the key has_content_cache_data|ownerId, which is the same key that
     * getAlbumDetailItemList(ownerId) reads and clearDetailCache removes.
     */
    public void putDetailCache(String ownerId, ArrayList<AlbumDetailItem> list) {
        SharePreferencesUtil.putObject(String.format("%s|%s", "has_content_cache_data",
                ownerId), list);
    }

    public void clearDetailCache(String ownerId) {
        SharePreferencesUtil.remove(String.format("%s|%s", "has_content_cache_data",
                ownerId));
    }

    //从缓存或界面拿数据
    public ArrayList<AlbumDetailItem> getAlbumDetailItemList(String ownerId) {
        Logger.d("AlbumDetailCache","isHasUploading="+isHasUploading);
        if (!isHasUploading) {
            // Clearing before reassigning also empties the old list object, so anyone still
            // holding the reference from getAlbumDetailItemList() sees it emptied.
            albumDetailItemList.clear();
            albumDetailItemList = (ArrayList) SharePreferencesUtil.getListType(String.format("%s|%s", "has_content_cache_data",
                    ownerId), new TypeToken<List<AlbumDetailItem>>() {
            }.getType());
            // With no stored entry for this owner, an empty list is returned instead of null.
            if (albumDetailItemList == null) {
                albumDetailItemList = new ArrayList<>();
            }
        }
        return albumDetailItemList;
    }
    public ArrayList<AlbumDetailItem> getLoadMoreDetailItemList(){
        return albumDetailLoadMoreItemList;
    }

    /**
     * Appends one batch to albumDetailItemList, records the uploading flag and advances
     * lastRealCount; when task is 1 and nothing is uploading, it also saves every row gathered so
     * far.
     */
    public void setAlbumDetailList(String ownerId, Iterable<ContentInfo> contents, int task, boolean tmpHasUploading) {
        isHasUploading = tmpHasUploading;
        int index = -1;
        String groupDate;
        ArrayList<AlbumDetailItem> tmpList = new ArrayList<>();
        Iterator<ContentInfo> contentIterator = contents.iterator();
        albumDetailLoadMoreItemList.clear();
        while (contentIterator.hasNext()) {
            ContentInfo cf = contentIterator.next();
            // Example: with lastRealCount at 10 and a three-item batch, the real indices are 10,
            // 11 and 12.
            cf.setRealIndex(lastRealCount + (++index));
            //优先取Exif拍摄时间，为空时取上传时间
            String creatTime;
            if (cf.exif != null && !StringUtil.isEmpty(cf.exif.createTime)) {
                creatTime = cf.exif.createTime;
            } else {
                creatTime = cf.getUploadTime();
            }
            // When the activity's sortType is 5, the upload time is used even if an Exif time
            // exists.
            if (FamilyAlbumDetailActivity.sortType == 5) {
                creatTime = cf.getUploadTime();
            }
            cf.setCreateTime(creatTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault());
            Date date = null;
            try {
                date = format.parse(creatTime);
                groupDate = "";
            } catch (ParseException e) {
                // Any time that fails to parse puts its item under the label unknown, so all such
                // items share one group.
                groupDate = "unknown";
            }
            if (date != null) {
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                // A parsed time is relabelled with the year-month-day pattern, so items from the
                // same day get an equal groupDate.
                groupDate = format2.format(date);
            }
            // This index of the last row is read only after the emptiness check, so its value of
            // -1 on an empty list is never used.
            int albumDetailItemListSize = albumDetailItemList.size() - 1;
            // Only the last row is compared, so a date that reappears after a different date
            // starts a new group instead of joining the earlier one.
            if (!albumDetailItemList.isEmpty()
                    && groupDate.equals(albumDetailItemList.get(albumDetailItemListSize).groupDate)) {

                AlbumDetailItem detail = albumDetailItemList.get(albumDetailItemListSize);
                // Example: if the last row for a day holds three items, the next item from that
                // day fills it to four, and the one after that starts a continuation row with
                // newGroupDate false.
                if (detail != null && detail.contents != null && detail.contents.size() < 4) {
                    detail.contents.add(cf);
                    // selectList and selectNo get one entry per content, which keeps them
                    // index-aligned with contents.
                    detail.selectList.add(false);
                    detail.selectNo.add(0);
                } else {
                    AlbumDetailItem item = new AlbumDetailItem();
                    item.isSelectAll = true;
                    item.newGroupDate = false;
                    item.groupDate = groupDate;
                    item.contents = new ArrayList<>();
                    item.contents.add(cf);
                    item.selectList.add(false);
                    item.selectNo.add(0);
                    albumDetailItemList.add(item);
                    albumDetailLoadMoreItemList.add(item);
                }
            } else {
                // A new date, or an empty list, starts a row with newGroupDate true; unlike a
                // continuation row, it is not added to the load-more list.
                AlbumDetailItem item = new AlbumDetailItem();
                item.isSelectAll = true;
                item.newGroupDate = true;
                item.groupDate = groupDate;
                item.contents = new ArrayList<>();
                item.contents.add(cf);
                item.selectList.add(false);
                item.selectNo.add(0);
                albumDetailItemList.add(item);
            }
        }
        // The copy holds every row gathered since the last clear, not just the rows from this
        // batch.
        tmpList.addAll(albumDetailItemList);

        // The rows are saved only when task is 1, no upload is flagged and there is at least one
        // row.
        if ((task == 1)&& !tmpHasUploading) {
             if(!tmpList.isEmpty()){
                 Logger.d("AlbumDetailCache", "写入缓存了");
                 putDetailCache(ownerId, tmpList);
             }
        }

        // The counter advances by the size of contents as counted by IteratorsUtil, so numbering
        // continues in the next batch.
        lastRealCount += IteratorsUtil.size(contents);
    }

    public void clearAlbumDetailList() {
        if (albumDetailItemList != null) {
            albumDetailItemList.clear();
            // Resetting the counter makes real indices start again at 0 for the next batch.
            lastRealCount = 0;
        }
    }

    public ArrayList<ContentInfo> getSelectContentList() {
        return selectContentList;
    }

    public void setSelectContentList(ArrayList<ContentInfo> contentList) {
        // Replaces the current selection instead of adding to it.
        clearSelectContentList();
        selectContentList.addAll(contentList);
    }

    public void clearSelectContentList() {
        selectContentList.clear();
    }

    public List<ContentInfo> getContentInfoList() {
        return this.contentInfoList;
    }

    public void setContentInfoList(List<ContentInfo> list) {
        // Appends to the existing list; call clearContentInfoList first to replace it.
        this.contentInfoList.addAll(list);
    }

    public void clearContentInfoList() {
        if (contentInfoList != null) {
            this.contentInfoList.clear();
        }
    }
}
