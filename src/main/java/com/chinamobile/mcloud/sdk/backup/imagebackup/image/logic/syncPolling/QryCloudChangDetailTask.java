/*
 * Sends the qryCloudChangTaskDetail request and parses the JSON reply into
 * QryCloudChangDetailTaskRsp. The overrides supply IsboRequest with the HTTP client, URL and body,
 * and onSuccess parses the reply text held in mcsResponse. input must be set before send, because
 * getRequestBody packs it.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.base.McsClient;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class QryCloudChangDetailTask extends IsboRequest {
    private static final String TAG = "QryCloudChangDetailTask";

    public QryCloudChangDetailTaskReq input;
    public QryCloudChangDetailTaskRsp output;

    public QryCloudChangDetailTask(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // The HTTPS client is chosen only when this config flag is present and true; a missing or
        // false flag falls back to the plain client.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (Boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return ISBORequestURLPrefix + "/openApi/qryCloudChangTaskDetail";
    }

    @Override
    protected String getRequestBody() throws McsException {
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    /**
     * A parse failure is recorded in result as IllegalOutputParam and leaves output null. The
     * method returns 0 in both cases, so callers must check result or output to tell success from
     * failure.
     */
    @Override
    protected int onSuccess() {
        try {
            output = new GsonParser().parseJson(mcsResponse, QryCloudChangDetailTaskRsp.class);
            Logger.i(TAG, "mcsResponse：" + mcsResponse);
            Logger.i(TAG, "parse json output" + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

}
