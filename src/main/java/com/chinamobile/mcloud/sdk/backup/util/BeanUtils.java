/*
 * Converts between the cloud SDK's record types and this module's file model. Catalog (folder) and
 * content (file) records from the server become CloudFileInfoModel objects. CloudFileInfoModel
 * converts to and from CloudMedia, or into a Base download descriptor. Each turn* method returns
 * null for null input; otherwise it builds a fresh object by copying fields one at a time, so a
 * field added to either side must also be copied here. Server timestamps arrive as yyyyMMddHHmmss
 * strings and are turned into milliseconds. Moved records take their proxy ID as the file ID.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.bean.Base;
import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;
import com.chinamobile.mcloud.sdk.backup.bean.CloudMedia;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.io.File;

public final class BeanUtils {

    private static final String TAG = "BeanUtils";

    private static final int OPEN_STATE = 2;

    private BeanUtils() {

    }


    /**
     * Builds a folder model from a catalog record. The catalog ID is written first and may be
     * replaced below.
     */
    public static CloudFileInfoModel turnCatalogInfoToCloudFile(CatalogInfo catalogInfo) {
        if (catalogInfo == null) {
            return null;
        }

        CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
        cloudFileInfo.setFileID(catalogInfo.catalogID);

        cloudFileInfo.setIsFolder(true);
        cloudFileInfo.setName(catalogInfo.catalogName);
        cloudFileInfo.setParentCatalogID(catalogInfo.parentCatalogID);
        cloudFileInfo.setUpdateTime(DateUtil.getMillis(catalogInfo.updateTime, "yyyyMMddHHmmss"));
        cloudFileInfo.setFixedDir(catalogInfo.isFixedDir);
        cloudFileInfo.setShared(catalogInfo.isShared);
        cloudFileInfo.setContentType(catalogInfo.catalogType);
        cloudFileInfo.setEtag(catalogInfo.dirEtag);
        cloudFileInfo.setMoved(catalogInfo.moved);
        // A moved catalog is addressed by its proxy ID, so it overwrites the catalogID set above;
        // any other moved value keeps catalogID.
        if (cloudFileInfo.getMoved() == 1) {
            cloudFileInfo.setFileID(catalogInfo.proxyID);
        }
        cloudFileInfo.setTombstoned(catalogInfo.tombstoned);
        // The etag change flag is set to true for every converted catalog, whatever its etag
        // value.
        cloudFileInfo.setEtagChangeFlag(true);
        cloudFileInfo.setShareType(catalogInfo.shareType);

        return cloudFileInfo;
    }

    /**
     * Copies a CloudMedia into a new model. The folder flag, etag, moved and tombstoned state are
     * not set here, so they keep the defaults of a new CloudFileInfoModel. The update time is
     * copied as it stands, with no date parsing.
     */
    public static CloudFileInfoModel turnCloudMediaToCloudFile(CloudMedia cloudMedia) {
        if (cloudMedia == null) {
            return null;
        }
        CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();

        cloudFileInfo.setContentType(cloudMedia.getContentType());
        cloudFileInfo.setDigest(cloudMedia.getDigest());
        cloudFileInfo.setFileID(cloudMedia.getFileId());
        cloudFileInfo.setName(cloudMedia.getFileName());
        cloudFileInfo.setIdPath(cloudMedia.getIdPath());
        cloudFileInfo.setParentCatalogID(cloudMedia.getParentCatalogID());
        cloudFileInfo.setPresentHURL(cloudMedia.getPresentHURL());
        cloudFileInfo.setPresentLURL(cloudMedia.getPresentLURL());
        cloudFileInfo.setPresentURL(cloudMedia.getPresentURL());
        cloudFileInfo.setShareType(cloudMedia.getShareType());
        cloudFileInfo.setSharer(cloudMedia.getSharer());
        cloudFileInfo.setSize(cloudMedia.getSize());
        cloudFileInfo.setThumbnailURL(cloudMedia.getThumbnailURL());
        cloudFileInfo.setUpdateTime(cloudMedia.getUpdateTime());
        cloudFileInfo.setSafeState(cloudMedia.getSafeState());
        cloudFileInfo.setFullPathName(cloudMedia.getFullPathName());
        cloudFileInfo.setRecShare(cloudMedia.isRecShare());
        cloudFileInfo.setSentShare(cloudMedia.isSentShare());
        cloudFileInfo.setLocalPath(cloudMedia.getLocalPath());
        cloudFileInfo.isAllowCellular = cloudMedia.isAllowCellular;
        return cloudFileInfo;
    }

    /**
     * Reverse of turnCloudMediaToCloudFile. The local path is not copied directly but chosen by
     * which candidate file exists on disk.
     */
    public static CloudMedia turnCloudFileToCloudMedia(CloudFileInfoModel cloudFileInfoModel) {
        if (cloudFileInfoModel == null) {
            return null;
        }
        CloudMedia cloudMedia = new CloudMedia();
        cloudMedia.setContentType(cloudFileInfoModel.getContentType());
        cloudMedia.setDigest(cloudFileInfoModel.getDigest());
        cloudMedia.setFileId(cloudFileInfoModel.getFileID());
        cloudMedia.setFileName(cloudFileInfoModel.getName());
        cloudMedia.setIdPath(cloudFileInfoModel.getIdPath());
        cloudMedia.setFullPathName(cloudFileInfoModel.getFullPathName());

        String downPath = cloudFileInfoModel.getDownloadPath(true);
        String upPath = cloudFileInfoModel.getUploadPath();
        String originalPath = cloudFileInfoModel.getLocalPath();
        // The first existing path wins: the download path, then the upload path, then the model's
        // own local path. Only a hit on the download path also fills downloadPath. If none of them
        // exists, localPath is left unset on the new CloudMedia.
        if (FileUtil.isFileExist(downPath)) {
            cloudMedia.setLocalPath(downPath);
            cloudMedia.setDownloadPath(downPath);
        } else if (FileUtil.isFileExist(upPath)) {
            cloudMedia.setLocalPath(upPath);
        } else if (FileUtil.isFileExist(originalPath)) {
            cloudMedia.setLocalPath(originalPath);
        }
        cloudMedia.setParentCatalogID(cloudFileInfoModel.getParentCatalogID());
        cloudMedia.setPresentHURL(cloudFileInfoModel.getPresentHURL());
        cloudMedia.setPresentLURL(cloudFileInfoModel.getPresentLURL());
        cloudMedia.setPresentURL(cloudFileInfoModel.getPresentURL());
        cloudMedia.setShareType(cloudFileInfoModel.getShareType());
        cloudMedia.setSize(cloudFileInfoModel.getSize());
        cloudMedia.setThumbnailURL(cloudFileInfoModel.getThumbnailURL());
        cloudMedia.setUpdateTime(cloudFileInfoModel.getUpdateTime());
        cloudMedia.setSafeState(cloudFileInfoModel.getSafeState());
        cloudMedia.setRecShare(cloudFileInfoModel.isRecShare());
        cloudMedia.setSharer(cloudFileInfoModel.getSharer());
        cloudMedia.setSentShare(cloudFileInfoModel.isSentShare());
        cloudMedia.isAllowCellular = cloudFileInfoModel.isAllowCellular;
        return cloudMedia;
    }

    /**
     * Builds a Base describing where a cloud file is written locally. Unlike the converters it has
     * no null check, so cloudFileInfoModel must not be null.
     */
    public static Base cloudFileToBase(CloudFileInfoModel cloudFileInfoModel, String destinationPath) {
        Base base = new Base();
        base.setId(cloudFileInfoModel.getFileID());
        String fileName = cloudFileInfoModel.getName();
        // The name returned by FileUtil.checkFileName for this destination is used both as the
        // Base name and in the local path below, so the two match.
        fileName = FileUtil.checkFileName(fileName, destinationPath);
        base.setName(fileName);
        // downUrl carries the model's local path rather than a server URL.
        base.setDownUrl(cloudFileInfoModel.getLocalPath());
        base.setThumbnailUrl(cloudFileInfoModel.getThumbnailURL());
        base.setSize(cloudFileInfoModel.getSize());
        base.setLastModifyTime(cloudFileInfoModel.getUpdateTime());
        base.setFileType(cloudFileInfoModel.getContentType());
        base.setDigest(cloudFileInfoModel.getDigest());
        base.setThumbnailUrl(cloudFileInfoModel.getThumbnailURL());
        base.setParentCatalogId(cloudFileInfoModel.getParentCatalogID());
        base.setIdPath(cloudFileInfoModel.getIdPath());
        // The file version is fixed at 0 for every Base built here.
        base.setFileVersion(0L);
        base.setGroupId(cloudFileInfoModel.getGroupId());
        base.setGroupSharePath(cloudFileInfoModel.getFullParentCatalogPath());
        // Creates the destination directory only when it is missing and the path is non-empty.
        // File.mkdir makes only the last level and its result is ignored, so the parent directory
        // must already exist.
        if (!FileUtil.isFileExist(destinationPath) && StringUtils.isNotEmpty(destinationPath)) {
            new File(destinationPath).mkdir();
        }
        // This is plain concatenation, so destinationPath must end with a separator. For example,
        // "/a/b/" + "x.jpg" gives "/a/b/x.jpg", but "/a/b" would give "/a/bx.jpg".
        base.setLocalPath(destinationPath + fileName);
        return base;
    }

    /**
     * Builds a file model from a content record. It follows the same moved/proxy rule and etag
     * flag as the catalog converter, and also copies preview URLs, transfer state and safe state.
     */
    public static CloudFileInfoModel turnContentInfoToCloudFile(ContentInfo contentInfo) {

        if (contentInfo == null) {
            return null;
        }

        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();

        cloudFileInfoModel.setDigest(contentInfo.digest);
        cloudFileInfoModel.setFileID(contentInfo.contentID);
        cloudFileInfoModel.setIsFolder(false);
        cloudFileInfoModel.setName(contentInfo.contentName);
        cloudFileInfoModel.setParentCatalogID(contentInfo.parentCatalogId);
        cloudFileInfoModel.setbigThumbnailURL(contentInfo.bigthumbnailURL);
        cloudFileInfoModel.setSize(contentInfo.contentSize);
        cloudFileInfoModel.setThumbnailURL(contentInfo.thumbnailURL);

        // createTime is set only when EXIF data is present with a non-empty create time; otherwise
        // the model keeps its default.
        if (contentInfo.exif != null && !TextUtils.isEmpty(contentInfo.exif.createTime)) {
            cloudFileInfoModel.setCreateTime(contentInfo.exif.createTime);
        }
        // Update and upload times use the same yyyyMMddHHmmss-to-milliseconds parse as catalogs.
        cloudFileInfoModel.setUpdateTime(DateUtil.getMillis(contentInfo.updateTime, "yyyyMMddHHmmss"));
        cloudFileInfoModel.setUploadTime(DateUtil.getMillis(contentInfo.uploadTime, "yyyyMMddHHmmss"));
        cloudFileInfoModel.setShared(contentInfo.isShared);
        cloudFileInfoModel.setContentType(contentInfo.contentType);
        cloudFileInfoModel.setLocalPath(contentInfo.localPath);
        cloudFileInfoModel.setEtag(contentInfo.fileEtag);
        cloudFileInfoModel.setMoved(contentInfo.moved);

        if (cloudFileInfoModel.getMoved() == 1) {
            cloudFileInfoModel.setFileID(contentInfo.proxyID);
        }
        cloudFileInfoModel.setTombstoned(contentInfo.tombstoned);
        cloudFileInfoModel.setEtagChangeFlag(true);
        cloudFileInfoModel.setShareType(contentInfo.shareType);
        cloudFileInfoModel.setPresentHURL(contentInfo.presentHURL);
        cloudFileInfoModel.setPresentLURL(contentInfo.presentLURL);
        cloudFileInfoModel.setPresentURL(contentInfo.presentURL);
        cloudFileInfoModel.setTransferstate(contentInfo.transferstate);
        cloudFileInfoModel.setSafeState(contentInfo.safestate);

        return cloudFileInfoModel;
    }

    /**
     * Resolves a string resource through the context's resources; context must be non-null because
     * it is dereferenced directly.
     */
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
