/*
 * Upload operation that reuses PutFile and changes only the request input, and only for nodes of
 * type weChatUpload.
 */
package com.huawei.mcs.cloud.trans.operation;

import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.data.pcuploadfilerequest.PcUploadFileRequestInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

public class WeChatPutFile extends PutFile {

    public WeChatPutFile(Object invoker, TransCallback callback, TransNode transNode, TransNode.Oper oper)
    {
        super(invoker,callback,transNode,oper);
    }

    @Override
    protected void organizeRequestInput(McsInput input, TransNode node, TransNode.Oper transTpye) {
        // The base class fills the input first, and the fields below then adjust it for such
        // nodes.
        super.organizeRequestInput(input, node, transTpye);
        if (input instanceof PcUploadFileRequestInput) {
            if( node.type == TransNode.Type.weChatUpload) {
                PcUploadFileRequestInput realInput = (PcUploadFileRequestInput)input;
                // autoCreatePath comes from the node; an empty parent catalog ID falls back to the
                // fixed default on the next line, while a set one is kept.
                realInput.autoCreatePath = node.autoCreatePath;
                if(StringUtil.isNullOrEmpty(realInput.parentCatalogID))
                    realInput.parentCatalogID = "00019700101000000001";
            }
        }
    }
}
