/*
 * Keeps a local cache of cloud folders and files in two database tables and converts between those
 * rows, the server's catalog and content records, and FileNode objects. Lookups turn a remote path
 * or ID into a FileNode by checking the folder table, then the file table. When a folder or file
 * ID is not cached, a bare node is built instead. A preset catalog code is resolved through a
 * preset table, or else through a blocking HTTP request whose answer is saved back. Sync methods
 * turn server records into rows: they delete moved or tombstoned entries, build each full path
 * from the parent's cached path, and push path changes down to subfolders. Every entry point is
 * static and takes its Context from McsRuntime, except initDefaultFolderData.
 */
package com.huawei.mcs.cloud.file.base;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.Constant;
import com.huawei.mcs.cloud.file.base.db.FolderViewFileCacheTableDb;
import com.huawei.mcs.cloud.file.base.db.FolderViewFolderCacheTableDb;
import com.huawei.mcs.cloud.file.base.db.HiCloudSdkFolderPresetTableDb;
import com.huawei.mcs.cloud.file.base.db.model.FolderViewFileCacheModel;
import com.huawei.mcs.cloud.file.base.db.model.FolderViewFolderCacheModel;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.CatalogNode;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.getcataloginfos.GetCatalogInfosOutput;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Has no instance state; the only mutable static is the root catalog suffix below, which is fixed
 * once the class has loaded.
 */
public class CacheDbUtil {

    public static final String TAG = "CacheDbUtil";

    // 移动删除标志
    private static final int MOVE = 1;

    // 墓碑删除标志
    private static final int TOMBSTONED_DELETE = 1;

    // 系统目录标志
    private static final int SYS_CATALOG = 1;

    /**
     * Root catalog suffix. An empty remote path becomes this value plus "/". The configured
     * user_nduid followed by this value is the ID that the sync code treats as the root folder.
     */
    private static String idndCatalogID = "00019700101000000099";

    static {
        // Runs once, when the class loads, so the config must already hold this key by the first
        // use of the class; later config changes are not seen.
        String configId = McsConfig.get("hiCloud_userroot_id");
        if (!StringUtil.isNullOrEmpty(configId)) {
            idndCatalogID = configId;
        }
    }

    /**
     * <根据path获取文件信息结点>
     * 
     * @param remotePath
     */
    public static FileNode getFileNodeByRemotePath(String remotePath) {
        // Delegates to the two-argument overload with the flag set to true.
        return getFileNodeByRemotePath(remotePath, true);
    }

    /**
     * <根据path获取文件信息结点>
     * 
     * @param remotePath
     */
    public static FileNode getFileNodeByRemotePath(String remotePath, boolean isFuzzyRemotePath) {
        // Accepts three input forms. A path starting with '/' is a full remote path. An ID ending
        // with '/' names a folder. Anything else is a content ID, e.g. "/Docs/a.txt", "F123/" or
        // "C456".
        Logger.d(TAG, "getFileNodeByRemotePath,remotePath = " + remotePath);
        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "getFileNodeByRemotePath, context is null");
            return null;
        }
        if (remotePath == null) {
            Logger.e(TAG, "getFileNodeByRemotePath, remotePath is null");
            return null;
        }
        // An empty path is turned into the root folder ID with a trailing slash, so it takes the
        // folder-ID branch below.
        if ("".equals(remotePath)) {
            remotePath = idndCatalogID + "/";
        }
        FileNode fileNode = null;
        if (remotePath.startsWith("/")) {
            // 先按完整路径查询，查不到再去掉开头的'/'查询
            fileNode = getRemove(remotePath);
            if (fileNode == null) {
                fileNode = getRemove(remotePath.substring(1));
            }
            // This branch returns null when neither form of the path matches a cached folder or
            // file; unlike the ID branches, it builds no bare node.
            return fileNode;
        }
        else if (!remotePath.startsWith("/")) {
            // A trailing slash marks a folder ID; stripping it gives the catalog ID, e.g. "F123/"
            // becomes "F123".
            if (fileNode == null && remotePath.endsWith("/")) {
                // 查询维护表
                String catalogId = remotePath.substring(0, remotePath.length() - 1);
                // This is a substring test on the configured value, so any catalog ID found
                // anywhere inside that string is handled as a preset code and mapped to a real
                // catalog ID.
                if (!TextUtils.isEmpty(McsConfig.get("hiCloud_Folder_Preset_ID"))
                        && McsConfig.get("hiCloud_Folder_Preset_ID").contains(catalogId)) {
                    // The local preset table is tried first; only a miss there leads to the
                    // network request below.
                    String presetCatalogId = HiCloudSdkFolderPresetTableDb.queryCatalogIdByPresetId(context,
                            catalogId);
                    Logger.d(TAG, "queryCatalogIdByPresetId from db, catalogId = " + presetCatalogId);
                    if (TextUtils.isEmpty(presetCatalogId)) {
                        // Blocks on the network; a null or empty result makes the whole lookup
                        // return null. On success the mapping has already been written to the
                        // preset table, so the next call for this code is served from the
                        // database.
                        catalogId = synGetCatalogInfos(catalogId);
                        Logger.d(TAG, "getCatalogInfos from server, catalogId = " + catalogId);
                        if (TextUtils.isEmpty(catalogId)) {
                            return null;
                        }
                    }
                    else {
                        catalogId = presetCatalogId;
                    }
                }

                FolderViewFolderCacheModel folderViewFolderCacheModel = FolderViewFolderCacheTableDb.queryByCatalogId(
                        context, catalogId);
                // An unknown folder ID still yields a non-null node carrying only the ID and
                // isFile false; every other field keeps FileNode's defaults.
                if (folderViewFolderCacheModel == null) {
                    fileNode = new FileNode();
                    fileNode.id = catalogId;
                    fileNode.isFile = false;
                    return fileNode;
                }
                fileNode = convertFolderModelToFileNode(folderViewFolderCacheModel);
            }
            else {
                // With neither a leading nor a trailing slash, the whole string is used as the
                // content ID.
                String contentID = remotePath;
                FolderViewFileCacheModel folderViewFileCacheModel = FolderViewFileCacheTableDb.queryByContentId(
                        context, contentID);
                // An uncached content ID gives a bare node with only the ID set and isFile true.
                if (folderViewFileCacheModel == null) {
                    fileNode = new FileNode();
                    fileNode.id = contentID;
                    fileNode.isFile = true;
                    return fileNode;
                }
                fileNode = convertFileModelToFileNode(folderViewFileCacheModel);
            }
        }
        return fileNode;
    }

    /**
     * Matches a full remote path against the folder table first and only then the file table, so a
     * folder row wins if both hold the same path. Returns null when neither table has it.
     */
    private static FileNode getRemove(String remotePath) {
        FileNode fileNode;
        FolderViewFolderCacheModel folderViewFolderCacheModel = FolderViewFolderCacheTableDb.queryByRemoteFilePath(
                McsRuntime.getContext(), remotePath);
        if (folderViewFolderCacheModel == null) {
            FolderViewFileCacheModel folderViewFileCacheModel = FolderViewFileCacheTableDb.queryByRemotePath(
                    McsRuntime.getContext(), remotePath);
            if (folderViewFileCacheModel == null) {
                return null;
            }
            fileNode = convertFileModelToFileNode(folderViewFileCacheModel);
        }
        else {
            fileNode = convertFolderModelToFileNode(folderViewFolderCacheModel);
        }
        return fileNode;
    }

    /**
     * Sends one getCatalogInfos XML POST for a preset code and returns the first catalog's ID. It
     * returns null if the account is empty, the status is not 200, the list is empty, or any
     * exception is thrown. The I/O runs on the calling thread; on Android's main thread the
     * platform throws, the catch below absorbs it, and null is returned.
     */
    private static String synGetCatalogInfos(String presetCode) {
        Logger.d(TAG, "synGetCatalogInfos");
        String str = null;
        HttpURLConnection con;
        String xmlstr;
        InputStream is;
        ByteArrayOutputStream bas;
        byte[] buffer;
        int len;
        // The account is placed in the request body; without one, null comes back and no network
        // call is made.
        String name = McsConfig.get("user_account");
        if (TextUtils.isEmpty(name)) {
            return str;
        }
        try {
            // The path is appended straight onto the configured base address, so that value must
            // end with its own separator.
            URL url = new URL(McsConfig.get("addr_rif") + "richlifeApp/devapp/saes_nd.ICatalog");
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(10000);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.addRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;");
            con.addRequestProperty("Accept-Charset", "UTF-8");
            con.addRequestProperty("Connection", "keep-alive");
            con.addRequestProperty("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
            if (!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))) {
                con.addRequestProperty("x-huawei-channelSrc", McsConfig.get("AppChannel"));
            }
            // The config value is unboxed as Boolean; if the key has no value this throws, and the
            // outer catch turns that into a null result.
            if ((Boolean) McsConfig.getObject("Mcs_GZip_Response")) {
                con.addRequestProperty("Accept-Encoding", "gzip,deflate");
            }
            con.addRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            con.addRequestProperty("Authorization", McsConfig.get("user_author_key"));
            StringBuffer sb = new StringBuffer();
            // The request asks for the catalog named by the preset code from index 1 with end
            // range -1. Only the first returned catalog is used.
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<getCatalogInfos>")
                    .append("<getCatalogInfosReq>").append("<ctlgID>").append(presetCode).append("</ctlgID>")
                    .append("<account>").append(name).append("</account>")
                    .append("<pageToken><order>0</order><orderField>0</orderField>")
                    .append("<startRange>1</startRange><endRange>-1</endRange></pageToken>")
                    .append("</getCatalogInfosReq>").append("</getCatalogInfos>");
            byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
            // Each getOutputStream call on HttpURLConnection returns the same stream. The body
            // must be written and closed before getResponseCode, which completes the request and
            // reads the status.
            con.getOutputStream().write(bytes);
            con.getOutputStream().flush();
            con.getOutputStream().close();
            if (con.getResponseCode() == 200) {
                is = con.getInputStream();
                // Decompression follows the response's Content-Encoding header, whether or not
                // gzip was asked for above.
                if ("gzip".equalsIgnoreCase(con.getContentEncoding())) {
                    is = new GZIPInputStream(is);
                }
                bas = new ByteArrayOutputStream();
                buffer = new byte[1024];
                // Reads the whole response into memory in 1024-byte chunks until end of stream.
                while ((len = is.read(buffer)) != -1) {
                    bas.write(buffer, 0, len);
                }
                // Bytes are decoded only after the whole body is buffered, so a UTF-8 character
                // split across two chunks still decodes correctly.
                xmlstr = bas.toString("UTF-8");
                bas.close();
                XmlParser xmlparser = new XmlParser();
                GetCatalogInfosOutput output = xmlparser.parseXmlString(GetCatalogInfosOutput.class, xmlstr);
                if (output != null && output.getCatalogInfosRes != null
                        && output.getCatalogInfosRes.catalogInfoList != null
                        && output.getCatalogInfosRes.catalogInfoList.length > 0) {
                    CatalogInfo info = output.getCatalogInfosRes.catalogInfoList[0];
                    // The preset-to-catalog mapping is stored before the ID is returned. If that
                    // insert throws, str is still null and the method returns null.
                    HiCloudSdkFolderPresetTableDb.insertFolderPreset(McsRuntime.getContext(), info, presetCode);
                    str = info.catalogID;
                }

            }
        }
        catch (Exception e) {
            // Any I/O, parse or runtime failure ends here with only a stack trace. The method then
            // returns whatever str holds, which is null unless the last step succeeded.
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 向folderViewFileCache这个表中插入一条数据
     * 
     * @param folderViewFileCacheModel
     * @return 出错时返回-1
     */
    public static long insertDbCache(FolderViewFileCacheModel folderViewFileCacheModel) {
        long ret = -1;
        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "getFileNodeByRemotePath, context is null");
            return ret;
        }
        if (folderViewFileCacheModel == null) {
            Logger.e(TAG, "insertDbCache, fileNode is null");
            return ret;
        }
        // Passes on the table insert's result unchanged; -1 only comes from the two early returns
        // above.
        ret = FolderViewFileCacheTableDb.insert(context, folderViewFileCacheModel);
        return ret;
    }

    /**
     * <FolderViewFolderCacheModel转换为FileNode>
     * 
     * @param folderViewFolderCacheModel
     */
    private static FileNode convertFolderModelToFileNode(FolderViewFolderCacheModel folderViewFolderCacheModel) {
        FileNode fileNode = new FileNode();
        fileNode.isFile = false;
        // A stored sysFlag of 1 marks a fixed system folder.
        fileNode.isFixed = folderViewFolderCacheModel.sysFlag == SYS_CATALOG;
        // dirEtagOld holds the etag from before the latest sync, so a difference means the folder
        // changed on the server. For example, dirEtag "8" and dirEtagOld "7" give true. With a
        // null dirEtag, isNeedUpdate keeps FileNode's default.
        if (folderViewFolderCacheModel.dirEtag != null) {
            fileNode.isNeedUpdate = !folderViewFolderCacheModel.dirEtag
                    .equals(folderViewFolderCacheModel.dirEtagOld);
        }
        fileNode.type = FileNodeUtil.covertType(folderViewFolderCacheModel.catalogType);
        fileNode.dirLevel = folderViewFolderCacheModel.catalogLevel;
        fileNode.name = folderViewFolderCacheModel.catalogName;
        fileNode.createTime = folderViewFolderCacheModel.createTime;
        fileNode.updateTime = folderViewFolderCacheModel.updateTime;
        fileNode.remotePath = folderViewFolderCacheModel.remoteFullpath;
        fileNode.id = folderViewFolderCacheModel.catalogID;
        fileNode.parentID = folderViewFolderCacheModel.parentCatalogID;
        return fileNode;
    }

    /**
     * <FolderViewFileCacheModel转换为FileNode>
     * 
     * @param folderViewFileCacheModel
     */
    private static FileNode convertFileModelToFileNode(FolderViewFileCacheModel folderViewFileCacheModel) {
        FileNode fileNode = new FileNode();
        fileNode.isFile = true;
        fileNode.type = FileNodeUtil.covertType(folderViewFileCacheModel.contentType);
        fileNode.name = folderViewFileCacheModel.contentName;
        fileNode.createTime = folderViewFileCacheModel.uploadTime;
        fileNode.updateTime = folderViewFileCacheModel.updateTime;
        fileNode.size = folderViewFileCacheModel.contentSize;
        fileNode.digest = folderViewFileCacheModel.digest;
        fileNode.remotePath = folderViewFileCacheModel.remoteFullpath;
        fileNode.thumbnailURL = folderViewFileCacheModel.thumbnailURL;
        fileNode.bigThumbURL = folderViewFileCacheModel.bigthumbnailURL;
        // A null version maps to 0. A non-numeric string makes Long.valueOf throw
        // NumberFormatException, which is not caught here.
        fileNode.version = folderViewFileCacheModel.fileVersion == null ? 0L : Long
                .valueOf(folderViewFileCacheModel.fileVersion).longValue();
        fileNode.id = folderViewFileCacheModel.contentID;
        fileNode.parentID = folderViewFileCacheModel.parentCatalogID;

        return fileNode;
    }

    /**
     * <FileNode转换为FolderViewFolderCacheModel>
     * 
     * @param fileNode
     */
    public static FolderViewFolderCacheModel convertFileNodeToFolderModel(FileNode fileNode) {
        FolderViewFolderCacheModel folderViewFolderCacheModel = new FolderViewFolderCacheModel();
        folderViewFolderCacheModel.catalogID = fileNode.id;
        folderViewFolderCacheModel.catalogName = fileNode.name;
        folderViewFolderCacheModel.catalogLevel = fileNode.dirLevel;
        // The sort key is the lowercased name, so a node without a name throws
        // NullPointerException here.
        folderViewFolderCacheModel.catalogSort = fileNode.name.toLowerCase();
        folderViewFolderCacheModel.catalogType = FileNodeUtil.covertFileType(fileNode.type);
        folderViewFolderCacheModel.dirEtag = String.valueOf(fileNode.eTag);
        folderViewFolderCacheModel.parentCatalogID = fileNode.parentID;
        folderViewFolderCacheModel.remoteFullpath = fileNode.remotePath;
        // sysFlag is set only for fixed nodes; other nodes keep the model's default.
        if (fileNode.isFixed) {
            folderViewFolderCacheModel.sysFlag = 1;
        }
        folderViewFolderCacheModel.updateTime = fileNode.updateTime;
        folderViewFolderCacheModel.createTime = fileNode.createTime;
        return folderViewFolderCacheModel;
    }

    /**
     * <FileNode转换为FolderViewFileCacheModel>
     * 
     * @param fileNode
     */
    public static FolderViewFileCacheModel convertFileNodeToFileModel(FileNode fileNode) {
        // Copies only the ID, name, digest, path, parent, times and thumbnails; size, type,
        // version and etag keep the model's defaults.
        FolderViewFileCacheModel folderViewFileCacheModel = new FolderViewFileCacheModel();
        folderViewFileCacheModel.contentID = fileNode.id;
        folderViewFileCacheModel.contentName = fileNode.name;
        folderViewFileCacheModel.digest = fileNode.digest;
        folderViewFileCacheModel.remoteFullpath = fileNode.remotePath;
        folderViewFileCacheModel.parentCatalogID = fileNode.parentID;
        folderViewFileCacheModel.updateTime = fileNode.updateTime;
        folderViewFileCacheModel.uploadTime = fileNode.createTime;
        folderViewFileCacheModel.thumbnailURL = fileNode.thumbnailURL;
        folderViewFileCacheModel.bigthumbnailURL = fileNode.bigThumbURL;
        return folderViewFileCacheModel;
    }

    /**
     * <根据多个资源或目录的remotePath获取信息列表>
     * 
     * @param remotePathlist
     */
    public static FileNode[] getFileNodeListByPath(String[] remotePathlist) {
        // The result has one slot per input path in the same order. A slot is null when that
        // lookup returned null, e.g. an uncached path with a leading '/'.
        if (remotePathlist == null) {
            Logger.e(TAG, "getFileNodeListByPath, path is null");
            return null;
        }
        FileNode[] fileNodeList = new FileNode[remotePathlist.length];
        for (int i = 0; i < remotePathlist.length; i++) {
            fileNodeList[i] = getFileNodeByRemotePath(remotePathlist[i], true);
        }
        return fileNodeList;
    }

    /**
     * <根据目录path和范围获取资源文件列表>
     * 
     * @param catalogPath 目录path
     * @param startRange 起始位置，从1开始
     * @param endRange 结束位置，为0时查询全部
     * @param order 排序
     */
    public static FileNode[] getFileNodeListByPath(String catalogPath, int startRange, int endRange,
            FileNode.Order order) {

        // The direction decides whether folders or files come first in the combined listing.
        int sortDirection = FileNodeUtil.covertSortDirection(order);

        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "getFileNodeListByPath, context is null");
            return null;
        }
        // Goes through getFileNodeByRemotePath and then the folder table. Listing continues only
        // if a cached folder row with an ID is found; otherwise the method logs and returns null.
        FolderViewFolderCacheModel folderViewFolderCacheModel = getFolderCacheModelByPath(context, catalogPath);
        if (folderViewFolderCacheModel != null && folderViewFolderCacheModel.catalogID != null) {
            List<FolderViewFolderCacheModel> folderCacheModelList = new ArrayList<FolderViewFolderCacheModel>();
            List<FolderViewFileCacheModel> fileCacheModelList = new ArrayList<FolderViewFileCacheModel>();

            List<FileNode> fileNodeList = new ArrayList<FileNode>();
            // An end range of 0 lists the whole folder: for ascending order all folders then all
            // files, otherwise all files then all folders.
            if (endRange == 0) {
                if (sortDirection == Constant.SortOrder.ASC) {
                    // 先查文件夹
                    folderCacheModelList = FolderViewFolderCacheTableDb.queryAllFolderModel(context,
                            folderViewFolderCacheModel.catalogID, order);
                    // 再查文件
                    fileCacheModelList = FolderViewFileCacheTableDb.queryAllFileModel(context,
                            folderViewFolderCacheModel.catalogID, order);
                    if (folderCacheModelList != null) {
                        for (FolderViewFolderCacheModel folderCacheModel : folderCacheModelList) {
                            fileNodeList.add(convertFolderModelToFileNode(folderCacheModel));
                        }
                    }
                    if (fileCacheModelList != null) {
                        for (FolderViewFileCacheModel folderCacheModel : fileCacheModelList) {
                            fileNodeList.add(convertFileModelToFileNode(folderCacheModel));
                        }
                    }
                }
                else {
                    // 先查文件
                    fileCacheModelList = FolderViewFileCacheTableDb.queryAllFileModel(context,
                            folderViewFolderCacheModel.catalogID, order);
                    // 再查文件夹
                    folderCacheModelList = FolderViewFolderCacheTableDb.queryAllFolderModel(context,
                            folderViewFolderCacheModel.catalogID, order);
                    if (fileCacheModelList != null) {
                        for (FolderViewFileCacheModel folderCacheModel : fileCacheModelList) {
                            fileNodeList.add(convertFileModelToFileNode(folderCacheModel));
                        }
                    }
                    if (folderCacheModelList != null) {
                        for (FolderViewFolderCacheModel folderCacheModel : folderCacheModelList) {
                            fileNodeList.add(convertFolderModelToFileNode(folderCacheModel));
                        }
                    }
                }
            }
            else {
                // Converts the 1-based inclusive range to SQL-style paging; e.g. startRange 21 and
                // endRange 40 give limit 20 and offset 20.
                int limit = endRange - startRange + 1;
                int offset = startRange - 1;
                if (sortDirection == Constant.SortOrder.ASC) {
                    // 先查文件夹
                    folderCacheModelList = FolderViewFolderCacheTableDb.queryByIndex(context,
                            folderViewFolderCacheModel.catalogID, offset, limit, order);

                    // No folders fall in the page, so the offset is moved into the file list by
                    // subtracting the folder count. With 15 folders and range 21-40, offset 20
                    // becomes file offset 5 with limit 20.
                    if (folderCacheModelList == null || folderCacheModelList.isEmpty()) {
                        // 文件夹查完没有数据，再去查文件，先查文件夹总个数
                        int totalSum = FolderViewFolderCacheTableDb.totalNumOfCatalog(context,
                                folderViewFolderCacheModel.catalogID);
                        fileCacheModelList = FolderViewFileCacheTableDb.queryByIndex(context,
                                folderViewFolderCacheModel.catalogID, offset - totalSum, limit, order);
                    }
                    else if (folderCacheModelList.size() < limit) {
                        // 文件夹查完没有够数据，再去查文件，设置新的limit
                        fileCacheModelList = FolderViewFileCacheTableDb.queryByIndex(context,
                                folderViewFolderCacheModel.catalogID, 0, limit - folderCacheModelList.size(), order);
                    }
                    // Folders are added before files, matching the order in which the page was
                    // split.
                    if (folderCacheModelList != null) {
                        for (FolderViewFolderCacheModel folderCacheModel : folderCacheModelList) {
                            fileNodeList.add(convertFolderModelToFileNode(folderCacheModel));
                        }
                    }
                    if (fileCacheModelList != null) {
                        for (FolderViewFileCacheModel folderCacheModel : fileCacheModelList) {
                            fileNodeList.add(convertFileModelToFileNode(folderCacheModel));
                        }
                    }
                }
                else {
                    // 先查文件
                    fileCacheModelList = FolderViewFileCacheTableDb.queryByIndex(context,
                            folderViewFolderCacheModel.catalogID, offset, limit, order);
                    // Mirrors the ascending case with the roles swapped: files are paged first,
                    // and the folder offset is moved by the total file count when no files fall in
                    // the page.
                    if (fileCacheModelList == null || fileCacheModelList.isEmpty()) {
                        // 文件查完没有数据，再去查文件夹，先查文件个数
                        int totalSum = FolderViewFileCacheTableDb.totalNumOfCatalog(context,
                                folderViewFolderCacheModel.catalogID);
                        folderCacheModelList = FolderViewFolderCacheTableDb.queryByIndex(context,
                                folderViewFolderCacheModel.catalogID, offset - totalSum, limit, order);
                    }
                    else if (fileCacheModelList.size() < limit) {
                        // 文件查完没有够数据，再去查文件夹，设置新的limit
                        folderCacheModelList = FolderViewFolderCacheTableDb.queryByIndex(context,
                                folderViewFolderCacheModel.catalogID, 0, limit - fileCacheModelList.size(), order);
                    }
                    if (fileCacheModelList != null) {
                        for (FolderViewFileCacheModel folderCacheModel : fileCacheModelList) {
                            fileNodeList.add(convertFileModelToFileNode(folderCacheModel));
                        }
                    }
                    if (folderCacheModelList != null) {
                        for (FolderViewFolderCacheModel folderCacheModel : folderCacheModelList) {
                            fileNodeList.add(convertFolderModelToFileNode(folderCacheModel));
                        }
                    }
                }
            }
            // An existing but empty folder gives an empty array, while a folder that cannot be
            // resolved gives null.
            return fileNodeList.toArray(new FileNode[fileNodeList.size()]);
        }
        else {
            Logger.e(TAG, "getFileNodeListByPath, no catalogPath, catalogPath = " + catalogPath);
        }
        return null;
    }

    /**
     * <根据目录path获取folder表缓存对象>
     * 
     * @param context
     * @param catalogPath
     */
    public static FolderViewFolderCacheModel getFolderCacheModelByPath(Context context, String catalogPath) {
        FolderViewFolderCacheModel folderViewFolderCacheModel = null;
        // Resolution goes through the path lookup, so a preset code may trigger the network
        // request. The folder row is then read again by ID, or by remote path if the node has no
        // ID.
        FileNode fileNode = getFileNodeByRemotePath(catalogPath);
        if (fileNode != null) {
            if (!StringUtil.isNullOrEmpty(fileNode.id)) {
                folderViewFolderCacheModel = FolderViewFolderCacheTableDb.queryByCatalogId(context, fileNode.id);
            }
            else if (!StringUtil.isNullOrEmpty(fileNode.remotePath)) {
                folderViewFolderCacheModel = FolderViewFolderCacheTableDb.queryByRemoteFilePath(context,
                        fileNode.remotePath);
            }

        }
        return folderViewFolderCacheModel;
    }

    /**
     * <插入目录到本地数据库>
     * 
     * @param catalogList 目录结点列表
     */
    public static void insertFolderViewFolderCache(ArrayList<FileNode> catalogList) {
        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "insertFolderViewFolderCache, context is null");
            return;
        }

        if (catalogList == null) {
            Logger.e(TAG, "insertFolderViewFolderCache, catalogList is null");
            return;
        }

        for (FileNode fileNode : catalogList) {
            // Uses plain insert rather than insertOrUpdate, so rows that are already cached are
            // handled however the table's insert handles them.
            FolderViewFolderCacheTableDb.insert(context, convertFileNodeToFolderModel(fileNode));
        }
    }

    /**
     * <插入或者更新文件对象>
     * 
     * @param contentInfoList
     */
    public static void insertOrUpdateFolderViewFileCacheTable(List<ContentInfo> contentInfoList, String catalogID,
            String catalogName, boolean isNeedUpDate) {
        // The list must be non-null; iterating a null list throws NullPointerException.
        for (ContentInfo contentInfo : contentInfoList) {
            // 移动删除
            if (contentInfo.moved == MOVE) {
                FolderViewFileCacheTableDb.deleteSingle(McsRuntime.getContext(), contentInfo.contentID);
            }
            // 墓碑删除
            else if (contentInfo.tombstoned == TOMBSTONED_DELETE) {
                FolderViewFileCacheTableDb.deleteSingle(McsRuntime.getContext(), contentInfo.contentID);
            }
            else {
                FolderViewFileCacheModel folderViewFileCacheModel = new FolderViewFileCacheModel();
                folderViewFileCacheModel.contentID = contentInfo.contentID;
                int fileType = 0;

                // When true, contentName is taken to carry its own extension. When false, the
                // suffix is appended, so "report" and "pdf" become "report.pdf". The file type
                // comes from the resulting name.
                if (isNeedUpDate) {
                    folderViewFileCacheModel.contentName = contentInfo.contentName;
                    fileType = CommonUtil.getTypeByFileName(contentInfo.contentName);
                }
                else {
                    folderViewFileCacheModel.contentName = contentInfo.contentName + "." + contentInfo.contentSuffix;
                    fileType = CommonUtil.getTypeByFileName(contentInfo.contentName + "." + contentInfo.contentSuffix);
                }

                folderViewFileCacheModel.contentType = fileType;
                folderViewFileCacheModel.contentSize = contentInfo.contentSize;
                // The sort key always uses the raw contentName, without the appended suffix.
                folderViewFileCacheModel.contentSort = contentInfo.contentName.toLowerCase();
                folderViewFileCacheModel.digest = contentInfo.digest;
                folderViewFileCacheModel.fileEtag = String.valueOf(contentInfo.fileEtag);
                folderViewFileCacheModel.fileVersion = String.valueOf(contentInfo.fileVersion);
                folderViewFileCacheModel.parentCatalogID = contentInfo.parentCatalogId;
                // A file whose parent is the root folder ID gets "/" plus its name, e.g.
                // "/report.pdf". A null parentCatalogId throws NullPointerException here.
                if (folderViewFileCacheModel.parentCatalogID.equals(McsConfig.getObject("user_nduid") + idndCatalogID)) {
                    folderViewFileCacheModel.remoteFullpath = "/" + folderViewFileCacheModel.contentName;
                }
                else {
                    FolderViewFolderCacheModel folderViewFolderCacheModel = FolderViewFolderCacheTableDb
                            .queryByCatalogId(McsRuntime.getContext(), contentInfo.parentCatalogId);
                    // Folder paths end with '/', so parent "/Docs/" and name "a.txt" give
                    // "/Docs/a.txt". If the parent folder is not cached, an empty path is stored.
                    if (folderViewFolderCacheModel != null) {
                        folderViewFileCacheModel.remoteFullpath = folderViewFolderCacheModel.remoteFullpath
                                + folderViewFileCacheModel.contentName;
                    }
                    else {
                        folderViewFileCacheModel.remoteFullpath = "";
                    }
                }
                folderViewFileCacheModel.thumbnailURL = contentInfo.thumbnailURL;
                folderViewFileCacheModel.bigthumbnailURL = contentInfo.bigthumbnailURL;
                folderViewFileCacheModel.updateTime = contentInfo.updateTime;
                folderViewFileCacheModel.uploadTime = contentInfo.uploadTime;
                FolderViewFileCacheTableDb.insertOrUpdate(McsRuntime.getContext(), folderViewFileCacheModel);
            }
        }
    }

    /**
     * <插入或者更新文件对象>
     * 
     * @param contentInfoList
     */
    public static void insertOrUpdateFolderViewFileCacheTable(ContentInfo[] contentInfoList) {

        // Unlike the list overload, moved or tombstoned entries are not removed and the name is
        // used as it is. Root children are not special-cased: with the root row's path "/", a
        // child still gets "/" plus its name.
        if (contentInfoList == null) {
            return;
        }

        for (ContentInfo contentInfo : contentInfoList) {
            FolderViewFileCacheModel folderViewFileCacheModel = new FolderViewFileCacheModel();
            folderViewFileCacheModel.contentID = contentInfo.contentID;
            folderViewFileCacheModel.contentName = contentInfo.contentName;
            folderViewFileCacheModel.contentSort = contentInfo.contentName.toLowerCase();
            folderViewFileCacheModel.contentSize = contentInfo.contentSize;
            folderViewFileCacheModel.contentType = CommonUtil.getTypeByFileName(contentInfo.contentName);
            folderViewFileCacheModel.digest = contentInfo.digest;
            folderViewFileCacheModel.fileEtag = String.valueOf(contentInfo.fileEtag);
            folderViewFileCacheModel.fileVersion = String.valueOf(contentInfo.fileVersion);
            folderViewFileCacheModel.parentCatalogID = contentInfo.parentCatalogId;
            folderViewFileCacheModel.thumbnailURL = contentInfo.thumbnailURL;
            folderViewFileCacheModel.bigthumbnailURL = contentInfo.bigthumbnailURL;
            folderViewFileCacheModel.updateTime = contentInfo.updateTime;
            folderViewFileCacheModel.uploadTime = contentInfo.uploadTime;
            FolderViewFolderCacheModel folderViewFolderCacheModel = FolderViewFolderCacheTableDb.queryByCatalogId(
                    McsRuntime.getContext(), contentInfo.parentCatalogId);
            if (folderViewFolderCacheModel != null) {
                folderViewFileCacheModel.remoteFullpath = folderViewFolderCacheModel.remoteFullpath
                        + folderViewFileCacheModel.contentName;
            }
            else {
                folderViewFileCacheModel.remoteFullpath = "";
            }
            FolderViewFileCacheTableDb.insertOrUpdate(McsRuntime.getContext(), folderViewFileCacheModel);
        }

    }

    /**
     * <插入或者更新目录对象>
     * 
     * @param catalogInfoList
     */
    public static void insertOrUpdateFolderViewFolderCacheTable(List<CatalogInfo> catalogInfoList,
            String parentCatalogID, String catalogName, String syncToken, long localUpdateTime) {
        // The list must be non-null. parentCatalogID and catalogName are not read; each row takes
        // its parent from its own CatalogInfo.
        for (CatalogInfo catalogInfo : catalogInfoList) {
            // 移动删除
            if (catalogInfo.moved == MOVE) {
                // Removal goes through deleteAllByCatalogId rather than a single-row delete.
                FolderViewFolderCacheTableDb.deleteAllByCatalogId(McsRuntime.getContext(), catalogInfo.catalogID);
            }
            // 墓碑删除
            else if (catalogInfo.tombstoned == TOMBSTONED_DELETE) {
                FolderViewFolderCacheTableDb.deleteAllByCatalogId(McsRuntime.getContext(), catalogInfo.catalogID);
            }
            else {
                FolderViewFolderCacheModel folderViewFolderCacheModel = new FolderViewFolderCacheModel();
                folderViewFolderCacheModel.catalogID = catalogInfo.catalogID;
                folderViewFolderCacheModel.catalogLevel = catalogInfo.catalogLevel;
                folderViewFolderCacheModel.catalogName = catalogInfo.catalogName;
                folderViewFolderCacheModel.catalogSort = catalogInfo.catalogName.toLowerCase();
                folderViewFolderCacheModel.catalogType = catalogInfo.catalogType;
                folderViewFolderCacheModel.dirEtag = String.valueOf(catalogInfo.dirEtag);

                // The token is copied only when non-empty; otherwise the new model carries its
                // default into insertOrUpdate.
                if (!StringUtil.isNullOrEmpty(syncToken)) {
                    folderViewFolderCacheModel.syncToken = syncToken;
                }
                folderViewFolderCacheModel.sysFlag = catalogInfo.isFixedDir;
                folderViewFolderCacheModel.updateTime = catalogInfo.updateTime;
                folderViewFolderCacheModel.createTime = catalogInfo.createTime;
                folderViewFolderCacheModel.localUpdateTime = String.valueOf(localUpdateTime);
                folderViewFolderCacheModel.parentCatalogID = catalogInfo.parentCatalogID;
                // 目录根目录不自己拼path
                if (catalogInfo.catalogID.equals(McsConfig.get("user_nduid") + idndCatalogID)) {
                    folderViewFolderCacheModel.remoteFullpath = "/";
                }
                else {
                    FolderViewFolderCacheModel parentFolderCacheModel = FolderViewFolderCacheTableDb
                            .queryByCatalogId(McsRuntime.getContext(), catalogInfo.parentCatalogID);
                    // A child path is built only from a parent with a non-empty path: parent "/"
                    // and name "Docs" give "/Docs/", and "/Docs/" and "Work" give "/Docs/Work/".
                    // In every other case an empty path is stored.
                    if (parentFolderCacheModel != null
                            && !StringUtil.isNullOrEmpty(parentFolderCacheModel.remoteFullpath)) {
                        folderViewFolderCacheModel.remoteFullpath = parentFolderCacheModel.remoteFullpath
                                + catalogInfo.catalogName + "/";
                    }
                    else {
                        folderViewFolderCacheModel.remoteFullpath = "";
                    }
                }
                FolderViewFolderCacheModel existCacheModel = null;
                // The existing row must be read before the upsert below, or it would return the
                // new etag. A folder that was already cached keeps its previous etag as
                // dirEtagOld, e.g. cached "7" and server "8". A new folder gets equal values, so
                // it is not flagged as needing an update.
                existCacheModel = FolderViewFolderCacheTableDb.queryByCatalogId(McsRuntime.getContext(),
                        catalogInfo.catalogID);
                if (existCacheModel != null) {
                    folderViewFolderCacheModel.dirEtagOld = existCacheModel.dirEtag;
                }
                else {
                    folderViewFolderCacheModel.dirEtagOld = String.valueOf(catalogInfo.dirEtag);
                }

                FolderViewFolderCacheTableDb.insertOrUpdate(McsRuntime.getContext(), folderViewFolderCacheModel);
                // 需要更新此目录下面所有子目录的remotefullPath
                updateSubCatalogRemotePath(folderViewFolderCacheModel.catalogID,
                        folderViewFolderCacheModel.remoteFullpath);
            }
        }
    }

    /**
     * <当一个目录的path改变时更新它的所有子目录的path>
     * 
     * @param catalogID
     * @param remotFullPath
     */
    public static void updateSubCatalogRemotePath(String catalogID, String remotFullPath) {
        List<FolderViewFolderCacheModel> list = null;
        // Walks the folder tree depth-first, one table query per level, rewriting each
        // descendant's path from its parent's new path. Only folder rows are touched; cached file
        // paths are not changed here.
        list = FolderViewFolderCacheTableDb.queryByParentCatalogId(McsRuntime.getContext(), catalogID);
        String newRemotePath = "";
        if (list != null) {
            for (FolderViewFolderCacheModel folderCacheModel : list) {
                // The root folder always keeps "/", even when reached as somebody's child.
                if (folderCacheModel.catalogID.equals(McsConfig.get("user_nduid") + idndCatalogID)) {
                    newRemotePath = "/";
                }
                else {
                    // An empty parent path leaves an empty path for each subfolder, and the
                    // recursion passes that empty path on down.
                    newRemotePath = StringUtil.isNullOrEmpty(remotFullPath) ? ""
                            : remotFullPath + folderCacheModel.catalogName + "/";
                }

                FolderViewFolderCacheTableDb.updateRemotePath(McsRuntime.getContext(), folderCacheModel.catalogID,
                        newRemotePath);
                updateSubCatalogRemotePath(folderCacheModel.catalogID, newRemotePath);
            }
        }
    }

    /**
     * <插入或者更新目录对象>
     * 
     * @param catalogInfoList
     */
    public static void insertOrUpdateFolderViewFolderCacheTable(CatalogInfo[] catalogInfoList, long localUpdateTime) {

        // Unlike the list overload, there is no delete handling, no root special case and no sync
        // token. The root's path comes from its parent row like any other folder.
        if (catalogInfoList == null) {
            return;
        }

        for (CatalogInfo catalogInfo : catalogInfoList) {
            FolderViewFolderCacheModel folderViewFolderCacheModel = new FolderViewFolderCacheModel();
            folderViewFolderCacheModel.catalogID = catalogInfo.catalogID;
            folderViewFolderCacheModel.catalogLevel = catalogInfo.catalogLevel;
            folderViewFolderCacheModel.catalogName = catalogInfo.catalogName;
            folderViewFolderCacheModel.catalogSort = catalogInfo.catalogName.toLowerCase();
            folderViewFolderCacheModel.catalogType = catalogInfo.catalogType;
            folderViewFolderCacheModel.dirEtag = String.valueOf(catalogInfo.dirEtag);
            folderViewFolderCacheModel.sysFlag = catalogInfo.isFixedDir;
            folderViewFolderCacheModel.updateTime = catalogInfo.updateTime;
            folderViewFolderCacheModel.createTime = catalogInfo.createTime;
            folderViewFolderCacheModel.localUpdateTime = String.valueOf(localUpdateTime);
            folderViewFolderCacheModel.parentCatalogID = catalogInfo.parentCatalogID;

            // A path is built only from a parent with a non-empty path; otherwise "" is stored.
            FolderViewFolderCacheModel parentFolderCacheModel = FolderViewFolderCacheTableDb.queryByCatalogId(
                    McsRuntime.getContext(), catalogInfo.parentCatalogID);
            // The parent must already be cached with a path, so parents need to be stored before
            // their children, or be fixed later by the cascade below.
            if (parentFolderCacheModel != null && !StringUtil.isNullOrEmpty(parentFolderCacheModel.remoteFullpath)) {
                folderViewFolderCacheModel.remoteFullpath = parentFolderCacheModel.remoteFullpath
                        + catalogInfo.catalogName + "/";
            }
            else {
                folderViewFolderCacheModel.remoteFullpath = "";
            }

            FolderViewFolderCacheModel existCacheModel = null;
            existCacheModel = FolderViewFolderCacheTableDb.queryByCatalogId(McsRuntime.getContext(),
                    catalogInfo.catalogID);
            if (existCacheModel != null) {
                // The same etag carry-over as the list overload, which drives isNeedUpdate when
                // the row is read back.
                folderViewFolderCacheModel.dirEtagOld = existCacheModel.dirEtag;
            }
            else {
                folderViewFolderCacheModel.dirEtagOld = String.valueOf(catalogInfo.dirEtag);
            }

            FolderViewFolderCacheTableDb.insertOrUpdate(McsRuntime.getContext(), folderViewFolderCacheModel);
            // 需要更新此目录下面所有子目录的remotefullPath
            updateSubCatalogRemotePath(folderViewFolderCacheModel.catalogID, folderViewFolderCacheModel.remoteFullpath);

        }

    }

    /**
     * <插入或者更新目录对象>
     * 
     * @param catalogNodeList
     */
    public static void insertOrUpdateFolderViewFolderCacheTable(CatalogNode[] catalogNodeList, String parentCatalogID,
            long localUpdateTime) {

        if (catalogNodeList == null) {
            return;
        }

        for (CatalogNode catalogNode : catalogNodeList) {
            // A node whose ID equals parentCatalogID is treated as the container: its children are
            // stored under it through a recursive call. Every other node is stored as a direct
            // child of parentCatalogID. For example, [A{B,C}] with parent "A" stores B and C under
            // A.
            if (catalogNode.catalogID.equals(parentCatalogID)) {
                insertOrUpdateFolderViewFolderCacheTable(catalogNode.childNodeList, catalogNode.catalogID,
                        localUpdateTime);
            }
            else {
                // This path sets no level, type, system flag, times or dirEtagOld, and it does not
                // cascade paths to subfolders.
                FolderViewFolderCacheModel folderViewFolderCacheModel = new FolderViewFolderCacheModel();
                folderViewFolderCacheModel.catalogID = catalogNode.catalogID;
                folderViewFolderCacheModel.catalogName = catalogNode.catalogName;
                folderViewFolderCacheModel.catalogSort = catalogNode.catalogName.toLowerCase();
                folderViewFolderCacheModel.dirEtag = String.valueOf(catalogNode.dirEtag);
                folderViewFolderCacheModel.localUpdateTime = String.valueOf(localUpdateTime);
                folderViewFolderCacheModel.parentCatalogID = parentCatalogID;

                FolderViewFolderCacheModel parentFolderCacheModel = FolderViewFolderCacheTableDb.queryByCatalogId(
                        McsRuntime.getContext(), parentCatalogID);
                if (parentFolderCacheModel != null && !StringUtil.isNullOrEmpty(parentFolderCacheModel.remoteFullpath)) {
                    folderViewFolderCacheModel.remoteFullpath = parentFolderCacheModel.remoteFullpath
                            + catalogNode.catalogName + "/";
                }
                else {
                    folderViewFolderCacheModel.remoteFullpath = "";
                }

                FolderViewFolderCacheTableDb.insertOrUpdate(McsRuntime.getContext(), folderViewFolderCacheModel);
            }
        }
    }

    /**
     * <获取最后一次同步的时间>
     * 
     * @param catalogID
     */
    public static long getLocalUpdateTime(String catalogID) {
        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "getLocalUpdateTime, context is null");
            return 0;
        }
        if (catalogID == null) {
            Logger.e(TAG, "getLocalUpdateTime, catalogID is null");
            return 0;
        }

        FolderViewFolderCacheModel folderViewFolderCacheModel = FolderViewFolderCacheTableDb.queryByCatalogId(context,
                catalogID);
        if (folderViewFolderCacheModel == null) {
            Logger.e(TAG, "folderViewFolderCacheModel is null");
            return 0;
        }
        // Missing context, ID, row or stored value all give 0, so callers cannot tell a missing
        // row from a time of 0.
        String localUpdateTime = folderViewFolderCacheModel.localUpdateTime;
        if (StringUtil.isNullOrEmpty(localUpdateTime)) {
            Logger.e(TAG, "localUpdateTime is null or empty");
            return 0;
        }
        // The value is written as a decimal long by the update methods; a non-numeric string would
        // make parseLong throw NumberFormatException.
        return Long.parseLong(localUpdateTime);
    }

    /**
     * <更新目录最后一次同步的时间>
     * 
     * @param catalogID
     * @param localUpdateTime
     */
    public static void updateLocalUpdateTime(String catalogID, long localUpdateTime) {
        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "getCatalogSycnToken, context is null");
            return;
        }
        if (catalogID == null) {
            Logger.e(TAG, "getCatalogSycnToken, catalogID is null");
            return;
        }
        // Stored as the decimal string form of the long.
        FolderViewFolderCacheTableDb.updateLocalUpdateTime(context, catalogID, String.valueOf(localUpdateTime));
    }

    /**
     * <获取同步标识>
     * 
     * @param catalogID
     */
    public static long getCatalogSycnToken(String catalogID) {
        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "getCatalogSycnToken, context is null");
            return 0;
        }
        if (catalogID == null) {
            Logger.e(TAG, "getCatalogSycnToken, catalogID is null");
            return 0;
        }

        FolderViewFolderCacheModel folderViewFolderCacheModel = FolderViewFolderCacheTableDb.queryByCatalogId(context,
                catalogID);
        if (folderViewFolderCacheModel == null) {
            Logger.e(TAG, "folderViewFolderCacheModel is null");
            return 0;
        }
        String syncToken = folderViewFolderCacheModel.syncToken;
        if (StringUtil.isNullOrEmpty(syncToken)) {
            Logger.e(TAG, "syncToken is null or empty");
            return 0;
        }
        // The list-based folder sync stores whatever token text it is given, so a non-numeric
        // token makes parseLong throw NumberFormatException here. Any missing value gives 0.
        return Long.parseLong(syncToken);
    }

    /**
     * <更新同步标识>
     * 
     * @param syncToken
     * @param catalogID
     */
    public static void updateSycnToken(long syncToken, String catalogID) {
        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "saveCatalogSycnToken, context is null");
            return;
        }
        if (catalogID == null) {
            Logger.e(TAG, "saveCatalogSycnToken, catalogID is null");
            return;
        }
        // Stored as the decimal string form of the long, so getCatalogSycnToken can parse it back.
        FolderViewFolderCacheTableDb.updateSyncToken(context, catalogID, String.valueOf(syncToken));
    }

    /**
     * <从本地数据库删除目录>
     * 
     * @param deletePathList 要删除的目录结点列表
     */
    public static void deleteFolderViewFolderCache(List<FileNode> deletePathList) {
        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "deleteFolderViewFolderCache, context is null");
            return;
        }

        if (deletePathList == null) {
            Logger.e(TAG, "deleteFolderViewFolderCache, catalogList is null");
            return;
        }
        List<FolderViewFolderCacheModel> folderViewFolderCacheModels = new ArrayList<FolderViewFolderCacheModel>();
        for (FileNode fileNode : deletePathList) {
            // Each node must have a name, because the folder conversion lowercases it and would
            // otherwise throw NullPointerException.
            folderViewFolderCacheModels.add(convertFileNodeToFolderModel(fileNode));
        }
        FolderViewFolderCacheTableDb.deleteBatch(context, folderViewFolderCacheModels);
    }

    /**
     * <从本地数据库删除文件>
     * 
     * @param deletePathList 要删除的文件结点列表
     */
    public static void deleteFolderViewFileCache(List<FileNode> deletePathList) {
        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "deleteFolderViewFolderCache, context is null");
            return;
        }

        if (deletePathList == null) {
            Logger.e(TAG, "deleteFolderViewFolderCache, contentList is null");
            return;
        }
        List<FolderViewFileCacheModel> folderViewFileCacheModels = new ArrayList<FolderViewFileCacheModel>();
        for (FileNode fileNode : deletePathList) {
            // The file conversion does not lowercase the name, so nameless nodes do not throw
            // here.
            folderViewFileCacheModels.add(convertFileNodeToFileModel(fileNode));
        }
        FolderViewFileCacheTableDb.deleteBatch(context, folderViewFileCacheModels);
    }

    /**
     * <根据id获取文件结点>
     * 
     * @param id
     */
    public static FileNode getFileNodeByID(String id) {
        Context context = McsRuntime.getContext();
        if (context == null) {
            Logger.e(TAG, "getFileNodeByID, context is null");
            return null;
        }
        FileNode fileNode = null;
        // The folder table is tried first, so an ID present in both tables resolves to the folder.
        // Unlike the path lookup, an unknown ID returns null instead of a bare node.
        FolderViewFolderCacheModel folderViewFolderCacheModel = FolderViewFolderCacheTableDb.queryByCatalogId(context,
                id);
        if (folderViewFolderCacheModel != null) {
            fileNode = convertFolderModelToFileNode(folderViewFolderCacheModel);
        }
        else {
            FolderViewFileCacheModel folderViewFileCacheModel = FolderViewFileCacheTableDb.queryByContentId(context,
                    id);
            if (folderViewFileCacheModel == null) {
                return null;
            }
            fileNode = convertFileModelToFileNode(folderViewFileCacheModel);
        }
        return fileNode;
    }

    /**
     * Upserts each given system folder through the same FileNode-to-row conversion used elsewhere.
     * The caller's context is used directly instead of McsRuntime's, and each node needs a
     * non-null name.
     */
    public static void initDefaultFolderData(Context context, List<FileNode> sysFileNodeLis) {
        if (sysFileNodeLis == null) {
            Logger.e(TAG, "initDefaultFolderData, sysFileNodeLis is null");
            return;
        }
        for (FileNode fileNode : sysFileNodeLis) {
            FolderViewFolderCacheModel folderViewFolderCacheModel = convertFileNodeToFolderModel(fileNode);
            FolderViewFolderCacheTableDb.insertOrUpdate(context, folderViewFolderCacheModel);
        }
    }
}
