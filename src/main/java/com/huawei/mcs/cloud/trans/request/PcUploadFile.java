/*
 * Uploads the file at input.localFilePath to input.url through the shared transfer HTTP client.
 * createHttpRequest derives the resume start from input.range and adds content, range, source,
 * upload task, size and network-type headers, then sets gzip and socket buffer from config and
 * attaches the input. getRequestUrl returns an empty string because the address comes from
 * input.url, and onSuccess and onError return 0 with no extra work.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.api.patch.Request;
import com.huawei.mcs.api.patch.request.UploadRequest;
import com.huawei.mcs.base.McsClient;
import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.GzipConfigUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.trans.data.pcuploadfile.PcUploadFileInput;
import com.huawei.mcs.cloud.trans.util.NetworkUtil;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class PcUploadFile extends McsRequest {

    public PcUploadFileInput input;

    public PcUploadFile(Object invoker, McsCallback mcsCallback) {
        super(invoker, mcsCallback);
    }

    @Override
    protected Request createHttpRequest() { 
        UploadRequest req = new UploadRequest();
        Logger.i("PcUploadFile", "createHttpRequest, pcUploadFileInput = " + input + "; hiCloud_GZip_Upload = "
                + McsConfig.getObject("hiCloud_GZip_Upload"));
        req.setRequestUrl(CommonUtil.replaceSpecialStrs(input.url));
        req.setFileName(input.localFilePath);
        String range = input.range;
        // The start position is the number before the first '-', so "1024-2047" resumes at 1024; a
        // range with no '-' or a non-numeric start throws here.
        if(range != null){
            req.setStartPosition(Long.valueOf(range.substring(0, range.indexOf("-"))));
        }
        req.addRequestProperty("Content-Type", input.contentType);
        req.addRequestProperty("Range", input.range);
        String mmSource = McsConfig.get("mcs_application_release");
        // Falls back to "000" when no release value is configured.
        if(StringUtil.isNullOrEmpty(mmSource)){
            mmSource = "000";
        }
        req.addRequestProperty("x-MM-Source", mmSource);
        req.addRequestProperty("UploadtaskID", input.uploadTaskID);
        req.addRequestProperty("contentSize",input.contentSize);

        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        if(netType != NetworkUtil.NET_TYPE_NONE){
            req.addRequestProperty("x-NetType", String.valueOf(netType));
        }
        
        if (GzipConfigUtil.checkCompress(input.localFilePath)) {
            // The setting is unboxed directly, so hiCloud_GZip_Upload must be set to a Boolean;
            // gzip is used only when checkCompress also accepts the path.
            if ((boolean) McsConfig.getObject("hiCloud_GZip_Upload")) {
                req.setWriteWithGzip(true);
            } else {
                req.setWriteWithGzip(false);
            }
        } else {
            req.setWriteWithGzip(false);
        }
        // Mcs_Request_SocketBuffer must parse as a decimal integer, or Integer.valueOf throws
        // NumberFormatException.
        req.setSocketBufferSize(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")));
        req.setInput(input);
        return req;
    }
    
    @Override
    protected HttpClient getHttpClient() throws McsException {
        mHttpClient = McsClient.getTransHttpClient();
        
        if (mHttpClient == null) {
            throw new McsException(McsError.McsError,"httpClient is null", 0);
        }
        return mHttpClient;
    }

    public void setLocalPath(String localPath) {
        // Stores the path in the base field mLocalPath; the HTTP request built here takes its file
        // from input.localFilePath.
        this.mLocalPath = localPath;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "pcUploadFileInput is null", 0);
        }
        return input.pack();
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
