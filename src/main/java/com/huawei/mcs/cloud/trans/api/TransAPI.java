/*
 * Static factory methods that build transfer operations from plain arguments. Download and upload
 * first wrap the target in a FileNode held by a fresh TransNode, then pass that node to GetFile or
 * PutFile. Thumbnail and URL downloads hand their arguments straight to GetThumb and
 * GetFileFromURL. Each method returns the new McsOperation to the caller.
 */
package com.huawei.mcs.cloud.trans.api;

import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.operation.GetFile;
import com.huawei.mcs.cloud.trans.operation.GetFileFromURL;
import com.huawei.mcs.cloud.trans.operation.GetThumb;
import com.huawei.mcs.cloud.trans.operation.PutFile;

public class TransAPI{
	public static McsOperation getFile(Object param, TransCallback callback, String codeId, String localPath, TransNode.Oper oper) {
		// Only the local path and the id are set on the file node; every other field keeps its
		// default.
		FileNode fileNode = new FileNode();
		fileNode.localPath = localPath;
		fileNode.id = codeId;
		TransNode transNode = new TransNode();
		transNode.file = fileNode;
		return new GetFile(param, callback, transNode, oper);
	}

	public static McsOperation getThumb(Object param, TransCallback callback, String codeId, String localPath, TransNode.Oper oper, FileNode.ThumbType thumbType) {
		return new GetThumb(param, callback, codeId, localPath, oper, thumbType);
	}
	
	public static McsOperation getFileFromURL(Object param, TransCallback callback, String url, String localPath, TransNode.Oper oper) {
		return new GetFileFromURL(param, callback, url, localPath, oper);
	}
	
	public static McsOperation putFile(Object param, TransCallback callback, String parentID, String localPath, TransNode.Oper oper) {
		FileNode fileNode = new FileNode();
		fileNode.localPath = localPath;
		fileNode.parentID = parentID;
		TransNode transNode = new TransNode();
		// Unlike download, upload also sets the local path on the transfer node itself, and it
		// identifies the parent folder instead of the file.
		transNode.localPath = localPath;
		transNode.file = fileNode;
		return new PutFile(param, callback, transNode, oper);
	}
}
