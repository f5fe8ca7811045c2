/*
 * Downloads a file from input.url straight to input.localFilePath through the shared transfer HTTP
 * client. getHttpClient fetches that client and binds this request to it; createHttpRequest builds
 * the download request with optional resume, network-type and source headers, a gzip choice and a
 * socket buffer size from config. parseHttpReqHead later records the download's file name in
 * output.localFilePath. getRequestUrl returns the base mRequestURL, since the address is set from
 * input.url.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.api.patch.HttpClient;
import com.huawei.mcs.api.patch.IHttpRequest;
import com.huawei.mcs.api.patch.Request;
import com.huawei.mcs.base.McsClient;
import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.GzipConfigUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.trans.data.pcdownloadfile.PcDownloadFileInput;
import com.huawei.mcs.cloud.trans.data.pcdownloadfile.PcDownloadFileOutput;
import com.huawei.mcs.cloud.trans.util.NetworkUtil;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class PcDownloadFile extends McsRequest {

    public PcDownloadFileInput input;
    public PcDownloadFileOutput output;

    public PcDownloadFile(Object invoker, McsCallback mcsCallback) {
        super(invoker, mcsCallback);
    }

    @Override
    protected int parseHttpReqHead(IHttpRequest request) {
        // Output is created only for a download request; for any other request type it keeps its
        // previous value, and 0 is returned either way.
        if (request instanceof com.huawei.mcs.api.patch.request.DownloadRequest) {
            com.huawei.mcs.api.patch.request.DownloadRequest downloadRequest = (com.huawei.mcs.api.patch.request.DownloadRequest) request;
            output = new PcDownloadFileOutput();
            output.localFilePath = downloadRequest.getFileName();
        }
        return 0;
    }
    
    @Override
    protected HttpClient getHttpClient() throws McsException {
        mHttpClient = McsClient.getTransHttpClient();
        if (mHttpClient == null) {
            throw new McsException(McsError.McsError,"httpClient is null", 0);
        }
        // Links the shared client back to this request before it is returned.
        mHttpClient.setMcsRequest(this);
        return mHttpClient;
    }

    @Override
    protected Request createHttpRequest() {
        com.huawei.mcs.api.patch.request.DownloadRequest req = new com.huawei.mcs.api.patch.request.DownloadRequest();
        req.setUsingTempDir(false);
        // Dereferences input with no null check, so input must be set before this runs; the null
        // check lives in getRequestBody.
        req.setRequestUrl(CommonUtil.replaceSpecialStrs(input.url));
        req.setFileName(input.localFilePath);
        String range = input.range;
        // A null or empty range means a full download without breakpoint support; otherwise the
        // Range header is sent as given and writing starts at localFileOffset, so the two must
        // agree, as "bytes=1024-" with offset 1024.
        if (StringUtil.isNullOrEmpty(range)) {
            req.setSupportBreakpoint(false);
        } else {
            req.addRequestProperty("Range", range);
            req.setStartPosition(input.localFileOffset);
            req.setSupportBreakpoint(true);
        }

        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        if (netType != NetworkUtil.NET_TYPE_NONE) {
            req.addRequestProperty("x-NetType", String.valueOf(netType));
        }
        String mmSource = McsConfig.get("mcs_application_release");
        if (StringUtil.isNullOrEmpty(mmSource)) {
            mmSource = "000"; // using default value
        }
        req.addRequestProperty("x-MM-Source", mmSource);

        // Gzip writing is on only when the path passes checkCompress and hiCloud_GZip_Download is
        // true, with true passed as the fallback for that setting.
        if (GzipConfigUtil.checkCompress(input.localFilePath)) {
            if ((Boolean)McsConfig.getObjectConvert("hiCloud_GZip_Download",true)) {
                req.setWriteWithGzip(true);
            } else {
                req.setWriteWithGzip(false);
            }
        } else {
            req.setWriteWithGzip(false);
        }
        // Mcs_Request_SocketBuffer must hold a decimal integer, or Integer.valueOf throws
        // NumberFormatException.
        req.setSocketBufferSize(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")));

        req.setBaseDownloadInput(input);
        return req;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return mRequestURL;
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "pcDownloadFileInput is null", 0);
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
