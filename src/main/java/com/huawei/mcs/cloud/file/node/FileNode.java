/*
 * Describes one cloud file or folder as a mutable record whose public fields other code reads and
 * writes directly. The fields cover remote identity and hierarchy, sizes and versions, thumbnail
 * and local paths, and flags for sync, sharing and pending uploads. The nested enums supply fixed
 * choices for media category or search mode, operation kind, listing order, thumbnail size and
 * sync mode. The only behaviour is a constructor that fills local attributes from a java.io.File,
 * plus a short toString.
 */
package com.huawei.mcs.cloud.file.node;

import java.io.File;
import java.util.Map;

public class FileNode {

    /**
     * 文件类型
     */
    public enum Type {
        /**
         * 图片
         */
        photo,

        /**
         * 音频
         */
        audio,

        /**
         * 视频
         */
        video,

        /**
         * 文档
         */
        document,

        /**
         * 应用
         */
        application,

        /**
         * 全部
         */
        all,

        /**
         * 根据文件名搜索
         */
        searchByName,

        /**
         * 根据文件类型搜索
         */
        searchByExt
    }

    public enum Oper {
        create, download, overwrite,
    }

    /**
     * Each sort key comes as a pair, plain and with the _revers suffix, giving eight constants.
     */
    public enum Order {
        name, name_revers, createdate, createdate_revers, updatedate, updatedate_revers, phototime, phototime_revers,
    }

    public enum ThumbType {
        bigThumb, middleThumb, smallThumb
    }

    /**
     * 文件同步类型
     */
    public enum SyncType {
        noSync, autoSync, forceSync
    }

    /**
     * 文件路径
     */
    public String path;

    /**
     * 文件类型
     */
    public Type type;

    /**
     * 文件大小
     */
    public long size;

    /**
     * 文件名称
     */
    public String name;

    /**
     * 文件ID
     */
    public String id;

    /**
     * 父目录ID
     */
    public String parentID;

    /**
     * 父目录路径
     */
    public String parentPath;

    /**
     * 完整文件路径
     */
    public String fullPathInID;

    /**
     * 文件修改版本号
     */
    public long version;

    /**
     * 文件要上传的大小
     */
    public long uploadSize;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 更新时间
     */
    public String updateTime;

    /**
     * 摘要
     */
    public String digest;

    /**
     * 是文件还是文件夹
     * true 是文件 false 是文件夹
     */
    public boolean isFile;

    /**
     * 是否允许使用移动网络
     */
    public boolean isAllowCellular;

    /**
     * 目录层级
     */
    public int dirLevel;

    public boolean isFixed;

    /**
     * 文件最后更新标识
     */
    public long eTag;

    /**
     * 共享父目录ID
     */
    public String shareParentID;

    /**
     * 组ID
     */
    public String groupID = "";

    /**
     * 是否存在服务器组共享
     * true 存在 false 不存在
     */
    public boolean isShared;

    /**
     * 是否需要更新服务器文件
     */
    public boolean isNeedUpdate;

    /**
     * 是否需要向服务器上传文件
     */
    public boolean isNeedUpload;

    /**
     * 是否请求服务器访问成功
     */
    public boolean isSuccess;

    /**
     * 文件后缀
     */
    public String suffix;

    /**
     * 中等缩略图URL
     */
    public String thumbnailURL;

    /**
     * 远端路径
     */
    public String remotePath;

    /**
     * 较大缩略图URL
     */
    public String bigThumbURL;

    /**
     * 本地缩略图路径
     */
    public String localThumbPath;

    /**
     * 较大缩略图本地路径
     */
    public String localBigThumbPath;

    /**
     * 本地文件路径
     */
    public String localPath;

    /**
     * 动态参数
     */
    public Map<String, String> fields;

    /**
     * 原始名字
     */
    public String oldName;

    /**
     * 原始远端路径
     */
    public String oldRemotePath;

    /**
     * Leaves every field at its Java default (null references, zero numbers, false flags) except
     * groupID, whose initializer sets it to the empty string.
     */
    public FileNode() {
        super();
    }

    /**
     * 方便从文件创建文件节点
     */
    public FileNode(final File file) {
        super();

        // A null file yields the same state as the no-argument constructor instead of throwing.
        if (file == null) {
            return;
        }

        // File.length() returns 0 for a path that does not exist, so such a node gets size 0
        // rather than an error.
        this.size = file.length();
        this.name = file.getName();
        // localPath keeps the path exactly as the File was built, possibly relative, while
        // parentPath is made absolute; for new File("docs/a.txt"), name is a.txt, localPath is
        // docs/a.txt and parentPath is docs resolved against the working directory.
        this.localPath = file.getPath();
        File parent = file.getParentFile();
        // A bare name such as new File("a.txt") has no parent component, so parentPath stays null.
        this.parentPath = parent != null ? parent.getAbsolutePath() : null;
    }

    @Override
    public String toString() {
        // Only type, name and id appear, so nodes that differ only in other fields print alike.
        return "FileNode [type=" + this.type + ", name=" + this.name + ", id=" + this.id + "]";
    }
}
