/*
 * Holds the state of one upload or download request, shared between the operation that runs it and
 * the callbacks that report on it. Fields are public and written in place; for example, GetFile
 * sets status, completeSize, localPath and url as a download advances. Nodes sort, and compare
 * equal, by the order priority field alone.
 */
package com.huawei.mcs.cloud.trans.node;

import com.huawei.mcs.base.constant.McsResult;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.util.Map;

/**
 * 传输请求节点
 */
public class TransNode implements Comparable<TransNode> {

    /**
     * Tells an operation how to treat the local target. GetFile rejects NEW when the local file
     * already exists, computes the length already saved for RESUME, and for GET_INFO stops once it
     * has the download link.
     */
    public enum Oper {
        NEW, OVER_WRITE, RESUME, GET_INFO
    }

    public enum Type {
        upload, download, downloadThumbnail, downloadURL,
        backup,
        restore,
        shoot,
        safeBoxUpload,
        safeBoxDownload,
        safeBoxShoot,
        groupShareUpload,
        groupShareDownload,
        weChatUpload,
        albumAndVideoBackUp, //相册
        migrateRestore //云空间恢复

    }

    /**
     * 校验失败是否自动创建目录标识
     */
    public String autoCreatePath;

    /**
     * 传输节点的唯一ID
     */
    public String id;

    /**
     * 每次RSI响应下完成的长度
     */
    public long completeSize;

    /**
     * 下载链接
     */
    public String url;

    /**
     * 本地文件路径
     */
    public String localPath;

    /**
     * 传输类型，上传或下载
     */
    public Type type;

    /**
     * 文件NODE
     */
    public FileNode file;

    /**
     * 传输请求的状态
     */
    public McsStatus status;

    /**
     * 该请求的处理结果集
     */
    public McsResult result;

    /**
     * 是否传输成功
     */
    public boolean isSuccess;

    /**
     * 成功后的返回内容
     */
    public String param;

    /**
     * 该上传业务的唯一标识
     */
    public String uploadID;

    /**
     * 批量上传任务的batchID，若为单个上传，则是null
     */
    public String batchID;

    /**
     * 文件上传速度
     */
    public int speed;

    /**
     * 文件上传进度
     * 
     * @deprecated 不要依赖该字段，最好用回调返回参数判断文件的进度
     */
    public int percent;

    /**
     * 存储uploadFile时的参数值
     */
    public FileNode.Type mode;

    /**
     * 分享时的目录源ID
     */
    public String parentID;

    /**
     * 优先级
     */
    public long order;

    /**
     * 相册使用的Map
     */
    public Map<String, String> fields;

    /**
     * 记录传输开始时的状态
     */
    public McsStatus oldStatus;
    
    public boolean isDuplicate;
    /**
	 * 增加移动网络的标识
	 */
	public boolean isAllowCellular;

	/**
	 * 传输过程中是否打开了移动网络,true为打开,false为未打开
	 */
	public boolean isCellularOn;

	public boolean isSendGenerateDynamic;

    /**
     * Only isCellularOn is set explicitly; every other field keeps its Java default (null, 0 or
     * false) until a caller fills it.
     */
    public TransNode() {
		isCellularOn = false;
	}

	/**
	 * Sorts ascending by order using comparisons rather than subtraction, so large long values
	 * cannot overflow the result; order 5 against 9 gives -1.
	 */
	@Override
    public int compareTo(TransNode another) {
        if (this.order < another.order)
            return -1;
        else if (this.order == another.order)
            return 0;
        else
            return 1;
    }

    /**
     * Equality rests only on order: two nodes with the same order are equal even when id, file or
     * localPath differ. A null or non-TransNode argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
		else if (!(obj instanceof TransNode))
			return false;
		else
            return compareTo((TransNode) obj) == 0 ? true : false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Includes most transfer fields, but leaves out autoCreatePath, parentID, fields, oldStatus
     * and the cellular and duplicate flags.
     */
    @Override
    public String toString() {
        return "TransNode [id=" + id + ", completeSize=" + completeSize + ", url=" + url + ", localPath=" + localPath + ", type=" + type + ", file=" + file
                + ", status=" + status + ", isSuccess=" + isSuccess + ", uploadID=" + uploadID + ", batchID=" + batchID + ", speed=" + speed + ", percent="
                + percent + ", mode=" + mode + ", param=" + param + ", order=" + order + "]";
    }

}
