/*
 * Sends the SDK's HTTP traffic through one lazily built OkHttp client: XML or JSON POSTs, an
 * empty-body POST, file downloads, and multipart or raw-body uploads. Each public method forwards
 * to a private final_ method, which checks its inputs, builds a Request and enqueues it, so
 * results arrive asynchronously on OkHttp's callback thread. On the POST paths an inner Callback
 * first logs the outcome through doOnFailure or doOnResponse. It then hands the same Call and
 * Response to the caller's callback, if one was given. Downloads and uploads enqueue the caller's
 * own callback directly, with no logging wrapper.
 */
package com.chinamobile.mcloud.sdk.base.network;

import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.config.CloudSdkAppConfig;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CloudSdkBaseNetWork {

    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Built on first use by getOkHttpClient and reused afterwards, so the timeouts and
     * interceptors are fixed once the first request has been made.
     */
    private OkHttpClient mOkHttpClient;
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_XML = MediaType.parse("application/xml; charset=utf-8");

    private static CloudSdkBaseNetWork instance;

    private CloudSdkBaseNetWork() {}

    public static CloudSdkBaseNetWork getInstance() {
        return CloudSdkBaseNetWorkHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * then. The JVM's class initialization makes that creation happen once, even with concurrent
     * callers.
     */
    private static class CloudSdkBaseNetWorkHolder {
        private static CloudSdkBaseNetWork instance = new CloudSdkBaseNetWork();
    }


    /**
     * Returns the cached client or builds it, taking the three timeouts in milliseconds from
     * CloudSdkAppConfig. The address-override interceptor is added before the token interceptor,
     * and application interceptors run in the order they were added, so the token check sees the
     * response from the rewritten address.
     */
    private OkHttpClient getOkHttpClient() {
        if (null != mOkHttpClient) {
            return mOkHttpClient;
        }
        OkHttpClient.Builder mBuilder =   new OkHttpClient.Builder();
        mBuilder.connectTimeout(CloudSdkAppConfig.HTTP_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS).readTimeout(CloudSdkAppConfig.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(CloudSdkAppConfig.HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        // Every call through this client, including downloads and uploads, passes through the
        // token interceptor. That interceptor may consume a 200 response body into its buffer
        // before the callbacks see it.
        // The one server-address setting: where the system property hymall.server is set, every
        // request goes to that address with its path and query kept.
        mBuilder.addInterceptor(chain -> {
            // An unset property gives the empty string, and HttpUrl.parse returns null for it, so
            // the request passes through unchanged. The same happens for any value that is not a
            // full http or https URL.
            HttpUrl server = HttpUrl.parse(System.getProperty("hymall.server", ""));
            Request request = chain.request();
            if (server == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        });
        mBuilder.addInterceptor(new McsTokenInterceptord());
        mOkHttpClient = mBuilder.build();
        return mOkHttpClient;
    }

    /**
     * Used only when the caller passes no header map. A non-empty map replaces this whole set, so
     * the x- headers below are then sent only if the caller includes them.
     */
    private okhttp3.Headers getDefaultHeaders(){
        Headers.Builder mBuilder = new Headers.Builder();
        mBuilder.add("Content-Type", "text/xml;charset=UTF-8");
        mBuilder.add("x-DeviceInfo", Constant.xDeviceInfo);
        mBuilder.add("x-SvcType", "1");
        mBuilder.add("x-UserAgent", Constant.xUserAgent);
        mBuilder.add("x-MM-Source", "0");
        return mBuilder.build();
    }

    /**
     * 构建请求
     */
    private Request getRequest(String tag, boolean isJson, String url, String params,Map<String,String> headerMap) {
        // A null params string becomes an empty body. isJson chooses only the body's media type;
        // the Content-Type value in both header sets below is text/xml.
        RequestBody requestBody = RequestBody.create(params == null ? "" : params,
                isJson ? MEDIA_TYPE_JSON : MEDIA_TYPE_XML);

        okhttp3.Headers mHeaders = null;
        // For a non-empty map createHeaders never returns null, so mHeaders is non-null on both
        // branches and the header log below can call toString on it.
        if (null != headerMap && !headerMap.isEmpty()) {
            mHeaders = createHeaders(headerMap);
        } else {
            mHeaders = getDefaultHeaders();
        }

        Request request = new Request.Builder()
                .headers(mHeaders)
                .url(url)
                .tag(tag == null ? "" : tag)// 请求的标记
                .post(requestBody)// 请求的method
                .build();
        Logger.i(LOG_TAG, "==请求标记==" + tag);
        Logger.i(LOG_TAG, "==请求Header==" + mHeaders.toString());
        Logger.i(LOG_TAG, "==请求地址==" + url);
        Logger.i(LOG_TAG, "==请求参数==" + params);
        return request;
    }

    /**
     * Despite the "get" in final_get, this always sends a POST with an empty XML body. The
     * caller's tag only marks the request.
     */
    private Request getXmlRequest(String tag, String url) {
        RequestBody requestBody = RequestBody.create("",MEDIA_TYPE_XML);
        // No headers are set here, so neither the default set nor any caller header is sent on
        // this path.
        Request request = new Request.Builder()
                .url(url)
                .tag(tag == null ? "" : tag)// 请求的标记
                .post(requestBody)// 请求的method
                .build();
        Logger.i(LOG_TAG, "==请求标记==" + tag);
        Logger.i(LOG_TAG, "==请求地址==" + url);
        return request;
    }

    private void final_get(String tag, final String url, final Callback callback) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))){
            Logger.e("==通讯url错误==",String.valueOf(url));
            return;
        }
        Request request = getXmlRequest(tag, url);
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                doOnFailure(call, e);
                if (null != callback) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logging runs before the caller's callback and reads only the status and the
                // response's string form, not the body, so the body is still unread when the
                // caller receives it.
                doOnResponse(call, response);
                if (null != callback) {
                    callback.onResponse(call,response);
                }
            }
        });
    }

    /**
     * Backs requestXml with a body and requestJson. It applies the same URL rule and callback
     * order as final_get, but the request carries a body and the headers from getRequest.
     */
    private void final_post(String tag, boolean isJson, final String url, String params, Map<String,String> headerMap,
            final Callback callback) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))){
            Logger.e("==通讯url错误==",String.valueOf(url));
            return;
        }
        Request request = getRequest(tag, isJson, url, params,headerMap);
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                doOnFailure(call, e);
                if (null != callback) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                doOnResponse(call, response);
                if (null != callback) {
                    callback.onResponse(call,response);
                }
            }
        });
    }

    /**
     * 网络请求失败时处理-记录日志
     */
    private void doOnFailure(Call call, IOException e) {
        Logger.i(LOG_TAG, "==OnFailure-exception==" + e.toString());
        // ConnectException and SocketTimeoutException each get their own log line; every other
        // IOException falls to the generic branch.
        if (e instanceof ConnectException) {
            Logger.i(LOG_TAG, "网络连接失败");
        } else if (e instanceof SocketTimeoutException){
            Logger.i(LOG_TAG, "网络会话超时");
        } else {
            Logger.i(LOG_TAG, "网络请求失败");
        }
        e.printStackTrace();
    }

    /**
     * 请求返回时处理-记录日志
     */
    private void doOnResponse(Call call, Response response) {
        Logger.i(LOG_TAG, "==OnResponse-response.isSuccessful==" + response.isSuccessful());
        Logger.i(LOG_TAG, "==OnResponse-call==" + response.toString());

        // A non-2xx code is logged as an error, but the response still reaches the caller's
        // callback, which must check isSuccessful itself.
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            Logger.i(LOG_TAG, "==返回数据==" + (responseBody == null ? null : responseBody.toString()));
        } else {
            response.code();
            Logger.e(LOG_TAG, "==请求发生错误==" + response.toString());
        }
    }

    /**
     * 创建Headers
     */
    public Headers createHeaders(Map<String,String> headerMap) {
        // A null or empty map yields null rather than an empty Headers, which is why getRequest
        // calls this only with a non-empty map and final_uploadFile tests the result for null.
        if (null == headerMap || headerMap.isEmpty()) {
            return null;
        }
        Headers.Builder mBuilder = new Headers.Builder();
        // add appends rather than replaces, so a map that also holds Content-Type produces two
        // values for that name. Entries with a null value are skipped.
        mBuilder.add("Content-Type", "text/xml;charset=UTF-8");
        for (String key : headerMap.keySet()) {
            String value = headerMap.get(key);
            if (null != value) {
                mBuilder.add(key,value);
            }
        }
        return mBuilder.build();
    }

    /**
     * Backs downFile. An empty path or file name is logged and dropped, and a missing directory
     * that cannot be created returns silently. In neither case is downloadCallback called, so its
     * onError never runs.
     */
    private void final_downFile (String downUrl, String localPath, String localFileName, final OkHttpFileDownCallback downloadCallback) {
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localFileName)) {
            Logger.e(LOG_TAG, "==文件下载==本地文件路径null异常");
            return;
        }
        File dir = new File(localPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return;
            }
        }
        File file = new File(dir, localFileName);
        // The callback writes to this File in onResponse, so it must be set before enqueue. A
        // callback shared by two downloads holds only the last file set.
        downloadCallback.setFile(file);
        Logger.i(LOG_TAG, "==文件下载地址==" + downUrl);
        Logger.i(LOG_TAG, "==文件下载==开始下载");
        // A plain GET with no headers and no URL prefix check. An invalid downUrl makes
        // Request.Builder throw on the calling thread instead of reaching the callback.
        Request request = new Request.Builder().url(downUrl).build();
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(downloadCallback);
    }

    private void final_uploadFile(String actionUrl, Map<String,String> headerParams,
            Map<String, Object> params, List<File> files, String contentType, OKHttpFileUploadCallback uploadCallback){
        // A null or empty file list, or an empty URL below, returns without calling
        // uploadCallback.
        if(null == files || files.size() == 0){
            return;
        }
        actionUrl = TextUtils.isEmpty(actionUrl) ? "":actionUrl;
        Logger.i(LOG_TAG, "==文件上传地址==" + actionUrl);
        Logger.i(LOG_TAG, "==文件上传参数==" + (null != params ? String.valueOf(params) : ""));
        if (TextUtils.isEmpty(actionUrl)) {
            Logger.i(LOG_TAG, "==文件上传失败，url is empty==");
            return;
        }

        MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each file becomes a form part named UploadFile with its own file name and the same
        // contentType. The params follow as text parts, each value passed through String.valueOf,
        // so {count=3} adds the part count=3 and a null value adds the text null.
        for(File file: files){
            requestBuilder.addFormDataPart("UploadFile", file.getName(),
                    RequestBody.create(MediaType.parse(contentType), file));
        }
        if(null != params){
            for (String key : params.keySet()) {
                requestBuilder.addFormDataPart(key, String.valueOf(params.get(key)));
            }
        }

        Headers requestHeaders = createHeaders(headerParams);

        Request.Builder mBuilder = new Request.Builder().url(actionUrl)
                .post(requestBuilder.build());
        // The null check is on requestHeaders, so a null or empty map adds no headers.
        if (null != requestHeaders) {
            mBuilder.headers(requestHeaders);
        }
        Request mRequest = mBuilder.build();
        getOkHttpClient().newCall(mRequest).enqueue(uploadCallback);

    }

    /**
     * POSTs xmlStr with the XML media type; getRequest decides whether headerMap replaces the
     * default headers.
     */
    public void requestXml(String tag, String url, String xmlStr, Map<String,String> headerMap, Callback callback) {
        final_post(tag, false, url, xmlStr, headerMap,callback);
    }

    /**
     * Sends the empty-body POST of final_get, with no headers.
     */
    public void requestXml(String tag, String url, Callback callback) {
        final_get(tag, url, callback);
    }

    /**
     * Same as the XML form, but the body carries the JSON media type.
     */
    public void requestJson(String tag, String url, String jsonStr, Map<String,String> headerMap, Callback callback) {
        final_post(tag, true, url, jsonStr, headerMap,callback);
    }


    public void downFile(String downUrl, String localPath, String localFileName,
            OkHttpFileDownCallback downloadCallback) {
        final_downFile(downUrl, localPath, localFileName, downloadCallback);
    }


    public void upLoadFile(String actionUrl, Map<String,String> headerParams,
           Map<String, Object> params, List<File> files, String contentType,
            OKHttpFileUploadCallback uploadCallback){
        final_uploadFile(actionUrl,headerParams,params,files,contentType, uploadCallback);
    }

    public void upLoadFile2(String actionUrl, Map<String,String> headerParams,
            Map<String, Object> params, File file, String contentType, OKHttpFileUploadCallback uploadCallback){
        final_uploadFile2(actionUrl,headerParams,params,file,contentType, uploadCallback);
    }

    private void final_uploadFile2(String actionUrl, Map<String,String> headerParams,
            Map<String, Object> params, File file, String contentType, OKHttpFileUploadCallback uploadCallback){

        // Sends one file as the whole raw body rather than as multipart. A null file, or one whose
        // length is 0 (which includes a file that does not exist), returns without calling
        // uploadCallback.
        if (null == file || file.length() == 0) {
            return;
        }

        actionUrl = TextUtils.isEmpty(actionUrl) ? "" : actionUrl;
        Logger.i(LOG_TAG, "==文件上传地址==" + actionUrl);
        Logger.i(LOG_TAG, "==文件上传参数==" + (null != params ? String.valueOf(params) : ""));
        if (TextUtils.isEmpty(actionUrl)) {
            Logger.i(LOG_TAG, "==文件上传失败，url is empty==");
            return;
        }
        // params are only logged above and are not sent on this path.
        RequestBody body = RequestBody.create(MediaType.parse(contentType), file);

        Request.Builder mBuilder = new Request.Builder();
        Headers.Builder hBuilder = new Headers.Builder();
        // A null headerParams adds no headers. No default Content-Type is added.
        if (null != headerParams) {
            for (String key : headerParams.keySet()) {
                String value = headerParams.get(key);
                if (null != value) {
                    hBuilder.add(key,value);
                }
            }
        }
        Headers mHeaders = hBuilder.build();
        mBuilder.headers(mHeaders).url(actionUrl).post(body);
        Logger.i(LOG_TAG, "==请求Header==" + mHeaders.toString());
        Logger.i(LOG_TAG, "==请求地址==" + actionUrl);
        Request mRequest = mBuilder.build();
        getOkHttpClient().newCall(mRequest).enqueue(uploadCallback);
    }

}
