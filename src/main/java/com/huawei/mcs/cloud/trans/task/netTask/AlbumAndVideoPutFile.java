/*
 * Adjusts the request of the put-file operation for album and video backup uploads, after the
 * parent class has filled the request in.
 */
package com.huawei.mcs.cloud.trans.task.netTask;

import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.operation.PutFile;
import com.huawei.tep.utils.StringUtil;

public class AlbumAndVideoPutFile extends PutFile {

    public AlbumAndVideoPutFile(Object taskId, TransCallback callback, TransNode upData, TransNode.Oper oper) {
        super(taskId, callback, upData, oper);
    }

    @Override
    protected void organizeRequestInput(McsInput base, TransNode transNodeEx, TransNode.Oper oper) {
        super.organizeRequestInput(base, transNodeEx, oper);

        // Applies only to this request type and node type. autoCreatePath is copied from the node,
        // and an empty parent catalog ID is replaced with the fixed default.
        if (base instanceof PcUploadFileRequestInput && transNodeEx.type == TransNode.Type.albumAndVideoBackUp) {
            PcUploadFileRequestInput item = (PcUploadFileRequestInput) base;
            item.autoCreatePath = transNodeEx.autoCreatePath;

            if (StringUtil.isNullOrEmpty(item.parentCatalogID)) {
                // 未指定父目录时使用默认目录ID
                item.parentCatalogID = "00019700101000000001";
            }

        }
    }
}
