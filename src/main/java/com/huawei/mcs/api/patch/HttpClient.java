/*
 * Sends requests for this package on OkHttp asynchronously, in three modes chosen by the request
 * type: plain calls, uploads with a progress-reporting body and a set of transfer headers, and
 * ranged downloads streamed into a local file. addRequest normalizes the URL against the base URL,
 * tags the request with an ID from a counter shared by every instance, reports onStart, enqueues
 * the call and keeps it in callMap so cancelRequest can find it by that ID. Results reach the
 * IHttpCallback on OkHttp's callback thread. Downloads first go through writeToFile, other
 * responses go straight to onResponseCode and onResult, and failures go to onError.
 */
package com.huawei.mcs.api.patch;

import android.text.TextUtils;

import com.huawei.mcs.api.base.ApiClient;
import com.huawei.mcs.api.patch.request.DownloadRequest;
import com.huawei.mcs.api.patch.request.UploadRequest;
import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.config.GzipConfigUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.request.DownloadProgressResponseBody;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.base.request.UploadProgressRequestBody;
import com.huawei.mcs.cloud.trans.data.pcdownloadfile.BaseDownloadInput;
import com.huawei.mcs.cloud.trans.data.pcuploadfile.BaseUploadInput;
import com.huawei.mcs.cloud.trans.util.NetworkUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;
import com.okhttp3.Call;
import com.okhttp3.Callback;
import com.okhttp3.Interceptor;
import com.okhttp3.OkHttpClient;
import com.okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

public class HttpClient implements IHttpClient {
    private static final String TAG = "HttpClient";
    /**
     * Static, so IDs are unique across every HttpClient instance; it starts at 1 and, after
     * wrapping past Integer.MAX_VALUE, would reach 0, which addRequest skips.
     */
    private static AtomicInteger sID = new AtomicInteger(1);
    /**
     * Maps request IDs to their calls for cancelRequest; filled by addRequest and emptied only
     * entry by entry in cancelRequest, not by cancelAll.
     */
    private Map<Integer, Call> callMap;
    /**
     * Running count of bytes written by writeToFile over all downloads of this instance; nothing
     * here resets it.
     */
    private long totalBytesRead;
    private String mBaseUrl;
    /**
     * Optional; when set, writeToFile marks it paused if writing a download fails.
     */
    private McsRequest mMcsRequest;

    public HttpClient(String baseUrl) {
        this.callMap = new HashMap<>();
        this.totalBytesRead = 0L;
        this.mBaseUrl = baseUrl;
    }

    public void setMcsRequest(McsRequest mcsRequest) {
        this.mMcsRequest = mcsRequest;
    }

    /**
     * TYPE_NORMAL uses the general ApiClient instance; uploads, downloads and any other type use
     * the transfer client.
     */
    private OkHttpClient getOkHttpClient(int requestType) {
        return requestType == IHttpRequest.TYPE_NORMAL ? ApiClient.getInstance() : ApiClient.getTransferOkHttpClient();
    }

    /**
     * Returns the new request ID, or 0 when URL normalization or tagging throws, in which case
     * onError is called and nothing is enqueued. The request must be a Request, and an
     * UploadRequest or DownloadRequest for the upload and download types, because the code casts
     * to them.
     */
    public int addRequest(final IHttpRequest request, final IHttpCallback callback) {
        // 0 is returned on failure, so it is never handed out as an ID
        int requestID = sID.getAndIncrement();
        if (requestID == 0) {
            requestID = sID.getAndIncrement();
        }

        Request req = null;

        Call call;
        try {
            req = this.dealRequest((Request) request);
            req.setRequestID(requestID);
            req.setTag(requestID);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (callback != null) {
                // req is still null here if dealRequest itself threw, so the callback can receive
                // a null request.
                callback.onError(req, throwable);
            }

            return 0;
        }

        int requestType = request.getType();

        if (requestType == IHttpRequest.TYPE_UPLOAD) {
            UploadRequest uploadRequest = (UploadRequest) req;
            BaseUploadInput uploadInput = uploadRequest.getInput();
            Logger.i("HttpClient", "当前文件的偏移量，mTransSize=" + uploadInput.getTransSize());
            // The body reports upload progress to the callback and is also stored on the request.
            UploadProgressRequestBody requestBody = new UploadProgressRequestBody(req, uploadInput, callback);
            req.setRequestBody(requestBody);
            com.okhttp3.Request.Builder builder = (new com.okhttp3.Request.Builder()).url(req.getRequestUrl()).post(requestBody);
            this.addUploadRequestHeader(builder, uploadInput);
            com.okhttp3.Request okRequest = builder.build();
            call = this.getOkHttpClient(requestType).newCall(okRequest);
        } else if (requestType == IHttpRequest.TYPE_DOWNLOAD) {
            DownloadRequest downloadRequest = (DownloadRequest) req;
            // Adds the resume Range and transfer headers before the call is built from the
            // request.
            this.addDownloadRequestHead(downloadRequest);
            OkHttpClient client = this.getOkHttpClient(requestType);
            // A per-call client derived from the transfer client adds a network interceptor that
            // wraps each response body in DownloadProgressResponseBody, so progress is reported
            // while writeToFile reads the stream.
            OkHttpClient newOkHttpClient = client.newBuilder().addNetworkInterceptor(new Interceptor() {
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response realResponse = chain.proceed(chain.request());
                    return realResponse.newBuilder().body(new DownloadProgressResponseBody(downloadRequest, realResponse.body(), callback)).build();
                }
            }).build();
            call = newOkHttpClient.newCall(downloadRequest);
        } else {
            // Normal requests are handed to OkHttp as they are, after URL normalization.
            call = this.getOkHttpClient(requestType).newCall(req);
        }

        if (callback != null) {
            // onStart fires before enqueue, so it always precedes any result or error for this ID.
            callback.onStart(req);
        }
        final Request capturedRequest = req;
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Logger.e("HttpClient", "onFailure：e：" + e.toString());
                // Calls stopped by cancelRequest or cancelAll end here and are dropped without
                // onError.
                if (call.isCanceled()) {
                    return;
                }

                if (callback != null) {
                    callback.onError(capturedRequest, e);
                }
            }

            public void onResponse(Call call, Response response) throws IOException {
                Logger.i("HttpClient", "响应的结果，response=" + response.toString());
                if (callback != null) {
                    try {
                        // Only successful download responses (200 full body, 206 partial) are
                        // written to disk; writeToFile then reports the result itself, so
                        // returning here avoids a second onResult.
                        if (call.request() instanceof Request && ((Request) call.request()).getType() == IHttpRequest.TYPE_DOWNLOAD) {
                            if (response.code() == 200 || response.code() == 206) {
                                HttpClient.this.writeToFile(call, response, callback);
                                return;
                            }
                        }

                        // onResponseCode may throw UnsupportedHttpCodeException; the catch below
                        // turns that, or a failure in onResult, into onError.
                        callback.onResponseCode(capturedRequest, response);
                        callback.onResult(capturedRequest, response);
                    } catch (Throwable e) {
                        callback.onError(capturedRequest, e);
                        Logger.e("HttpClient", "异常 onResponse callback.onError:" + e.toString());
                    }
                } else {
                    Logger.e("HttpClient", "onResponse: iHttpCallback为空");
                }
            }
        });


        // The call is recorded after enqueue, so a response can arrive before its ID is in
        // callMap.
        this.callMap.put(requestID, call);
        return requestID;
    }

    /**
     * Sets the upload headers: the input's content type, byte range, size and task ID, plus
     * source, user agent and channel values from McsConfig. An empty release source falls back to
     * "000", and x-NetType is sent only when some network type is detected.
     */
    private void addUploadRequestHeader(com.okhttp3.Request.Builder builder, BaseUploadInput uploadInput) {
        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        String source = McsConfig.get("mcs_application_release");
        if (StringUtil.isNullOrEmpty(source)) {
            source = "000";
        }
        builder.header("Content-Type", uploadInput.getContentType()).header("Range", "bytes=" + uploadInput.getRange()).header("x-MM-Source", source).header("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent")).header("UploadtaskID", uploadInput.getUploadTaskId()).header("contentSize", uploadInput.getContentSize()).header("rangeType", "0").header("Connection", "keep-alive").header("x-huawei-channelSrc", McsConfig.get("AppChannel")).header("Transfer-Encoding", "chunked");
        if (netType != NetworkUtil.NET_TYPE_NONE) {
            String net = String.valueOf(netType);
            builder.header("x-NetType", net);
        }

    }

    /**
     * Prepares a download to resume from the local file: with a saved offset of 4096 the header
     * becomes "Range: bytes=4096-", asking for everything from that byte on. It also sets the
     * source and network headers as the upload path does, enables gzip writing only when the path
     * passes GzipConfigUtil.checkCompress and the hiCloud_GZip_Download flag (default true) is on,
     * and reads the socket buffer size from config, which must parse as an integer.
     */
    private void addDownloadRequestHead(DownloadRequest downloadRequest) {
        String currentRange = downloadRequest.getBaseDownloadInput().getLocalFileOffset() + "-";
        Logger.i("HttpClient", "当前下载的range：" + currentRange);
        downloadRequest.addRequestProperty("Range", "bytes=" + currentRange);
        int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        if (netType != NetworkUtil.NET_TYPE_NONE) {
            String net = String.valueOf(netType);
            downloadRequest.addRequestProperty("x-NetType", net);
        }

        String source = McsConfig.get("mcs_application_release");
        if (StringUtil.isNullOrEmpty(source)) {
            source = "000";
        }

        downloadRequest.addRequestProperty("x-MM-Source", source);
        if (GzipConfigUtil.checkCompress(downloadRequest.getBaseDownloadInput().getLocalFilePath())) {
            if (McsConfig.getObjectConvert("hiCloud_GZip_Download", true)) {
                downloadRequest.setWriteWithGzip(true);
            } else {
                downloadRequest.setWriteWithGzip(false);
            }
        } else {
            downloadRequest.setWriteWithGzip(false);
        }

        downloadRequest.setSocketBufferSize(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")));
    }


    /**
     * Streams a 200 or 206 download body into the local file, then reports onResponseCode and
     * onResult and closes the body. Any exception while writing, including one thrown by those
     * callbacks, marks mMcsRequest paused and goes to onError, and both streams are closed in
     * finally. A null response does nothing.
     */
    private void writeToFile(Call call, Response response, IHttpCallback callback) {
        if (response == null) {
        } else {
            Logger.i("HttpClient", "关键信息" + response.request());
            Request request = (Request) call.request();
            BaseDownloadInput downloadInput = ((DownloadRequest) request).getBaseDownloadInput();
            Logger.i("HttpClient", "url: " + request.mRequestUrl + ", file path: " + downloadInput.getLocalFilePath());

            File file;
            // Creates the parent directory, one level only; the local path must contain
            // File.separator, or substring throws before the try block.
            file = new File(downloadInput.getLocalFilePath().substring(0, downloadInput.getLocalFilePath().lastIndexOf(File.separator)));
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(downloadInput.getLocalFilePath());

            InputStream is = null;
            RandomAccessFile randomAccessFile = null;

            try {
                is = response.body().byteStream();
                // Mode "rw" creates the file if absent and opens an existing one without
                // truncating it.
                randomAccessFile = new RandomAccessFile(file, "rw");
                // On a 206, writing resumes at the saved offset so it lines up with the Range header
                // sent in addDownloadRequestHead; a 200 carries the whole body and starts at 0.
                if (response.code() == 206 && downloadInput.getLocalFileOffset() > 0L) {
                    Logger.e("HttpClient", "文件已经缓存了" + downloadInput.getLocalFileOffset() + "字节，将偏移相应字节");
                    randomAccessFile.seek(downloadInput.getLocalFileOffset());
                }

                // Copies in 1024-byte chunks; each chunk also advances totalBytesRead.
                byte[] fileReader = new byte[1024];
                Logger.d("HttpClient", "开始写入文件");

                while (true) {
                    int read = is.read(fileReader);
                    // -1 marks the end of the stream, and only then is success reported.
                    if (read == -1) {
                        Logger.d("HttpClient", "文件写入成功");
                        callback.onResponseCode(request, response);
                        callback.onResult(request, response);
                        response.body().close();
                        return;
                    }

                    this.totalBytesRead += (long) read;
                    randomAccessFile.write(fileReader, 0, read);
                }
            } catch (Exception e) {
                Logger.e("HttpClient", "IO流关闭，Exception：" + e.toString());
                if (mMcsRequest != null) {
                    mMcsRequest.status = McsStatus.paused;
                }

                callback.onError(request, e);
            } finally {
                try {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }

                    if (is != null) {
                        is.close();
                    }
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }

            }

        }
    }

    @Nonnull
    private Request dealRequest(Request request) {
        String mainUrl = request.getRequestUrl();
        if (request.getRequestUrl().toLowerCase(Locale.US).startsWith("http://")) {
            mainUrl = mainUrl.substring(7);
            mainUrl = mainUrl.replaceAll("//", "/");
            mainUrl = "http://" + mainUrl;
            request.buildUrl(mainUrl);
        } else if (mainUrl.startsWith("https://")) {
            mainUrl = mainUrl.substring(8);
            mainUrl = mainUrl.replaceAll("//", "/");
            mainUrl = "https://" + mainUrl;
            request.buildUrl(mainUrl);
        } else {
            String baseUrl = TextUtils.isEmpty(this.mBaseUrl) ? "" : this.mBaseUrl;
            mainUrl = TextUtils.isEmpty(mainUrl) ? "" : mainUrl;
            if (baseUrl.endsWith("/")) {
                baseUrl = this.mBaseUrl.substring(0, this.mBaseUrl.length() - 1);
            }

            if (mainUrl.startsWith("/")) {
                mainUrl = mainUrl.substring(1);
            }

            mainUrl = baseUrl + "/" + mainUrl;
            request.buildUrl(mainUrl);
        }

        return request;
    }

    /**
     * Cancels and forgets the call for this ID; unknown IDs, including 0, are ignored, and the
     * canceled call's onFailure then skips onError.
     */
    public void cancelRequest(int requestId) {
        try {
            if (this.callMap.containsKey(requestId)) {
                Logger.d("HttpClient", "找到了对应的请求，取消");
                this.callMap.get(requestId).cancel();
                this.callMap.remove(requestId);
            }
        } catch (Exception e) {
            Logger.e("HttpClient", "取消任务时异常了");
            Logger.e("HttpClient", e.toString());
        }
    }

    public void pauseRequest(int requestId) {
    }

    public void resumeRequest(int requestId) {
    }

    /**
     * Cancels every queued and running call on the dispatchers of both shared clients, including
     * calls not started through this instance.
     */
    public void cancelAll() {
        ApiClient.getTransferOkHttpClient().dispatcher().cancelAll();
        ApiClient.getInstance().dispatcher().cancelAll();
    }

    public String getBaseUrl() {
        return this.mBaseUrl;
    }
}
