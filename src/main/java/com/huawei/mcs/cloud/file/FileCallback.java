/*
 * Callback for file operations; it receives the originating object, the operation, an event, its
 * parameters and the affected file nodes, and returns an int.
 */
package com.huawei.mcs.cloud.file;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.node.FileNode;

public interface FileCallback {

	int fileCallback(Object from, McsOperation operationType, McsEvent event,
			McsParam param, FileNode[] node);

}
