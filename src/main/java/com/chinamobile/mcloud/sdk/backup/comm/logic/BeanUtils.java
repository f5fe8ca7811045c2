/*
 * Static helpers that map between the cloud file model and the catalog, content, media, sub-item
 * and download-list beans. getFileTypeByName sorts a file name into a content type by its suffix.
 * Each turn* converter copies fields one by one and returns null for null input. cloudFileToBase
 * builds a download entry and makes sure its target folder exists. Fields are copied as
 * references, so the source and result share any mutable field values.
 */
package com.chinamobile.mcloud.sdk.backup.comm.logic;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.bean.Base;
import com.chinamobile.mcloud.sdk.backup.bean.CloudFileInfoModel;
import com.chinamobile.mcloud.sdk.backup.bean.CloudMedia;
import com.chinamobile.mcloud.sdk.backup.bean.CloudSubItem;
import com.chinamobile.mcloud.sdk.backup.bean.GlobalConstants;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.DateUtil;
import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.io.File;

public final class BeanUtils {
      private static final String TAG = "BeanUtils";
      private static final int OPEN_STATE = 2;

      private BeanUtils() {}

      /**
       * 获取文件类型ContentType
       * */
      public static int getFileTypeByName(String fileName) {
            // Returns 1 for image, 3 for video, 2 for music and 4 for document, checked in that
            // order, or -1 when no list matches. fileName must not be null, because lastIndexOf is
            // called on it directly.
            int ret = -1;
            int lastPos = fileName.lastIndexOf(".");
            if (lastPos >= 0) {
                  // Only the text after the last dot is compared, ignoring case. For "a.b.Mp4" the
                  // suffix is "Mp4". A name ending in a dot gives an empty suffix. A name with no
                  // dot, such as "README", skips every list and returns -1.
                  String suffix = fileName.substring(lastPos + 1, fileName.length());
                  String[] types = GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX;
                  for (String type : types) {
                        if (type.equalsIgnoreCase(suffix)) {
                              ret = 1;
                              return ret;
                        }
                  }
                  types = GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX;
                  for (String type : types) {
                        if (type.equalsIgnoreCase(suffix)) {
                              ret = 3;
                              return ret;
                        }
                  }
                  types = GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX;
                  for (String type : types) {
                        if (type.equalsIgnoreCase(suffix)) {
                              ret = 2;
                              return ret;
                        }
                  }
                  types = GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX;
                  for (String type : types) {
                        if (type.equalsIgnoreCase(suffix)) {
                              ret = 4;
                              return ret;
                        }
                  }
            }
            return ret;
      }

      /**
       * 将目录对象转换为CloudFileInfoModel对象
       */
      public static CloudFileInfoModel turnCatalogInfoToCloudFile(CatalogInfo catalogInfo) {
            if (catalogInfo == null) {
                  return null;
            }
            CloudFileInfoModel cloudInfo = new CloudFileInfoModel();
            // The catalog ID is set first but is replaced by proxyID when moved is 1, as checked
            // just below.
            cloudInfo.setFileID(catalogInfo.catalogID);
            cloudInfo.setIsFolder(true);
            cloudInfo.setName(catalogInfo.catalogName);
            cloudInfo.setParentCatalogID(catalogInfo.parentCatalogID);
            // The server update time is a string and is converted with DateUtil.parseNdDate before
            // it is stored.
            cloudInfo.setUpdateTime(DateUtil.parseNdDate(catalogInfo.updateTime));
            cloudInfo.setFixedDir(catalogInfo.isFixedDir);
            cloudInfo.setShared(catalogInfo.isShared);
            cloudInfo.setContentType(catalogInfo.catalogType);
            cloudInfo.setEtag(catalogInfo.dirEtag);
            cloudInfo.setMoved(catalogInfo.moved);
            if (cloudInfo.getMoved() == 1) {
                  cloudInfo.setFileID(catalogInfo.proxyID);
            }
            cloudInfo.setTombstoned(catalogInfo.tombstoned);
            // The etag change flag is always set to true for a freshly converted folder.
            cloudInfo.setEtagChangeFlag(true);
            cloudInfo.setShareType(catalogInfo.shareType);

            return cloudInfo;
      }

      /**
       * 将云媒体对象转换为云盘对象
       */

      public static CloudFileInfoModel turnCloudMediaToCloudFile(CloudMedia cloudMedia) {
            if (cloudMedia == null) {
                  return null;
            }

            // isFolder is not set here, so the result keeps the model's default folder flag.
            CloudFileInfoModel cloudFile = new CloudFileInfoModel();
            cloudFile.setContentType(cloudMedia.getContentType());
            cloudFile.setDigest(cloudMedia.getDigest());
            cloudFile.setFileID(cloudMedia.getFileId());
            cloudFile.setName(cloudMedia.getFileName());
            cloudFile.setIdPath(cloudMedia.getIdPath());
            cloudFile.setParentCatalogID(cloudMedia.getParentCatalogID());
            cloudFile.setPresentHURL(cloudMedia.getPresentHURL());
            cloudFile.setPresentLURL(cloudMedia.getPresentLURL());
            cloudFile.setPresentURL(cloudMedia.getPresentURL());
            cloudFile.setShareType(cloudMedia.getShareType());
            cloudFile.setSharer(cloudMedia.getSharer());
            cloudFile.setSize(cloudMedia.getSize());
            cloudFile.setThumbnailURL(cloudMedia.getThumbnailURL());
            cloudFile.setUpdateTime(cloudMedia.getUpdateTime());
            cloudFile.setSafeState(cloudMedia.getSafeState());

            cloudFile.setFullPathName(cloudMedia.getFullPathName());
            cloudFile.setRecShare(cloudMedia.isRecShare());
            cloudFile.setSentShare(cloudMedia.isSentShare());
            cloudFile.setLocalPath(cloudMedia.getLocalPath());
            cloudFile.isAllowCellular = cloudMedia.isAllowCellular;

            return cloudFile;
      }

      public static CloudMedia turnCloudFileToCloudMedia(CloudFileInfoModel model) {
            if (model == null) {
                  return null;
            }
            CloudMedia cloudMedia = new CloudMedia();
            cloudMedia.setContentType(model.getContentType());
            cloudMedia.setDigest(model.getDigest());
            cloudMedia.setFileId(model.getFileID());
            cloudMedia.setFileName(model.getName());
            cloudMedia.setIdPath(model.getIdPath());
            cloudMedia.setFullPathName(model.getFullPathName());
            // The local path is the first of three candidates that exists on disk: the download
            // path, then the upload path, then the stored local path. For example, if only the
            // upload file exists, localPath becomes the upload path and downloadPath stays unset.
            // If none exists, neither field is set.
            String downLoadPath = model.getDownloadPath(true);
            String uploadPath = model.getUploadPath();
            String localPath = model.getLocalPath();
            if (FileUtil.isFileExist(downLoadPath)) {
                  cloudMedia.setLocalPath(downLoadPath);
                  cloudMedia.setDownloadPath(downLoadPath);
            } else if (FileUtil.isFileExist(uploadPath)) {
                  cloudMedia.setLocalPath(uploadPath);
            } else if (FileUtil.isFileExist(localPath)) {
                  cloudMedia.setLocalPath(localPath);
            }
            cloudMedia.setParentCatalogID(model.getParentCatalogID());
            cloudMedia.setPresentHURL(model.getPresentHURL());
            cloudMedia.setPresentLURL(model.getPresentLURL());
            cloudMedia.setPresentURL(model.getPresentURL());
            cloudMedia.setShareType(model.getShareType());
            cloudMedia.setSize(model.getSize());
            cloudMedia.setThumbnailURL(model.getThumbnailURL());
            cloudMedia.setUpdateTime(model.getUpdateTime());
            cloudMedia.setSafeState(model.getSafeState());
            cloudMedia.setRecShare(model.isRecShare());
            cloudMedia.setSharer(model.getSharer());
            cloudMedia.setSentShare(model.isSentShare());
            cloudMedia.isAllowCellular = model.isAllowCellular;
            return cloudMedia;

      }

      /**
       * 将云盘文件(拥有外网下载路径)转换成下载列表对象
       * @param downLoadDir 文件保存的根目录
       */
      public static Base cloudFileToBase(CloudFileInfoModel cloudFile, String downLoadDir) {
            // cloudFile must not be null, since its getters are called without a check.
            Base info = new Base();
            info.setId(cloudFile.getFileID());
            // The saved name comes from FileUtil.checkFileName, which is given the target folder.
            // The same name is then used for the local path below.
            String fileName = FileUtil.checkFileName(cloudFile.getName(), downLoadDir);
            info.setName(fileName);
            info.setDownUrl(cloudFile.getLocalPath());
            info.setThumbnailUrl(cloudFile.getThumbnailURL());
            info.setSize(cloudFile.getSize());
            info.setLastModifyTime(cloudFile.getUpdateTime());
            info.setFileType(cloudFile.getContentType());
            info.setDigest(cloudFile.getDigest());
            info.setThumbnailUrl(cloudFile.getThumbnailURL());
            info.setParentCatalogId(cloudFile.getParentCatalogID());
            info.setIdPath(cloudFile.getIdPath());
            // The file version always starts at 0 for a new download entry.
            info.setFileVersion(0L);
            /** 以下为群空间添加字段 */
            info.setGroupId(cloudFile.getGroupId());
            info.setGroupSharePath(cloudFile.getFullParentCatalogPath());
            // 确保downLoadDir文件夹存在
            if (!FileUtil.isFileExist(downLoadDir) && StringUtils.isNotEmpty(downLoadDir)) {
                  new File(downLoadDir).mkdir();
            }
            // The folder and name are joined without adding a separator, so downLoadDir must end
            // with one. For example, "/sd/dl/" + "a.jpg" gives "/sd/dl/a.jpg".
            info.setLocalPath(downLoadDir + fileName);
            return info;
      }

      /**
       * 将云媒体子项转换为云媒体对象
       * */
      public static CloudMedia turnCloudSubItemToCloudMedia(CloudSubItem subItem) {
            if (subItem == null) {
                  return null;
            }
            // Only type, ID, name, path, thumbnail and time are copied. The sub-item's contentId
            // becomes the media file ID, and its path becomes the ID path.
            CloudMedia media = new CloudMedia();
            media.setContentType(subItem.getContentType());
            media.setFileId(subItem.contentId);
            media.setFileName(subItem.itemName);
            media.setIdPath(subItem.path);
            media.setThumbnailURL(subItem.thumbnailURL);
            media.setUpdateTime(DateUtil.parseNdDate(subItem.subTime));
            return media;

      }

      /**
       * 将内容对象转换为CloudFileInfoModel对象
       */
      public static CloudFileInfoModel turnContentInfoToCloudFile(ContentInfo info) {
            if (info == null) {
                  return null;
            }

            CloudFileInfoModel cloudFile = new CloudFileInfoModel();
            cloudFile.setDigest(info.digest);
            cloudFile.setFileID(info.contentID);
            // Content items are always marked as files, unlike catalogs, which are marked as
            // folders.
            cloudFile.setIsFolder(false);
            cloudFile.setName(info.contentName);
            cloudFile.setParentCatalogID(info.parentCatalogId);

            cloudFile.setbigThumbnailURL(info.bigthumbnailURL);
            cloudFile.setSize(info.contentSize);

            cloudFile.setThumbnailURL(info.thumbnailURL);
            // The create time is taken only when exif data is present and has a non-empty create
            // time. Otherwise the model's create time is left unset.
            if (info.exif != null && !TextUtils.isEmpty(info.exif.createTime)) { //添加对exif中携带拍摄时间的解析
                  cloudFile.setCreateTime(info.exif.createTime);
            }

            cloudFile.setUpdateTime(DateUtil.parseNdDate(info.updateTime));
            cloudFile.setUploadTime(DateUtil.parseNdDate(info.uploadTime));
            cloudFile.setShared(info.isShared);

            cloudFile.setContentType(info.contentType);
            cloudFile.setLocalPath(info.localPath);
            cloudFile.setEtag(info.fileEtag);
            cloudFile.setMoved(info.moved);
            // As with catalogs, a moved value of 1 swaps the file ID for proxyID after the normal
            // ID has been set.
            if (cloudFile.getMoved() == 1) {
                  cloudFile.setFileID(info.proxyID);
            }

            cloudFile.setTombstoned(info.tombstoned);
            cloudFile.setEtagChangeFlag(true);
            cloudFile.setShareType(info.shareType);
            cloudFile.setPresentHURL(info.presentHURL);
            cloudFile.setPresentLURL(info.presentLURL);
            cloudFile.setPresentURL(info.presentURL);
            cloudFile.setTransferstate(info.transferstate);
            cloudFile.setSafeState(info.safestate);

            return cloudFile;
      }

      /**
       * 根据id获取string
       */
      public static String getString(Context context, int id) {
            return context.getResources().getString(id);
      }
}
