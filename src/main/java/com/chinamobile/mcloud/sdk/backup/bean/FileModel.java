/*
 * Holds one local file or folder as a selectable item, built from a java.io.File and then tracked
 * through setters for selection order, check state, upload flags, depth, header and icons. The
 * File constructor fills path, size, name, type, icon, id, modify time and parent from disk at
 * construction time. The type checks read only fileType, which that constructor sets to TYPE_FILE
 * or TYPE_DIRECTORY. The nested FileComparator picks one of four orderings by a sort code, and
 * each of them places folders ahead of files before ordering by name or modify time.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import com.chinamobile.mcloud.sdk.backup.R;
import com.huawei.mcs.api.patch.utils.MD5;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class FileModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;

    /**
     * The File constructor never sets this type; only setFileType yields it, and isFolder, isFile
     * and isEnableUpload all report false for it.
     */
    public static final int TYPE_DIR_LINK = 2;

    private int checkFileType;

    public int getCheckFileType() {
        return checkFileType;
    }

    public void setCheckFileType(int checkFileType) {
        this.checkFileType = checkFileType;
    }

    public boolean isAllowCellular() {
        return isAllowCellular;
    }

    public void setAllowCellular(boolean allowCellular) {
        isAllowCellular = allowCellular;
    }

    private boolean isAllowCellular;

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public int getDepthLevel() {
        return depthLevel;
    }

    public void setDepthLevel(int depthLevel) {
        this.depthLevel = depthLevel;
    }

    private int depthLevel;
    private boolean isUpload;
    private int selectedIdx;//用以记录文件选择的顺序

    public int getSelectedIdx() {
        return selectedIdx;
    }

    public void setSelectedIdx(int selectedIdx) {
        this.selectedIdx = selectedIdx;
    }

    private long largeSize;
    private String headerName;

    public long getLargeSize() {
        return largeSize;
    }

    public void setLargeSize(long largeSize) {
        this.largeSize = largeSize;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    /**
     * 文件过滤类型
     */
    private int fileFilterType;

    public int getFileFilterType() {
        return fileFilterType;
    }

    public void setFileFilterType(int fileFilterType) {
        this.fileFilterType = fileFilterType;
    }

    /**
     * Drives isFolder, isFile, isFolderLink, isEnableUpload and every comparator; it stays 0
     * (TYPE_FILE) when the constructor receives null.
     */
    private int fileType;


    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isFolder() {
        return (TYPE_DIRECTORY == this.fileType);
    }

    public boolean isFile() {
        return (this.fileType == TYPE_FILE);
    }

    public boolean isFolderLink() {
        return (TYPE_DIR_LINK == this.fileType);
    }

    private int iconResID;
    private int smallIconResID;

    public int getIconResID() {
        return iconResID;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }

    public int getSmallIconResID() {
        return smallIconResID;
    }

    public void setSmallIconResID(int smallIconResID) {
        this.smallIconResID = smallIconResID;
    }

    /**
     * A null file returns at once and leaves every field at its default, so the model then reads
     * as a file (fileType 0) with null path, name and id. Otherwise every value is a snapshot
     * taken from disk here, and later changes show only through the setters.
     */
    public FileModel(File file) {
        if (file == null) {
            return;
        }
        this.path = file.getAbsolutePath();
        this.fileSize = file.length();
        this.fileName = file.getName();
        // A directory gets TYPE_DIRECTORY for both fileType and fileFilterType; anything else,
        // including a path that does not exist, gets TYPE_FILE.
        this.fileType = file.isDirectory() ? TYPE_DIRECTORY : TYPE_FILE;
        this.fileFilterType = file.isDirectory() ? TYPE_DIRECTORY : TYPE_FILE;
        // Calls isFile(), so it must run after fileType is set: a file gets icon_un_type_96 and a
        // directory gets type_file_icon.
        this.iconResID = isFile()?R.mipmap.icon_un_type_96:R.mipmap.type_file_icon;
        // The id is computed from the absolute path with MD5.getMD5String, so it must follow the
        // path assignment; models built for the same path take their id from the same input.
        this.id = MD5.getMD5String(path);
        this.lastModifyTime = file.lastModified();
        // The parent is kept twice, as a path string and as a File, in public fields that callers
        // read directly rather than through accessors.
        this.parentPath = file.getParentFile().getAbsolutePath();
        this.parentFile = file.getParentFile();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;
    private long fileSize;
    private String fileName;
    /**
     * isChecked is true only for STATE_SELECT, so STATE_UPLOAD and STATE_UPLOADING both count as
     * unchecked.
     */
    public static final int STATE_UNSELECT = 0;
    public static final int STATE_SELECT = 1;
    public static final int STATE_UPLOAD = 4;
    public static final int STATE_UPLOADING = 5;//上传中
    private int checkStatus;

    public boolean isChecked() {
        return (STATE_SELECT == checkStatus);
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;

    /**
     * Only plain files qualify; folders and folder links return false.
     */
    public boolean isEnableUpload() {
        return fileType == TYPE_FILE;
    }

    private long lastModifyTime;
    public String parentPath;
    public File parentFile;

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * Wraps one Comparator chosen once from sortType: 2 sorts by name ascending, 0 by modify time
     * oldest first, 10 by modify time newest first and 12 by name descending, with names always
     * compared ignoring case. Any other sortType leaves comparator null.
     */
    public static class FileComparator {
        private Comparator<FileModel> comparator;

        /**
         * A result of -1 puts the first argument before the second and 1 puts it after; every
         * branch below returns one of these two values.
         */
        private final static int sortValue1 = -1; //升序 正序
        private final static int sortValue2 = 1; //逆序

        public FileComparator(int sortType) {
            if (2 == sortType) {
                comparator = new Comparator<FileModel>() {
                    @Override
                    public int compare(FileModel entry, FileModel t1) {
                        // Example: for folders "Apple" and "banana", "apple" sorts before "banana"
                        // ignoring case, so compare returns -1 and Apple goes first; equal names
                        // give 1.
                        if (entry.isFolder() && t1.isFolder()) {
                            return (entry.getFileName().compareToIgnoreCase(t1.getFileName()) < 0 ? sortValue1 : sortValue2);
                        }
                        // Two files follow the same name rule. Any other pair falls through to the
                        // type order below: a file returns 1 and goes after the other item, while
                        // a folder or folder link returns -1 and goes before it.
                        if (entry.isFile() && t1.isFile()) {
                            return (entry.getFileName().compareToIgnoreCase(t1.getFileName()) < 0 ? sortValue1 : sortValue2);
                        }

                        //此处是根据文件类型进行排序的
                        return entry.isFile() ? sortValue2 : sortValue1;
                    }
                };
            } else if (0 == sortType) {
                comparator = new Comparator<FileModel>() {
                    @Override
                    public int compare(FileModel entry, FileModel t1) {
                        if (entry.isFolder() && t1.isFolder()) {
                            // Example: items with lastModifyTime 100 and 200 return -1, so the
                            // older one comes first; at equal times the name decides, as with
                            // sortType 2.
                            if (entry.getLastModifyTime() < t1.getLastModifyTime()) {
                                return sortValue1;
                            }
                            if (entry.getLastModifyTime() == t1.getLastModifyTime()) {
                                return (entry.getFileName().compareToIgnoreCase(t1.getFileName()) < 0 ? sortValue1 : sortValue2);
                            }
                            return sortValue2;
                        }
                        if (entry.isFile() && t1.isFile()) {
                            if (entry.getLastModifyTime() < t1.getLastModifyTime()) {
                                return sortValue1;
                            }
                            if (entry.getLastModifyTime() == t1.getLastModifyTime()) {
                                return (entry.getFileName().compareToIgnoreCase(t1.getFileName()) < 0 ? sortValue1 : sortValue2);
                            }
                            return sortValue2;
                        }

                        //此处是根据文件类型进行排序的
                        return entry.isFile() ? sortValue2 : sortValue1;
                    }
                };
            } else if (10 == sortType) {
                comparator = new Comparator<FileModel>() {
                    @Override
                    public int compare(FileModel entry, FileModel t1) {
                        if (entry.isFolder() && t1.isFolder()) {
                            // The time test is reversed: an older entry returns 1 and goes after,
                            // so times 100 and 200 come out as 200 then 100. Equal times still
                            // fall back to ascending name.
                            if (entry.getLastModifyTime() < t1.getLastModifyTime()) {
                                return sortValue2;
                            }
                            if (entry.getLastModifyTime() == t1.getLastModifyTime()) {
                                return (entry.getFileName().compareToIgnoreCase(t1.getFileName()) < 0 ? sortValue1 : sortValue2);
                            }
                            return sortValue1;
                        }

                        if (entry.isFile() && t1.isFile()) {
                            if (entry.getLastModifyTime() < t1.getLastModifyTime()) {
                                return sortValue2;
                            }
                            if (entry.getLastModifyTime() == t1.getLastModifyTime()) {
                                return (entry.getFileName().compareToIgnoreCase(t1.getFileName()) < 0 ? sortValue1 : sortValue2);
                            }
                            return sortValue1;
                        }

                        //此处是根据文件类型进行排序的
                        return entry.isFile() ? sortValue2 : sortValue1;
                    }
                };
            } else if (12 == sortType) {
                comparator = new Comparator<FileModel>() {
                    @Override
                    public int compare(FileModel entry, FileModel t1) {
                        if (entry.isFolder() && t1.isFolder()) {
                            // The name test is flipped: "b" against "a" gives a non-negative
                            // result and therefore -1, so "b" comes first; equal names also return
                            // -1 here.
                            return (entry.getFileName().compareToIgnoreCase(t1.getFileName()) >= 0 ? sortValue1 : sortValue2);
                        }
                        if (entry.isFile() && t1.isFile()) {
                            return (entry.getFileName().compareToIgnoreCase(t1.getFileName()) >= 0 ? sortValue1 : sortValue2);
                        }

                        //此处是根据文件类型进行排序的
                        return entry.isFile() ? sortValue2 : sortValue1;
                    }
                };
            }
        }

        /**
         * Returns null when the constructor's sortType was not 0, 2, 10 or 12.
         */
        public Comparator<FileModel> getComparator() {
            return comparator;
        }
    }

}
