/*
 * Wraps one TransNode for showing and controlling a transfer, pairing it with a Base record for
 * the local or cloud file and a TransferSpeed that measures its rate. The node's type decides
 * which Base is built, which key names the task, which numeric type is reported, and where name
 * and size are read. Header, checked and selection flags, child count, MD5 progress and the last
 * error code are stored alongside and set by callers. Many getters read node.file directly and
 * expect it to be present.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.content.Context;

import com.chinamobile.mcloud.sdk.backup.transfer.TransferSpeed;
import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.huawei.mcs.api.patch.utils.MD5;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.io.File;

public class TransferTaskInfo {
    @Override
    public String toString() {
        return "TransferTaskInfo{" +
                "node=" + node +
                ", isHeader=" + isHeader +
                '}';
    }

    private TransNode node;//task info
    private Base base;
    private TransferSpeed speed;//task speed
    /**
     * Error code of the last failure, compared by getErrorType against the codes that block a
     * retry.
     */
    private String errorCode;

    private double md5Complete;//get file md5 progress
    /**
     * Size for downloadURL tasks, which getFileSize and setFileSize use instead of node.file for
     * that type.
     */
    private long urlTaskFileSize;

    private boolean isCalMD5 = false;//task status判断是否在计算MD5
    private boolean isFinished = false;
    private boolean isHeader = false;
    private boolean isChecked = false;//任务选中状态
    private int childNums = 0;//子任务的数目
    private boolean isSelectStatus = false;
    public boolean isAllowCellular;//是否运行通过蜂窝网络


    private static final String MD5_SHOW_SPEED = "上传准备中";

    public boolean isSelectStatus() {
        return isSelectStatus;
    }

    public void setSelectStatus(boolean isSelectStatus) {
        this.isSelectStatus = isSelectStatus;
    }

    /**
     * While MD5 is being computed, MD5_SHOW_SPEED takes the place of any measured rate; with no
     * TransferSpeed the rate reads "0K/S".
     */
    public  String getSpeed() {
        if (isCalMD5()) {
            return MD5_SHOW_SPEED;
        } else if (speed != null) {
            return speed.getSpeed();
        }
        return "0K/S";
    }

    public TransNode getNode() {
        return node;
    }

    public Base getBase() {
        return base;
    }

    public void updateProgress() {
        speed.updateSpeed();
    }

    public int getCompressQuality() {
        return base.getCompressQuality();
    }

    public String getPreviewPath() {
        return base.getPrePath();
    }

    public String getIdPath() {
        return base.getIdPath();
    }

    public void setFilePath(String filePath) {
        this.base.setLocalPath(filePath);
    }


    public int getFileType() {
        return base.getFileType();
    }

    public String getFilePath() {
        return base.getLocalPath();
    }

    public String getParentCatalogId() {
        return base.getParentCatalogId();
    }

    /**
     * Returns an empty string, not null, when the node or its file is missing; the download branch
     * of the first constructor uses this as the Base id.
     */
    public String getContentId() {
        if (node != null && node.file != null) {
            return node.file.id;
        }
        return "";
    }

    public String getTaskId() {
        return node.id;
    }

    /**
     * For downloadURL tasks the name is the text after the last separator of localPath, so
     * "/sdcard/dl/a.jpg" gives "a.jpg". A path with no separator comes back whole, since
     * lastIndexOf gives -1 and the substring starts at 0.
     */
    public String getFileName() {
        if (node.type == TransNode.Type.downloadURL) {
            String path = node.localPath;
            return path.substring(path.lastIndexOf(File.separator) + 1);
        }
        return node.file.name;
    }

    public void setUploadFileName(String fileName) {
        node.file.name = fileName;
    }

    /**
     * 获取任务类型
     *
     * @return 任务类型 1 下载 2 上传
     */
    public int getTaskType() {
        // Codes by type: download 1, upload 2, safeBoxDownload 5, safeBoxUpload and safeBoxShoot
        // 6, groupShareDownload 7, groupShareUpload 8; every other type, such as shoot or
        // downloadURL, gives 4.
        if (node.type == TransNode.Type.upload) {
            return 2;
        } else if (node.type == TransNode.Type.download) {
            return 1;
        } else if (node.type == TransNode.Type.safeBoxDownload) {
            return 5;
        } else if (node.type == TransNode.Type.safeBoxUpload) {
            return 6;
        } else if (node.type == TransNode.Type.safeBoxShoot) {
            return 6;
        } else if (node.type == TransNode.Type.groupShareUpload) {
            return 8;
        } else if (node.type == TransNode.Type.groupShareDownload) {
            return 7;
        } else {
            return 4;
        }
    }

    public boolean isUploadTask() {
        return node.type == TransNode.Type.safeBoxUpload
                || node.type == TransNode.Type.groupShareUpload
                || node.type == TransNode.Type.upload
                || node.type == TransNode.Type.shoot;
    }

    public String getThumbnailUrl() {
        return node.file.thumbnailURL;
    }

    public long getFileSize() {
        if (node.type == TransNode.Type.downloadURL) {
            return urlTaskFileSize;
        }
        return node.file.size;
    }

    public void setFileSize(long fileSize) {
        // For downloadURL the size is kept in urlTaskFileSize, where getFileSize reads it.
        // node.file.size is also set whenever a file is present, for every type.
        if (node.type == TransNode.Type.downloadURL) {
            urlTaskFileSize = fileSize;
        }

        if (node != null && node.file != null) {
            node.file.size = fileSize;
        }
    }

    public long getCompleteSize() {
        return node.completeSize;
    }

    public String getLocalPath() {
        return node.localPath;
    }

    public String getErrorCode() {
        return errorCode;
    }


    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getStatus() {
        return TransferUtils.convertTransState2Int(node);
    }

    public String getDigest() {
        return node.file.digest;
    }


    public String getTaskKey() {
        // Upload-side types are keyed by the Base id, which the first constructor sets to the MD5
        // of the absolute local path. download and groupShareDownload use the cloud content id,
        // and every other type uses the Base download URL.
        if (node.type == TransNode.Type.upload
                || node.type == TransNode.Type.safeBoxShoot
                || node.type == TransNode.Type.safeBoxUpload
                || node.type == TransNode.Type.groupShareUpload) {
            return base.getId();
        } else if (node.type == TransNode.Type.download
                || node.type == TransNode.Type.groupShareDownload) {
            return node.file.id;
        }
        return base.getDownUrl();
    }

    public McsStatus getMcsStatus() {
        return node.status;
    }

    public void setNode(TransNode node) {
        this.node = node;
        // The speed tracker is moved to the new node so that later rates are measured on it.
        speed.setNode(node);
    }

    public TransferTaskInfo(TransNode node) {
        this.node = node;
        speed = new TransferSpeed(node);
        // Only this constructor copies isAllowCellular; the Context constructor leaves it false.
        isAllowCellular = node.isAllowCellular;
        if (node.type == TransNode.Type.upload || node.type == TransNode.Type.safeBoxShoot
                || node.type == TransNode.Type.safeBoxUpload || node.type == TransNode.Type.groupShareUpload) {
            Base base = new Base();
            if (StringUtils.isNotEmpty(node.localPath)) {
                File file = new File(node.localPath);
                // The id is the MD5 of the absolute path, so one path always gives one id; the
                // digest below is set to this same id, not to a hash of the file's bytes.
                base.setId(MD5.getMD5String(file.getAbsolutePath()));
                base.setLocalPath(file.getAbsolutePath());
                base.setLastModifyTime(file.lastModified());
                base.setName(file.getName());
                base.setFileType(FileUtil.getFileType(file.getAbsolutePath()));
            }
            base.setDigest(base.getId());
            this.base = base;
        } else if (node.type == TransNode.Type.download || node.type == TransNode.Type.groupShareDownload || node.type == TransNode.Type.safeBoxDownload) {
            Base base = new Base();
            // The content id comes from node.file, or is empty when the node has no file.
            base.setId(getContentId());
            base.setLocalPath(GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH);
            this.base = base;
        } else {
            // Any remaining type keeps the node URL as its download URL and takes its name from
            // the last part of node.localPath.
            Base base = new Base();
            base.setDownUrl(node.url);
            base.setLocalPath(GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH);
            base.setName(new File(node.localPath).getName());
            this.base = base;
        }
    }


    public TransferTaskInfo(TransNode node, Context context) {
        this.node = node;
        speed = new TransferSpeed(node);
        if (node.type == TransNode.Type.upload || node.type == TransNode.Type.safeBoxShoot
                || node.type == TransNode.Type.safeBoxUpload || node.type == TransNode.Type.groupShareUpload) {
            // This constructor builds Base through TransferUtils helpers, grouped by the same
            // types, except that safeBoxDownload falls to the URL branch here.
            base = TransferUtils.convertFile2BaseforTransfer(context, node.localPath);
            base.setParentCatalogId(node.parentID);
        } else if (node.type == TransNode.Type.download || node.type == TransNode.Type.groupShareDownload) {
            base = TransferUtils.convertCloudFile2Base(node, getContentId(), context);
        } else {
            base = TransferUtils.convertUrlFile2Base(context, node);
        }
    }

    public double getMd5Complete() {
        return md5Complete;
    }

    public void setMd5Complete(double md5Complete) {
        this.md5Complete = md5Complete;
    }

    public boolean isCalMD5() {
        return isCalMD5;
    }

    public void setCalMD5(boolean calMD5) {
        isCalMD5 = calMD5;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    @Override
    public boolean equals(Object o) {
        try {
            // Two tasks are equal when their node ids match. If this node is null, the other
            // object is not a TransferTaskInfo, or the comparison throws, identity decides.
            if (o instanceof TransferTaskInfo && node != null) {
                TransferTaskInfo task = (TransferTaskInfo) o;
                return node.id.equals(task.getTaskId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getChildNums() {
        return childNums;
    }

    public void setChildNums(int childNums) {
        this.childNums = childNums;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * 用来过滤任务是不是可以进行重试
     */
    public boolean getErrorType() {
        // Returns false, meaning no retry, when a local file path is set but the file is gone, or
        // when the error code is one of the seven listed. An empty path skips the file check, and
        // any other code, null included, allows a retry.
        String filePath = getFilePath();
        if (!StringUtils.isEmpty(filePath)){
            if (!FileUtil.isFileExist(filePath)) {
                return false;
            }
        }
        if ("208000515".equals(getErrorCode())) {
            return false;
        } else if ("208000516".equals(getErrorCode())) {
            return false;
        } else if ("9599".equals(getErrorCode())) {
            return false;
        } else if ("1909011527".equals(getErrorCode())) {
            return false;
        } else if ("1909011503".equals(getErrorCode())) {
            return false;
        }else if ("1909011532".equals(getErrorCode())) {
            return false;
        }else if ("1909011509".equals(getErrorCode())) {
            return false;
        }
        return true;
    }
}
