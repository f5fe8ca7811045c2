/*
 * Converts transfer tasks between the in-memory TransNode, with its attached FileNode, and the
 * flat HiCloudSdkTransListModel row, and maps the type, mode and status enums to and from the
 * integer codes stored in that row. convertTransNode2Model flattens the node and file fields and
 * parks extra data in reserve columns; convertModel2TransNode reads the same columns back into a
 * new TransNode and FileNode. The paired int converters define the stored codes, and each falls
 * back to a fixed default for unmatched values, so a round trip only preserves the values listed
 * in their cases. All members are static and keep no state.
 */
package com.huawei.mcs.cloud.trans.base.db.util;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.base.db.model.HiCloudSdkTransListModel;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;

/*
 * Bean辅助类
 */
public class TransBeanUtil
{
    /**
     * State codes written to and read from the state column. STATUS_WAIT and STATUS_PENDDING are
     * both labelled as waiting, but they map to the distinct McsStatus values waitting and
     * pendding. Success has no constant here and appears as the literal 3 in both state
     * converters.
     */
    public static final int STATUS_WAIT = 0;// 等待

    public static final int STATUS_PAUSE = 1;// 暂停

    public static final int STATUS_RUN = 2;// 运行中

    public static final int STATUS_FAIL = 4;// 失败

    public static final int STATUS_PENDDING = 5; // 等待
    
    /**
     * Builds a fresh row from the node. Columns derived from the file are set only when node.file
     * is non-null and otherwise keep their defaults of null or 0. eTag and version are stored as
     * decimal strings through String.valueOf, and convertModel2TransNode parses them back.
     */
    public static HiCloudSdkTransListModel convertTransNode2Model(TransNode node)
    {
        HiCloudSdkTransListModel model = new HiCloudSdkTransListModel();
        FileNode file = node.file;
        if(file != null)
        {
            model.contentID = file.id;
            model.contentName = file.name;
            model.contentSuffix = file.suffix;
            model.digest = file.digest;
            model.etag = String.valueOf(file.eTag);
            model.fileVersion = String.valueOf(file.version);
            model.parentCatalogID = file.parentID;
            model.remotePath = file.remotePath;
            model.localThumbPath = file.localThumbPath;
            model.fullPathInID = file.fullPathInID;
            model.shareParentID = file.shareParentID;
            
            model.size = file.size;
        }
        // Enum fields pass through the int converters below, so the codes written here must match
        // the codes that convertModel2TransNode reads back.
        model.localPath = node.localPath;
        model.mode = convertTransMode2Int(node.mode);
        model.param = node.param;
        model.queneOrder = node.order;
        model.remoteURL = node.url;
        // This uses the McsStatus overload, so a succeeded node is stored as 3. The TransNode
        // overload would instead fold success into STATUS_WAIT.
        model.state = convertTransState2Int(node.status);
        model.taskID = node.uploadID;
        model.transID = node.id;
        model.batchID = node.batchID;
        model.transSize = node.completeSize;
        model.type = convertTransType2Int(node.type);
        
        // The reserve columns carry extras: reserver1 holds the ExifCreateTime field, reserver2
        // the cellular flag, reserver3 the group ID and reserver4 the file path.
        // convertModel2TransNode reads the same columns, so their meanings must change together.
        if(node.fields != null)
        {
            model.reserver1 = node.fields.get("ExifCreateTime");
        }
        
        // String.valueOf on a boolean yields "true" or "false", which Boolean.parseBoolean turns
        // back into the flag on read.
        model.reserver2 = String.valueOf(node.isAllowCellular);
        if(file != null)
        {
            model.reserver3 = file.groupID;
            model.reserver4 = file.path;
        }
        return model;
    }
    
    /**
     * A FileNode is always created and attached, even when the row's file columns are empty, so
     * node.file is never null on return. localPath is copied to both the node and the file.
     */
    public static TransNode convertModel2TransNode(HiCloudSdkTransListModel model)
    {
        TransNode node = new TransNode();
        node.localPath = model.localPath;
        node.mode = convertInt2TransMode(model.mode);
        node.param = model.param;
        node.order = model.queneOrder;
        node.url = model.remoteURL;
        node.status = convertInt2TransState(model.state);
        node.uploadID = model.taskID;
        node.id = model.transID;
        node.batchID = model.batchID;
        node.completeSize = model.transSize;
        node.type = convertInt2TransType(model.type);
        // A null or empty reserver2 reads as false, and the same flag is copied into the FileNode
        // below.
        node.isAllowCellular = Boolean.parseBoolean(StringUtil.isNullOrEmpty(model.reserver2) ? "false" : model.reserver2);
        
        FileNode file = new FileNode();
        file.id = model.contentID;
        file.name = model.contentName;
        file.suffix = model.contentSuffix;
        file.digest = model.digest;
        // A null stored etag or fileVersion becomes 0; any other value is parsed as a decimal
        // long.
        file.eTag = (model.etag == null) ? 0 : Long.parseLong(model.etag);
        file.version = (model.fileVersion == null) ? 0 : Long.parseLong(model.fileVersion);
        file.parentID = model.parentCatalogID;
        file.remotePath = model.remotePath;
        file.size = model.size;
        file.localThumbPath = model.localThumbPath;
        file.fullPathInID = model.fullPathInID;
        file.shareParentID = model.shareParentID;
        file.localPath = model.localPath;
        file.isAllowCellular = Boolean.parseBoolean(StringUtil.isNullOrEmpty(model.reserver2) ? "false" : model.reserver2);
        // The literal string "null" in reserver3 or reserver4 is read back as no value.
        file.groupID = "null".equals(model.reserver3) ? null : model.reserver3;
        file.path = "null".equals(model.reserver4) ? null : model.reserver4;
        
        node.file = file;
        
        // The fields map is created only when reserver1 holds a value, so it carries at most the
        // ExifCreateTime entry. Otherwise node.fields is not assigned here.
        if(!StringUtil.isNullOrEmpty(model.reserver1))
        {
            node.fields = new HashMap<String, String>();
            node.fields.put("ExifCreateTime", model.reserver1);
        }
        return node;
    }
    
    /**
     * Returns 1000 for a null type and for any type without a case below.
     */
    public static int convertTransType2Int(TransNode.Type type)
    {
        if(type == null)
        {
            return 1000;
        }
        
        switch(type)
        {
            case upload:
                return TransConstant.TransType.UPLOAD;
            case download:
                return TransConstant.TransType.DOWNLOAD;
            case downloadURL:
                return TransConstant.TransType.DOWNLOAD_URL;
            case downloadThumbnail:
                return TransConstant.TransType.DOWNLOAD_THUMBNAIL;
            case backup:
                return TransConstant.TransType.BACKUP;
            case restore:
                return TransConstant.TransType.RESTORE;
            case safeBoxUpload:
                return TransConstant.TransType.SAFE_BOX_UPLOAD;
            case shoot:
                return TransConstant.TransType.SHOOT;
            case safeBoxDownload:
                return TransConstant.TransType.SAFE_BOX_DOWNLOAD;
            case safeBoxShoot:
                return TransConstant.TransType.SAFE_SHOOT;
            case groupShareUpload:
                return TransConstant.TransType.GROUP_UPLOAD;
            case groupShareDownload:
                return TransConstant.TransType.GROUP_DOWNLOAD;
            default:
                break;
        }
        return 1000;
    }
    
    /**
     * TransType.UPLOAD has no case of its own, so it, 1000 and any unknown code fall through to
     * upload. For example, a node with a null type is stored as 1000 and rebuilt as upload.
     */
    public static TransNode.Type convertInt2TransType(int type)
    {
        switch(type)
        {
            case TransConstant.TransType.DOWNLOAD:
                return TransNode.Type.download;
            case TransConstant.TransType.DOWNLOAD_URL:
                return TransNode.Type.downloadURL;
            case TransConstant.TransType.DOWNLOAD_THUMBNAIL:
                return TransNode.Type.downloadThumbnail;
            case TransConstant.TransType.BACKUP:
                return TransNode.Type.backup;
            case TransConstant.TransType.RESTORE:
                return TransNode.Type.restore;
            case TransConstant.TransType.SAFE_BOX_UPLOAD:
                return TransNode.Type.safeBoxUpload;
            case TransConstant.TransType.SHOOT:
                return TransNode.Type.shoot;
            case TransConstant.TransType.SAFE_BOX_DOWNLOAD:
                return TransNode.Type.safeBoxDownload;
            case TransConstant.TransType.SAFE_SHOOT:
                return TransNode.Type.safeBoxShoot;
            case TransConstant.TransType.GROUP_UPLOAD:
                return TransNode.Type.groupShareUpload;
            case TransConstant.TransType.GROUP_DOWNLOAD:
                return TransNode.Type.groupShareDownload;
            default:
                break;
        }
        return TransNode.Type.upload;
    }
    
    /**
     * 将图片等文件类型转变成对应的service中 任务的mode参数
     */
    public static int convertTransMode2Int(FileNode.Type mode)
    {
        // A null mode gives 0. Modes outside the five cases, such as searchByExt, also give 0, and
        // the reverse converter never yields searchByExt, so that mode is lost in a round trip.
        if(mode == null)
        {
            return 0;
        }
        
        int fileMode = 0;
        switch(mode)
        {
        
            case photo:
            	fileMode = TransConstant.ContentType.PHOTO;
            	break;
            case audio:
            	fileMode = TransConstant.ContentType.AUDIO;
            	break;
            case video:
            	fileMode = TransConstant.ContentType.VIDEO;
            	break;
            case document:
            	fileMode = TransConstant.ContentType.DOCUMENT;
            	break;
            case application:
            	fileMode = TransConstant.ContentType.APPLICATION;
            	break;
            default:
            	break;
        }
        return fileMode;
    }
    
    /**
     * 将service中 任务的mode参数 转变成对应的图片等文件类型
     */
    public static FileNode.Type convertInt2TransMode(int mode)
    {
        // Starting from all means any code that matches none of the five constants reads back as
        // all.
        FileNode.Type type = FileNode.Type.all;
        switch(mode)
        {
            case TransConstant.ContentType.PHOTO:
                type = FileNode.Type.photo;
                break;
            case TransConstant.ContentType.AUDIO:
                type = FileNode.Type.audio;
                break;
            case TransConstant.ContentType.VIDEO:
                type = FileNode.Type.video;
                break;
            case TransConstant.ContentType.DOCUMENT:
                type = FileNode.Type.document;
                break;
            case TransConstant.ContentType.APPLICATION:
                type = FileNode.Type.application;
                break;
                
            default:
                break;
        }
        return type;
    }
    
    public static int convertTransState2Int(McsStatus status)
    {
        // 3 is the succeeded code. It is returned for a null status, for succeed, and for any
        // status without a case.
        int taskStatus = 3;

        if (status == null)
        {
            return taskStatus;
        }
        switch (status)
        {
            case waitting:
                taskStatus = STATUS_WAIT;
                break;

            case paused:
                taskStatus = STATUS_PAUSE;
                break;

            case running:
                taskStatus = STATUS_RUN;
                break;

            case succeed:
                taskStatus = 3;
                break;

            case failed:
                taskStatus = STATUS_FAIL;
                break;

            case pendding:
                taskStatus = STATUS_PENDDING;
                break;

            default:
                break;
        }

        return taskStatus;
    }
    
    public static McsStatus convertInt2TransState(int status)
    {
        // Starting from succeed means 3 and any unknown code read back as succeed.
        McsStatus taskStatus = McsStatus.succeed;
        switch (status)
        {
            case STATUS_WAIT:
                taskStatus = McsStatus.waitting;
                break;

            case STATUS_PAUSE:
                taskStatus = McsStatus.paused;
                break;

            case STATUS_RUN:
                taskStatus = McsStatus.running;
                break;

            case STATUS_FAIL:
                taskStatus = McsStatus.failed;
                break;

            case STATUS_PENDDING:
                taskStatus = McsStatus.pendding;
                break;

            default:
                break;
        }

        return taskStatus;
    }
    
    /**
     * This overload differs from the McsStatus one in three ways. A null node counts as waiting.
     * Succeed and any unlisted status map to STATUS_WAIT (0) rather than 3. A paused node whose
     * mode is searchByExt maps to STATUS_PENDDING; for example, paused plus searchByExt gives 5,
     * which convertInt2TransState reads back as pendding.
     */
    public static int convertTransState2Int(TransNode node)
    {
        McsStatus status = node != null ? node.status : McsStatus.waitting; // 默认未知 等待
        int retStatus;
        if(status == McsStatus.running)
        {
            retStatus = STATUS_RUN;
        }
        else if(status == McsStatus.waitting)
        {
            retStatus = STATUS_WAIT;
        }
        else if(status == McsStatus.pendding)
        {
            retStatus = STATUS_PENDDING;
        }
        else if(status == McsStatus.paused)
        {
            if(node != null && node.mode == FileNode.Type.searchByExt)
            {
                retStatus = STATUS_PENDDING; // 可后台启动的暂停，视作等待任务
            }
            else
            {
                retStatus = STATUS_PAUSE;
            }
        }
        else if(status == McsStatus.failed)
        {
            retStatus = STATUS_FAIL;
        }
        else
        {
            retStatus = STATUS_WAIT;
        }
        return retStatus;
    }
}
