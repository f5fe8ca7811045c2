/*
 * Converts server catalog and content records into FileNode objects, and maps FileNode enums to
 * and from the numeric codes in Constant. Catalogs become folder nodes. Contents become file nodes
 * whose type comes from covertType; their exif create time, and optionally preview URLs, go into
 * the fields map. The catalog-tree method walks child lists recursively, appending to a
 * caller-supplied list and looking up each parent in the local folder cache to build remote paths.
 * The remaining methods are switches, each with its own fallback for null or unlisted values.
 */
package com.huawei.mcs.cloud.file.base;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.constant.Constant;
import com.huawei.mcs.cloud.file.base.db.FolderViewFolderCacheTableDb;
import com.huawei.mcs.cloud.file.base.db.model.FolderViewFolderCacheModel;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.CatalogNode;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileNodeUtil {
    /**
     * A null array gives an empty list. Each catalog becomes a folder node with id, name, eTag and
     * times copied; parentID is not set here.
     */
    public static ArrayList<FileNode> parseCatalogInfoList2FileNode(CatalogInfo[] catalogInfos) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        if (catalogInfos == null) {
            return nodes;
        }
        for (CatalogInfo catalog : catalogInfos) {
            FileNode fileNode = new FileNode();

            fileNode.createTime = catalog.createTime;
            fileNode.eTag = catalog.dirEtag;
            fileNode.isFile = false;
            fileNode.id = catalog.catalogID;
            fileNode.name = catalog.catalogName;
            fileNode.updateTime = catalog.updateTime;
            nodes.add(fileNode);
        }
        return nodes;
    }

    /**
     * Array form: a null array gives an empty list. Upload time becomes the node's createTime.
     * fields is set only when exif is present, holding ExifCreateTime. Unlike the list form,
     * parentID is not copied.
     */
    public static ArrayList<FileNode> parseContentInfoList2FileNode(ContentInfo[] contentInfos) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        if (contentInfos == null) {
            return nodes;
        }
        for (ContentInfo content : contentInfos) {
            FileNode fileNode = new FileNode();

            fileNode.createTime = content.uploadTime;
            fileNode.digest = content.digest;
            fileNode.eTag = content.fileEtag;
            fileNode.isFile = true;
            fileNode.id = content.contentID;
            fileNode.name = content.contentName;
            fileNode.size = content.contentSize;
            fileNode.suffix = content.contentSuffix;
            fileNode.thumbnailURL = content.thumbnailURL;
            fileNode.bigThumbURL = content.bigthumbnailURL;
            fileNode.type = covertType(content.contentType);
            fileNode.updateTime = content.updateTime;
            fileNode.version = content.fileVersion;
            if (content.exif != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("ExifCreateTime", content.exif.createTime);
                fileNode.fields = map;
            }
            nodes.add(fileNode);
        }
        return nodes;
    }

    /**
     * List form: a null list throws NullPointerException in the for-each. With needPresentURL,
     * every node gets a fields map with the three preview URLs and safestate as text, plus
     * ExifCreateTime when exif exists. Without it, the result matches the array form except that
     * parentID is copied.
     */
    public static ArrayList<FileNode> parseContentInfoList2FileNode(List<ContentInfo> contentInfoList, boolean needPresentURL) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        if (needPresentURL) {
            for (ContentInfo contentInfo : contentInfoList) {
                FileNode node = new FileNode();

                node.createTime = contentInfo.uploadTime;
                node.digest = contentInfo.digest;
                node.eTag = contentInfo.fileEtag;
                node.isFile = true;
                node.id = contentInfo.contentID;
                node.name = contentInfo.contentName;
                node.parentID = contentInfo.parentCatalogId;
                node.size = contentInfo.contentSize;
                node.suffix = contentInfo.contentSuffix;
                node.thumbnailURL = contentInfo.thumbnailURL;
                node.bigThumbURL = contentInfo.bigthumbnailURL;
                node.type = covertType(contentInfo.contentType);
                node.updateTime = contentInfo.updateTime;
                node.version = contentInfo.fileVersion;

                // Adding before the map is filled still works, because the list holds the same
                // node object whose fields is set below.
                nodes.add(node);

                Map<String, String> map = new HashMap<String, String>();
                map.put("presentURL", contentInfo.presentURL);
                map.put("presentLURL", contentInfo.presentLURL);
                map.put("presentHURL", contentInfo.presentHURL);
                // fields holds only strings, so safestate is converted; a value of 1 becomes "1".
                map.put("safestate", String.valueOf(contentInfo.safestate));
                if (contentInfo.exif != null) {
                    map.put("ExifCreateTime", contentInfo.exif.createTime);
                }
                node.fields = map;
            }
        } else {
            for (ContentInfo contentInfo : contentInfoList) {
                FileNode node = new FileNode();

                node.createTime = contentInfo.uploadTime;
                node.digest = contentInfo.digest;
                node.eTag = contentInfo.fileEtag;
                node.isFile = true;
                node.id = contentInfo.contentID;
                node.name = contentInfo.contentName;
                node.parentID = contentInfo.parentCatalogId;
                node.size = contentInfo.contentSize;
                node.suffix = contentInfo.contentSuffix;
                node.thumbnailURL = contentInfo.thumbnailURL;
                node.bigThumbURL = contentInfo.bigthumbnailURL;
                node.type = covertType(contentInfo.contentType);
                node.updateTime = contentInfo.updateTime;
                node.version = contentInfo.fileVersion;

                if (contentInfo.exif != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ExifCreateTime", contentInfo.exif.createTime);
                    node.fields = map;
                }
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Flattens a catalog tree depth-first into nodeList, which is changed in place and also
     * returned. parentID must be non-null because equals is called on it. A child whose id equals
     * parentID is skipped as a node, but its children are still visited. A null array returns
     * nodeList unchanged.
     */
    public static List<FileNode> parseCatalogNodeList2FileNode(CatalogNode[] catalogNodeList, List<FileNode> nodeList, String parentID) {
        if (catalogNodeList == null) {
            return nodeList;
        }
        for (CatalogNode child : catalogNodeList) {
            if (!parentID.equals(child.catalogID)) {
                FileNode node = new FileNode();

                node.eTag = child.dirEtag;
                node.isFile = false;
                node.id = child.catalogID;
                node.name = child.catalogName;
                node.parentID = parentID;
                // One cache lookup per added child, using the runtime context; if the parent is
                // not cached, remotePath is not set. A parent cached with remoteFullpath '/A/' and
                // a child named 'B' gives '/A/B/'.
                FolderViewFolderCacheModel parentCatalog = FolderViewFolderCacheTableDb.queryByCatalogId(McsRuntime.getContext(),
                        parentID);
                if (parentCatalog != null) {
                    node.remotePath = parentCatalog.remoteFullpath + child.catalogName
                            + "/";
                }
                nodeList.add(node);
            }
            if (child.childNodeList != null) {
                // The child's id becomes parentID for the next level, so each grandchild links to
                // its direct parent.
                parseCatalogNodeList2FileNode(child.childNodeList, nodeList, child.catalogID);
            }
        }
        return nodeList;
    }

    /**
     * Maps a FileNode type to a Constant.FileType code; searchByExt gives 0, and null or any
     * unlisted type gives -1.
     */
    public static int covertFileType(FileNode.Type type) {
        if (type == null) {
            return -1;
        }
        switch (type) {
            case photo:
                return Constant.FileType.PHOTO;
            case audio:
                return Constant.FileType.AUDIO;
            case video:
                return Constant.FileType.VIDEO;
            case document:
                return Constant.FileType.DOCUMENT;
            case searchByExt:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Name order is the fallback: null, name, phototime, their reverse forms and any unlisted
     * order all give FileOrder.NAME. Direction comes separately from covertSortDirection.
     */
    public static int covertSortType(FileNode.Order order) {
        if (order == null) {
            return Constant.FileOrder.NAME;
        }
        switch (order) {
            case updatedate:
            case updatedate_revers:
                return Constant.FileOrder.UPDATEDATE;
            case createdate:
            case createdate_revers:
                return Constant.FileOrder.CREATEDATE;
        }
        return Constant.FileOrder.NAME;
    }

    /**
     * Same mapping for the by-suffix codes, but the fallback is UPDATEDATE, so null and both
     * createdate orders get it, while phototime has its own code.
     */
    public static int covertSortTypeBySuffix(FileNode.Order order) {
        if (order == null) {
            return Constant.FileOrderBySuffix.UPDATEDATE;
        }
        switch (order) {
            case updatedate:
            case updatedate_revers:
                return Constant.FileOrderBySuffix.UPDATEDATE;
            case name:
            case name_revers:
                return Constant.FileOrderBySuffix.NAME;
            case phototime:
            case phototime_revers:
                return Constant.FileOrderBySuffix.PHOTOTIME;
        }
        return Constant.FileOrderBySuffix.UPDATEDATE;
    }

    /**
     * Reverse of covertFileType for three codes; any other code becomes document.
     */
    public static FileNode.Type covertType(final int type) {
        switch (type) {
            case Constant.FileType.PHOTO:
                return FileNode.Type.photo;
            case Constant.FileType.AUDIO:
                return FileNode.Type.audio;
            case Constant.FileType.VIDEO:
                return FileNode.Type.video;
        }
        return FileNode.Type.document;
    }

    /**
     * Only the four forward orders sort ascending. Null, each _revers order and any unlisted order
     * sort descending, so name gives ASC and name_revers gives DESC.
     */
    public static int covertSortDirection(FileNode.Order order) {
        if (order == null) {
            return Constant.SortOrder.DESC;
        }

        switch (order) {
            case updatedate:
            case name:
            case createdate:
            case phototime:
                return Constant.SortOrder.ASC;
        }
        return Constant.SortOrder.DESC;
    }

}
