/*
 * Model of one local photo album, holding its name, path, photo count, byte volume and cover. It
 * also carries its child files, thumbnails and UI selection state. It only stores values and does
 * not query anything itself.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.model;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 相册目录数据模型
 */

public class AlbumDirectory {
    private String dirPath;
    private String dirName;
    private int dirSize;  //相册中照片个数
    private List<FileBase> childFileList; //存放子文件数据
    private List<FileBase> childThumbnailList;//存放目录下的缩略图

    /**
     * Starts at 0 in both constructors; other values are set by callers.
     */
    private int selectState;
    private int partSelectSize;
    private FileBase cover; //相册封面
    private boolean doQuery;
    /**
     * Defaults to 0 until setDirVolume is called.
     */
    private long dirVolume;
    private boolean isSelected = false;

    /**
     * Leaves dirPath null; use the other constructor or setDirPath to set it.
     */
    public AlbumDirectory(String name, int size, FileBase cover) {
        dirName = name;
        dirSize = size;
        setCover(cover);
        selectState = 0;
        doQuery = false;
    }

    public AlbumDirectory(String name, int size, String dirPath,FileBase cover) {
        dirName = name;
        dirSize = size;
        this.dirPath = dirPath;
        setCover(cover);
        selectState = 0;
        doQuery = false;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public List<FileBase> getChildThumbnailList() {
        return childThumbnailList;
    }

    public void setChildThumbnailList(List<FileBase> childThumbnailList) {
        this.childThumbnailList = childThumbnailList;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public int getDirSize() {
        return dirSize;
    }

    public void setDirSize(int dirSize) {
        this.dirSize = dirSize;
    }

    /**
     * Adds the delta with no bounds check, so a negative delta lowers the count. For example, 10
     * plus -3 gives 7.
     */
    public void addDirSize(int deltaSize) {
        this.dirSize += deltaSize;
    }

    public FileBase getCover() {
        return cover;
    }

    public void setCover(FileBase cover) {
        this.cover = cover;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public boolean isDoQuery() {
        return doQuery;
    }

    /**
     * Turning the flag on creates an empty child list if none exists, while turning it off keeps
     * any existing list.
     */
    public void setDoQuery(boolean doQuery) {
        this.doQuery = doQuery;
        if (this.doQuery && childFileList == null)
            childFileList = new ArrayList<>();
    }

    /**
     * May be null until setDoQuery(true) or setChildFileList has been called.
     */
    public List<FileBase> getChildFileList() {
        return childFileList;
    }

    public void setChildFileList(List<FileBase> childFileList) {
        this.childFileList = childFileList;
    }

    public long getDirVolume() {
        return dirVolume;
    }

    public void setDirVolume(long dirVolume) {
        this.dirVolume = dirVolume;
    }

    public int getPartSelectSize() {
        return partSelectSize;
    }

    public void setPartSelectSize(int partSelectSize) {
        this.partSelectSize = partSelectSize;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Omits the child lists, selection counts and volume.
     */
    @Override
    public String toString() {
        return "AlbumDirectory{" +
                "dirName='" + dirName + '\'' +
                ", dirSize=" + dirSize +
                ", cover=" + cover +
                ", isSelected=" + isSelected +
                ", dirPath='" + dirPath + '\'' +
                '}';
    }
}
