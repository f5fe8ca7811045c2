/*
 * Base class for message requests. It picks a plain or HTTPS client from configuration and adds
 * compression, authorization and event headers on top of the inherited ones. Both of its result
 * hooks return 0.
 */
package com.huawei.mcs.cloud.msg;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.base.McsClient;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.OseRequest;

public abstract class MsgRequest extends OseRequest {

    public MsgRequest(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected HttpClient getHttpClient() {
        // Null is checked first, so an absent use_https_hicloud_msg setting falls back to the
        // plain client instead of unboxing null.
        if (McsConfig.getObject("use_https_hicloud_msg") != null
            && (Boolean) McsConfig.getObject("use_https_hicloud_msg")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected void setRequestHead() throws McsException {
        // Parent headers are set first, and the puts below replace any entries with the same key.
        super.setRequestHead();
        if ((Boolean) McsConfig.getObject("Mcs_GZip_Response")) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }


        mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));
        // X-EventID is sent only when an eventID is present.
        if (eventID != null) {
            mRequestHeadMap.put("X-EventID", eventID);
        }
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
