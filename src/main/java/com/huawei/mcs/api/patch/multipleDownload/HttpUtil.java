package com.huawei.mcs.api.patch.multipleDownload;

import com.huawei.mcs.api.base.ApiClient;
import com.huawei.mcs.base.config.McsConfig;
import com.okhttp3.Callback;
import com.okhttp3.Request;

/**
 * The requests of the multi-part download, on the transfer client: the length of a file (a GET
 * whose body is closed unread) and one byte range of it.
 */
public final class HttpUtil {
    private static final HttpUtil INSTANCE = new HttpUtil();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    public void getContentLength(String url, Callback callback) {
        Request request = new Request.Builder().url(McsConfig.serverUrl(url)).build();
        // Asynchronous: the call returns at once, and the callback receives the reply or the
        // failure.
        ApiClient.getTransferOkHttpClient().newCall(request).enqueue(callback);
    }

    /** Bytes start to end, both included. */
    public void downloadFileByRange(String url, long start, long end, Callback callback) {
        Request request = new Request.Builder().url(McsConfig.serverUrl(url))
                .header("Range", "bytes=" + start + "-" + end).build();
        ApiClient.getTransferOkHttpClient().newCall(request).enqueue(callback);
    }
}
