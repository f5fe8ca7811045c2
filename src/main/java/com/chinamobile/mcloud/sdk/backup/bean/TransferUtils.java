/*
 * Static helpers that turn local files, cloud records and links into Base beans and FileNode
 * transfer tasks for the upload, download and URL-download queues. Each batch builder calls a
 * per-item builder, which first runs a filter step (lookup of an existing task, local file and
 * name checks, free-space check). Items that pass become FileNode objects and are registered with
 * TransferTaskManager or UrlTaskManager; rejected items make the builder send a delete message
 * through MessageCenter. Download names are made unique against the target directory, queued tasks
 * and names already handed out in the same batch, and downloadFinishMsg reports the combined
 * outcome once no tracked download is still running.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.bean.sms.TransferTaskManager;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.db.ShareFileDao;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.chinamobile.mcloud.sdk.backup.util.ImageUtils;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.TransManagerUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.bean.FileBase;
import com.chinamobile.mcloud.sdk.backup.wechat.util.SDCardUtils;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkLifeCycleManager;
import com.huawei.mcs.api.patch.utils.MD5;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.operation.Md5Cache;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.custom.trans.UrlTask;
import com.huawei.mcs.cloud.msg.base.mms.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransferUtils {

    private static final float FILE_MAXVALUE = 4.2949673E9F;

    /**
     * Maps the integer content type to a FileNode.Type: 1 is photo, 3 is audio, 8 or 12 is
     * application, 4 is document, and any other value falls back to all.
     */
    public static FileNode.Type convertFileType2Int(int type) {
        FileNode.Type filetype = FileNode.Type.all;
        if (type == 1) {
            filetype = FileNode.Type.photo;
        } else if (type == 3) {
            filetype = FileNode.Type.audio;
        } else if (type == 8 || type == 12) {
            filetype = FileNode.Type.application;
        } else if (type == 4) {
            filetype = FileNode.Type.document;
        }
        return filetype;
    }

    /**
     * A non-empty path is returned unchanged. For an empty path the root constant is followed by
     * each parent's file ID in the order getAllParentInfo returns them, e.g. parents A then B give
     * root/A/B; with no parents the result is root/folderId. On an exception the path becomes root
     * as far as it was built.
     */
    public static String buildSpace(Context context, String folderId, String path) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setParentCatalogID(folderId);
        String root = "00019700101000000099";
        try {
            if (StringUtils.isEmpty(path)) {
                List<CloudFileInfoModel> fileDaos = CloudFileDao.getInstance(
                        context, ConfigUtil.getPhoneNumber(context)).getAllParentInfo(cloudFileInfoModel);
                if (fileDaos != null && fileDaos.size() > 0) {
                    for (CloudFileInfoModel dao : fileDaos) {
                        root = root + "/" + dao.getFileID();
                    }
                    path = root;
                } else {
                    path = root + "/" + folderId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = root;
        }
        return path;
    }

    /**
     * Returns a small JSON object holding the folder name as pname and a path as ppath. When path
     * is non-empty it replaces oldPath and the name is looked up in ShareFileDao; otherwise it
     * comes from CloudFileDao. A missing record or a lookup exception leaves pname empty.
     */
    public static String buildExtInfo(Context context, String folderId, String oldPath, String path) {
        String root = "";
        if (!StringUtils.isEmpty(path)) {
            oldPath = path;
        }
        try {
            if (StringUtils.isEmpty(path)) {
                CloudFileInfoModel fileDao = CloudFileDao.getInstance(
                        context, ConfigUtil.getPhoneNumber(context)).getCloudFileInfoById(folderId);
                if (fileDao != null) {
                    root = fileDao.getName();
                }
            } else {
                CloudFileInfoModel fileDao = ShareFileDao.getInstance(
                        context, ConfigUtil.getPhoneNumber(context)).getCloudFileInfoById(folderId);
                if (fileDao != null) {
                    root = fileDao.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format("{\"pname\":\"%1$s\",\"ppath\":\"%2$s\"}", root, oldPath);
    }

    /**
     * A null node counts as waiting. Codes: running 1, waiting 0, pending 5, paused 2 (but 5 when
     * the node's mode is searchByExt), failed 3, succeeded 4, any other status 0.
     */
    public static int convertTransState2Int(TransNode node) {
        McsStatus status;
        if (node == null) {
            status = McsStatus.waitting;
        } else {
            status = node.status;
        }
        if (status == McsStatus.running) {
            return 1;
        } else if (status == McsStatus.waitting) {
            return 0;
        } else if (status == McsStatus.pendding) {
            return 5;
        } else if (status == McsStatus.paused) {
            if (node != null && node.mode == FileNode.Type.searchByExt) {
                return 5;
            } else {
                return 2;
            }
        } else if (status == McsStatus.failed) {
            return 3;
        } else if (status == McsStatus.succeed) {
            return 4;
        }
        return 0;
    }

    /**
     * Items rejected by the per-item builder are skipped. If an exception is thrown mid-loop, the
     * nodes built so far are still returned and the MD5 step is not run.
     */
    public static FileNode[] buildUploadTask(Context context, List<Base> items, int fileType) {
        List<FileNode> filenodes = new ArrayList<FileNode>();
        List<String> localPaths = new ArrayList<String>(filenodes.size());
        try {
            for (int i = 0; i < items.size(); i++) {
                FileNode fileNode = buildUploadTask(context, items.get(i), fileType);
                if (fileNode != null) {
                    filenodes.add(fileNode);
                    localPaths.add(fileNode.localPath);
                    // The key is local path plus group ID, the same key fliterUploadTask looks up,
                    // so a file already queued for the same group is found there on a later call;
                    // fileType 2 selects the plain upload list and anything else the group-share
                    // list.
                    TransferTaskManager.getInstance(context).addUploadItems(fileType == 2 ? TransNode.Type.upload : TransNode.Type.groupShareUpload, items.get(i)
                            .getLocalPath() + items.get(i).getGroupId(), 0);
                    LogUtil.d("uploadItems", "本地文件地址" + items.get(i).getLocalPath() );
                }
            }
            // Digests are requested once for all accepted paths after the loop; for a compressed
            // photo the path is that of the compressed copy, not the original.
            Md5Cache.getINSTANCE().computeMd5(localPaths.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filenodes.toArray(new FileNode[filenodes.size()]);
    }

    /**
     * Returns true when the item should be queued. With no existing task, checkUploadTask decides
     * and any nonzero result code is shown as a toast. With an existing task, only fileType 8 can
     * still pass, and only when the queued node and the item both carry group IDs and the two
     * differ.
     */
    public static boolean fliterUploadTask(Context context, Base f, boolean checkRepeat, int fileType) {
        TransferTaskInfo transferTask = TransferTaskManager.getInstance(context)
                .getTransferTask(fileType == 2 ? 0 : 1, f.getLocalPath() + f.getGroupId());
        boolean add = false;
        if (transferTask != null) {
            if  (fileType == 8) {
                // This second lookup uses the local path alone, without the group ID that the
                // first lookup appends.
                TransNode node = TransferTaskManager.getInstance(context).getTransferTask(1, f.getLocalPath()).getNode();
                if (node != null && node.file != null && !TextUtils.isEmpty(node.file.groupID) && !TextUtils.isEmpty(f.getGroupId())) {
                    if (!node.file.groupID.equals(f.getGroupId())) {
                        add = true;
                    }
                }
            } else {
                add = false;
            }
        } else {
            int error = checkUploadTask(context, f, checkRepeat);
            if (0 != error) {
                ToastUtil.showTransferToast(context, error);
            } else {
                add = true;

            }
        }

        return add;
    }

    /**
     * Despite the name, the only check is for a null or empty list: it shows the
     * activity_no_file_op toast and returns true; any non-empty list returns false.
     */
    public static boolean isTransferTaskOverSize(Context context, List<?> list) {
        if (list == null || list.size() == 0 ) {
            ToastUtil.showDefaultToast(context, R.string.activity_no_file_op);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same null-or-empty check as isTransferTaskOverSize, with the same toast, for the download
     * side.
     */
    public static boolean isDownTransferTaskOverSize(Context context, List<?> list) {
        if (list == null || list.size() == 0 ) {
            ToastUtil.showDefaultToast(context, R.string.activity_no_file_op);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when the upload may go ahead, or a string resource ID. A missing local file is
     * checked first. The forbidden-character check runs only when checkRepeat is true, so
     * buildUploadTask, which passes false, gets just the missing-file and empty-name checks.
     */
    public static int checkUploadTask(Context context, Base f, boolean checkRepeat) {
        int code = 0;
        File localFile = new File(f.getLocalPath());
        if (!localFile.exists()) {
            code = R.string.transfer_upload_task_fail_because_not_exits;
        } else {
            if (0 == code) {

                if (checkRepeat && hasUnChars(f.getName())) {
                    code = R.string.transfer_fail_invalid_filename;
                } else if (hasEmptyFileName(f.getName())) {
                    code = R.string.transfer_fail_invalid_emptyfilename;
                }
            }
        }
        return code;
    }

    /**
     * Returns true when the item may be queued. A size at or above the free external space is
     * rejected with a toast before any task lookup. Otherwise the item passes only if no download
     * task of this fileType exists for its ID.
     */
    public static boolean fliterDownloadTask(Context context, Base f, int fileType) {
        boolean add = false;
        if (f != null && f.getSize() >= FileUtil.getAvailableExternalMemorySize()) {
            ToastUtil.showTransferToast(context, R.string.transfer_download_task_fail_no_space);
        }else if (f == null || TransferTaskManager.getInstance(context).getTransferDownloadTask(
                        fileType, f.getId()) == null) {
            add = true;
        }
        return add;
    }

    /**
     * Same rule as fliterDownloadTask, but the existing-task lookup goes to UrlTaskManager and is
     * keyed by the download URL.
     */
    public static boolean fliterDownloadUrlTask(Context context, Base f) {
        boolean add = false;
        if (f != null && f.getSize() >= FileUtil.getAvailableExternalMemorySize()) {
            ToastUtil.showTransferToast(context, R.string.transfer_download_task_fail_no_space);
        }else if (f == null || UrlTaskManager.getInstance(context).getTransferTask(f.getDownUrl()) == null) {
            add = true;
        }
        return add;
    }

    /**
     * buildCompressTask may hand back a compressed copy of a photo, so all node fields come from
     * that bean except isAllowCellular, which is read from the original item. A rejected item
     * sends TRANSFER_UPLOAD_DEL with its ID, and an exception leaves the result null.
     */
    public static FileNode buildUploadTask(Context context, Base f, int fileType) {
        FileNode uploadNode = null;
        try {
            if (fliterUploadTask(context, f, false, fileType)) {
                Base compressBase = buildCompressTask(f, context);
                uploadNode = new FileNode();
                uploadNode.id = compressBase.getId();
                uploadNode.groupID = compressBase.getGroupId();
                uploadNode.path = compressBase.getGroupSharePath();
                uploadNode.parentID = compressBase.getParentCatalogId();
                uploadNode.localPath = compressBase.getLocalPath();
                uploadNode.size = compressBase.getFileSize();
                uploadNode.name = compressBase.getName();
                uploadNode.type = convertFileType2Int(compressBase.getFileType());
                uploadNode.thumbnailURL = compressBase.getThumbnailUrl();
                uploadNode.fullPathInID = compressBase.getIdPath();
                uploadNode.isAllowCellular = f.isAllowCellular();
            } else {
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_DEL, f.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadNode;
    }

    /**
     * checkDownloadFileName runs on every node with the shared fileList, so two items both named
     * a.txt in one batch end up as a.txt and a(1).txt. Accepted items are registered with value 0
     * under the download list for fileType 1 and the group-share download list otherwise, keyed by
     * item ID.
     */
    public static FileNode[] buildDownloadTask(Context context, List<Base> items, int fileType) {
        List<FileNode> downFiles = new ArrayList<FileNode>();
        List<String> fileList = new ArrayList<String>();
        try {
            for (int i = 0; i < items.size(); i++) {
                FileNode filenode = buildDownloadTask(context, items.get(i), fileType);
                checkDownloadFileName(context, fileList, filenode);
                if (filenode != null) {
                    downFiles.add(filenode);
                    TransferTaskManager.getInstance(context).addDownloadItems(fileType == 1 ? TransNode.Type.download : TransNode.Type.groupShareDownload, items.get(i).getId(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downFiles.toArray(new FileNode[downFiles.size()]);
    }

    /**
     * Replaces the node's name with a unique one and overwrites the local path the per-item
     * builder set, pointing it at the cloud download directory. The name is appended to the
     * directory string with no separator added, and mkdir creates only the last level of the
     * directory. Adding the name to fileList is what lets later items in the batch see it as
     * taken.
     */
    private static void checkDownloadFileName(Context context, List<String> fileList, FileNode filenode) {
        if (filenode == null) {
            return;
        }
        String localPath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
        String fileName = TransferUtils.checkDownloadFileName(context, filenode.name, localPath, fileList);
        filenode.name = fileName;
        LogUtil.d("fileName", "name:" + filenode.name);
        if (!FileUtil.isFileExist(localPath) && StringUtils.isNotEmpty(localPath)) {
            File f = new File(localPath);
            f.mkdir();
        }
        filenode.localPath = localPath + fileName;
        LogUtil.d("fileName", "localPath:" + filenode.localPath);
        fileList.add(filenode.name);
    }

	/**
	 * Only the last segment of the item's name is used as the local name. A rejected item sends
	 * TRANSFER_DOWNLOAD_DEL with the message text "parentCatalogId,id".
	 */
	public static FileNode buildDownloadTask(Context context, Base f, int fileType) {
		FileNode downloadNode = null;
		try {
			if (fliterDownloadTask(context, f, fileType)) {
				downloadNode = new FileNode();
				downloadNode.id = f.getId();
				downloadNode.size = f.getFileSize();
				downloadNode.thumbnailURL = f.getThumbnailUrl();
				String localName = localFileName(f.getName());
				// A separator is added only when the path does not already end in "/", e.g.
				// "/sdcard/dl" and "/sdcard/dl/" both give "/sdcard/dl/a.txt".
				if(hasSlash(f.getLocalPath())){
					downloadNode.localPath = f.getLocalPath() + localName;
				}else{
					downloadNode.localPath = f.getLocalPath() + File.separator + localName;
				}
				downloadNode.name = localName;
				downloadNode.parentID = f.getParentCatalogId();
				downloadNode.digest = f.getDigest();
				downloadNode.groupID = f.getGroupId();
				downloadNode.path = f.getGroupSharePath();
				downloadNode.type = convertFileType2Int(FileUtil.getFileType(f.getName()));
				downloadNode.fullPathInID = f.getIdPath();
				downloadNode.isAllowCellular = f.isAllowCellular();
			} else {
				MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOAD_DEL,
						f.getParentCatalogId() + "," + f.getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadNode;
	}
	

    /**
     * URL variant: the node carries the download URL as remotePath and has no cloud ID or parent.
     * A rejected item sends TRANSFER_DOWNLOADURL_DEL with its URL.
     */
    public static FileNode buildDownloadUrlTask(Context context, Base f) {
        FileNode downloadNode = null;
        try {
            if (fliterDownloadUrlTask(context, f)) {
                downloadNode = new FileNode();
                downloadNode.remotePath = f.getDownUrl();
                downloadNode.size = f.getFileSize();
                String localName = localFileName(f.getName());
                if(hasSlash(f.getLocalPath())){
                    downloadNode.localPath = f.getLocalPath() + localName;
                }else{
                    downloadNode.localPath = f.getLocalPath() + File.separator + localName;
                }
                downloadNode.name = localName;
                downloadNode.type = convertFileType2Int(FileUtil.getFileType(f.getName()));
            } else {
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_DEL,
                        f.getDownUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadNode;
    }

    /**
     * Each accepted node is registered with UrlTaskManager under its URL with value 0; unlike
     * buildDownloadTask, names are not made unique here.
     */
    public static FileNode[] buildDownloadUrlTasks(Context context, List<Base> items) {
        List<FileNode> downFiles = new ArrayList<FileNode>();
        FileNode filenode = null;
        try {
            for (int i = 0; i < items.size(); i++) {
                filenode = buildDownloadUrlTask(context, items.get(i));
                if (filenode != null) {
                    downFiles.add(filenode);
                    UrlTaskManager.getInstance(context).addDownloadItems(items.get(i).getDownUrl(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downFiles.toArray(new FileNode[downFiles.size()]);
    }

    /**
     * Strips any directory part, e.g. "dir/sub/a.txt" becomes "a.txt"; null stays null.
     */
    private static String localFileName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * True only for paths of at least two characters whose last character is "/", so the
     * one-character path "/" returns false.
     */
    private static boolean hasSlash(String path){
    	boolean isHas = false;
    	if(path != null && path.length() > 1 && path.substring(path.length() - 1).indexOf("/") != -1){
    		isHas = true;
    	}
    	return isHas;
    }

    /**
     * Only photos (file type 1) with a quality above 1 are compressed. The compressed file's path
     * is recorded against the original path, and a new bean is built from the compressed file with
     * the original parent catalog ID and ID path copied over. Other files get their ID path
     * recorded when it is non-empty and are returned unchanged. Any exception also returns the
     * original bean.
     */
    protected static Base buildCompressTask(Base f, Context context) {
        try {
            int quality = f.getCompressQuality();
            if (f.getFileType() == 1 && quality > 1) {
                String compressName = f.getName();
                String temp = ImageUtils.compressImage(f.getLocalPath(), compressName, quality);
                
                TransManagerUtil.addPicQuality(context, f.getLocalPath(), temp, f.getIdPath());
                Base compressBase = convertFile2Base(new File(temp));
                compressBase.setParentCatalogId(f.getParentCatalogId());
                compressBase.setIdPath(f.getIdPath());
                return compressBase;
            }else{
            	if( !StringUtils.isEmpty(f.getIdPath()) ){
            		TransManagerUtil.addIdPathRecord(context, f.getLocalPath(), f.getFileType(), f.getIdPath());
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * A bean stored for this path is reused. Otherwise the ID is the MD5 of the absolute path and
     * the digest is set to that same ID; the size is left unset, unlike convertFile2Base.
     */
    public static Base convertFile2BaseforTransfer(Context context, String filepath) {
        Base f = TransManagerUtil.queryTransferTask(context, filepath);
        if (f == null) {
            f = new Base();
            File file = new File(filepath);

            f.setId(MD5.getMD5String(file.getAbsolutePath()));
            f.setLocalPath(file.getAbsolutePath());
            f.setLastModifyTime(file.lastModified());
            f.setName(file.getName());
            f.setFileType(FileUtil.getFileType(file.getAbsolutePath()));
            f.setDigest(f.getId());
        }

        return f;
    }

    /**
     * Hashing the absolute path means the same path always yields the same ID; size comes from
     * File.length().
     */
    public static Base convertFile2Base(File file) {
        Base f = new Base();
        f.setId(MD5.getMD5String(file.getAbsolutePath()));
        f.setLocalPath(file.getAbsolutePath());
        f.setLastModifyTime(file.lastModified());
        f.setName(file.getName());
        f.setSize(file.length());
        f.setFileType(FileUtil.getFileType(file.getAbsolutePath()));

        return f;
    }

    /**
     * With a cached cloud record, the record's local path is stored as the download URL and the
     * bean's local path is set to the cloud download directory; the name is not set. Without a
     * record, only the ID and a file type guessed from the transfer node's local path are filled
     * in.
     */
    public static Base convertCloudFile2Base(TransNode trans, String fileId, Context context) {
        CloudFileInfoModel model = CloudFileDao.getInstance(
                context, ConfigUtil.getPhoneNumber(context)).getCloudFileInfoById(fileId);
        Base f = new Base();
        if (model != null) {
            f.setId(model.getFileID());
            String path = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
            f.setDownUrl(model.getLocalPath());
            f.setThumbnailUrl(model.getThumbnailURL());
            f.setSize(model.getSize());
            f.setLastModifyTime(model.getUpdateTime());
            f.setFileType(model.getContentType());
            f.setDigest(model.getDigest());
            f.setThumbnailUrl(model.getThumbnailURL());
            f.setParentCatalogId(model.getParentCatalogID());
            f.setIdPath(model.getIdPath());
            LogUtil.d("idpath", "idpath:" + model.getIdPath());
            String localPath = path;
            f.setLocalPath(localPath);
        } else {
            f.setId(fileId);
            f.setFileType(FileUtil.getFileType(trans.localPath));
        }
        return f;
    }

    /**
     * Copies ID, name and size; a null model gives an empty FileBase.
     */
    public static FileBase convertContentInfo2Base(ContentInfo model) {
        FileBase f = new FileBase();
        if (model != null) {
            f.setId(model.contentID);
            f.setName(model.contentName);
            f.setSize(model.contentSize);
        }
        return f;
    }

    /**
     * A bean stored for the node's local path is reused; otherwise one is built from the node's
     * URL and the local file at that path.
     */
    public static Base convertUrlFile2Base(Context context, TransNode trans) {
        Base f = TransManagerUtil.queryTransferTask(context, trans.localPath);
        if (f == null) {
            f = new Base();
            f.setDownUrl(trans.url);
            File file = new File(trans.localPath);
            f.setLocalPath(file.getAbsolutePath());
            f.setLastModifyTime(file.lastModified());
            f.setName(file.getName());
            f.setFileType(FileUtil.getFileType(file.getAbsolutePath()));
        }

        return f;
    }

    /**
     * Null or empty names count as invalid. The character class matches any of : * ? " < > |, and
     * a backslash is tested separately; e.g. "a?b.txt" and "a\b" both return true. The pattern is
     * compiled on every call.
     */
    public static boolean hasUnChars(String str) {
        boolean isMatch = false;
        if (StringUtils.isEmpty(str)) {
            return true;
        }
        Pattern p = Pattern.compile(".*[\\:*?\"<>|]+.*");
        Matcher m = p.matcher(str);
        isMatch = m.matches();

        return isMatch || str.indexOf("\\")>=0;
    }

    /**
     * True only when the sole dot is the first character: ".jpg" returns true, while "a.jpg" and
     * ".a.jpg" return false. Null or empty input returns false.
     */
    public static boolean hasEmptyFileName(String str) {
        return !StringUtils.isEmpty(str) && str.lastIndexOf(".") == 0;
    }

    /**
     * Returns false unless external storage is mounted and at least one card is listed. The summed
     * size must be strictly below the free space of any one mounted card; a null list sums to 0.
     * Exceptions return false.
     */
    public static boolean canDownloadFiles(List<FileBase> files) {
        boolean flag = false;
        try {
            if ( !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return flag;
            }
            String path = null;
            HashSet<String> list = SDCardUtils.getMountedSdcards();
            long totalSize = 0;
            if (list.size() > 0) {
                if (files != null) {
                    for (FileBase f : files) {
                        totalSize += f.getSize();
                    }
                }

                for (Iterator<String> it = list.iterator(); it.hasNext();) {
                    path = it.next();
                    if (totalSize < FileUtil.getAvailableExternalMemorySize(path)) {
                        flag = true;
                        break;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Unlike the list variant, this compares with <= against the default external storage only, so
     * a size equal to the free space passes here but is rejected by fliterDownloadTask.
     */
    public static boolean canDownloadFiles(long size) {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && size <= FileUtil.getAvailableExternalMemorySize();
    }

    /**
     * A null list sums to 0.
     */
    protected static long getTotalSize(List<FileBase> files) {
        long totalSize = 0;
        if (files != null) {
            for (FileBase f : files) {
                totalSize += f.getSize();
            }
        }
        return totalSize;
    }
    
    /**
     * True for nodes not allowed on mobile data while they are waiting, paused or pending.
     */
    public static boolean isWifiWaiting(Context context, TransNode item){
    	return !item.isAllowCellular && ( item.status == McsStatus.waitting  
    			|| item.status == McsStatus.paused
    			|| item.status == McsStatus.pendding );
    }
    
    /**
     * 下载文件重名处理
     * 
     * @param context
     *            当前上下文
     * @param fileName
     *            要下载的文件名
     * @param downPath
     *            目的路径
     * @param fileList
     *            本次已分配的文件名
     * @return 最终处理后的文件名
     */
    public static String checkDownloadFileName(Context context, String fileName, String downPath, List<String> fileList) {
    	String newName = fileName;
    	if( !isRepeatName(context, newName, downPath, fileList) ){
    		return newName;
    	}else{
    		// The split is at the last dot: "report.v2.pdf" gives base "report.v2" and extension
    		// ".pdf"; a name with no dot keeps the whole name as base and an empty extension.
    		int index = newName.contains(".") ? newName.lastIndexOf(".") : -1;
    		String baseName = null;
    		String extension = "";
    		if( index != -1 ){
    			baseName = newName.substring(0, index);
    			extension = newName.substring(index);
    		}else{
    			baseName = newName;
    		}
    		
    		int i = 1;
    		// The counter starts at 1 and each candidate is rechecked against all sources: if
    		// a.txt and a(1).txt are taken, the result is a(2).txt.
    		do{
    			newName = baseName + "(" + i + ")" + extension;
    			i++;
    		}while( isRepeatName(context, newName, downPath, fileList) );
    		return newName;
    	}
    	
    }
    
    /**
     * Creates the download directory as a side effect when it is missing. A name counts as taken
     * on an exact, case-sensitive match with a file already in that directory, with a URL task or
     * transfer task file name, or with a name already handed out in this batch.
     */
    private static boolean isRepeatName(Context context, String name, String downPath, List<String> fileList){
    	//检查是否重名
		File dirFile = new File(downPath);
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
    		File[] files = dirFile.listFiles();
    		if( files != null && files.length > 0  ){
    			for(File file : files){
    				if(file.getName().equals(name)){
    					return true;
    				}
    			}
    		}
    	
    	List<TransferTaskInfo> infos = UrlTaskManager.getInstance(context).getTaskList();
    	infos.addAll(TransferTaskManager.getInstance(context).getTaskList(false)) ;
    	if( infos != null ){
    		for(TransferTaskInfo info : infos){
    			// A task whose file name lookup throws is skipped instead of aborting the whole
    			// check.
    			try {
					if(info.getFileName().equals(name)){
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}
    	if( fileList != null && fileList.size() > 0 ){
    		for(String str : fileList){
    			if( str.equals(name) ){
    				return true;
    			}
    		}
    	}
    	return false;
    	
    }

    /**
     * Synchronized on the class so that concurrent completion callbacks evaluate and clear the
     * tracked items once. Plain and group-share download items are merged, and URL items are read
     * separately. Slots 1 and 2 of the two result arrays are summed into the success and failure
     * counts that the message uses.
     */
    public synchronized static void downloadFinishMsg(Context context) {
        try {
            Map<String, Integer> downItems = TransferTaskCacheManager.getInstance().getDownloadItems(TransNode.Type.download);
            downItems.putAll(TransferTaskCacheManager.getInstance().getDownloadItems(TransNode.Type.groupShareDownload));
            Map<String, Integer> urlItems = UrlTaskManager.getInstance(context).getDownloadItems();
            if ((downItems != null && downItems.size() > 0) || (urlItems != null && urlItems.size() > 0)) {
                int[] mDownItems = TransferTaskManager.getInstance(context).getItemsResult(downItems);
                int[] mUrlItems = UrlTaskManager.getInstance(context).getItemsResult(urlItems);
                int[] finalItems = new int[]{0,0,0};
                finalItems[0] = 0;
                finalItems[1] = mDownItems[1] + mUrlItems[1];
                finalItems[2] = mDownItems[2] + mUrlItems[2];
                // 0 is the value the builders register when queueing, so any item still mapped to
                // 0 counts as unfinished.
                boolean isRunning = downItems.containsValue(0)|| urlItems.containsValue(0);
                boolean isToast = !isRunning;
                // still toast when items are pending but no file or url task is active any more
                if( !isToast && !(FileTask.getInstance().list() != null && FileTask.getInstance().list().length > 0 || UrlTask.getInstance().list() != null && UrlTask.getInstance().list().length > 0) ){
                    isToast = true;
                }
                // A report also needs at least one counted success or failure, e.g. 3 successes
                // and 1 failure give a report, while 0 and 0 give none.
                if( isToast && (finalItems[1]+finalItems[2] > 0) ){
                    isToast = true;
                }else{
                    isToast = false;
                }
                // In the foreground the result is toasted and ALL_DOWNLOAD_TASK_SUCCESS is sent;
                // in the background it is only logged. Both paths clear all tracked download items
                // so the same batch is not reported twice.
                if( CloudSdkLifeCycleManager.getInstance().appIsForeground() ){
                    if( isToast ){
                        ToastUtil.showDefaultToast(context, getDownloadToastMsg(finalItems));
                        TransferTaskManager.getInstance(context).removeDownALl();
                        UrlTaskManager.getInstance(context).removeDownAll();
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.ALL_DOWNLOAD_TASK_SUCCESS);
                    }
                }else{
                    if( isToast ){
                        LogUtil.d("downloadItems", getDownloadToastMsg(finalItems));
                        TransferTaskManager.getInstance(context).removeDownALl();
                        UrlTaskManager.getInstance(context).removeDownAll();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public synchronized static void SafeBoxDownloadFinishMsg(Context context) {
    }
    
    /**
     * Builds the message from slot 1 (successes) and slot 2 (failures): the failure part is added
     * after the success count only when both are positive, only the failure count appears when
     * there are no successes, and with both zero only the prefix remains. For {0, 3, 1} it reports
     * 3 successes and 1 failure.
     */
    private static String getDownloadToastMsg(final int[] items){
    	StringBuffer msg = new StringBuffer();
        msg.append("下载");
        if( items[1] > 0 ){
            msg.append("成功");
            msg.append(items[1] + "个");
            if( items[2] > 0 ){
                msg.append("，失败" + items[2] + "个");
            }
        }else if( items[2] > 0 ){
            msg.append("失败" + items[2] + "个");
        }
        return msg.toString();
    }
    
    /**
     * 从wap下载链接中获取文件地址及文件名
     */
    public static Base parseWapHdownloadUrl(String urlStr){
		
    	// Links without "wap/hdownload" are not parsed at all.
    	if(urlStr.lastIndexOf("wap/hdownload")==-1){
    		return null;
    	}
    	String filename = null;
		String url = null;
		
		Uri uri = Uri.parse(urlStr);

		String Filename = uri.getQueryParameter("fileName");
		if (Filename != null && !Filename.equals("")) {
			// Spaces are turned back into '+' before decoding, since query parsing reads an
			// unencoded '+' as a space, which would corrupt the Base64 text.
			Filename = Filename.replaceAll(" ", "+");
			try {
				// The decoded bytes are read with the platform default charset and cut down to the
				// last path segment; a decode failure leaves the name null, which makes the method
				// return null.
				Filename = localFileName(new String(Base64.decode(Filename, android.util.Base64.NO_WRAP)));
			} catch (Exception e) {
				e.printStackTrace();
				Filename = null;
			}
			filename = Filename;
		}

		// The target link gets the same '+' repair and decoding, but is kept whole.
		String linkUrl = uri.getQueryParameter("outlink");
		if (linkUrl != null && !linkUrl.equals("")) {
			linkUrl = linkUrl.replaceAll(" ", "+");
			try {
				linkUrl = new String(Base64.decode(linkUrl, android.util.Base64.NO_WRAP));
			} catch (Exception e) {
				e.printStackTrace();
				linkUrl = null;
			}
			url = linkUrl;
		}
			
		// A bean is returned only when both the name and the link decoded successfully.
		if(filename!=null&&url!=null){
			Base base = new Base();
	        base.setName(filename);
	        base.setDownUrl(url);
	        return base;
		}

		return null;
	}


    
}
