/*
 * Sets up the transfer module's shared HTTP client and connectivity listener, and offers static
 * helpers that count, clear and announce upload and download work. init builds an OkHttpClient
 * whose interceptors add channel headers, optionally point requests at another server, retry and
 * log. It then hands that client to OkGo with caching off. Each notify helper wraps an
 * UpdateNotifyEvent in a broadcast Intent under the "data" key; all but the two-argument download
 * variant also post the same object on the default EventBus. The static executor is shared with
 * callers such as the transfer screen for background work.
 */
package com.chinamobile.mcloud.sdk.trans;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkApplication;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGo;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoDownload;
import com.chinamobile.mcloud.sdk.trans.okgo.OkGoUpload;
import com.chinamobile.mcloud.sdk.trans.okgo.cache.CacheMode;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.interceptor.HttpLoggingInterceptor;
import com.chinamobile.mcloud.sdk.trans.okgo.interceptor.MyOkHttpRetryInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TransferUtil{
    /**
     * Holds the connectivity receiver; while this is non-null, a later init call skips registering
     * another one.
     */
    public static NetWorkConnectChangeReceiver mNetWorkChangReceiver;

    /**
     * Cached pool: idle threads are reused and new ones are created on demand, so submitted work
     * does not wait in a queue; the transfer screen counts tasks on it off the main thread.
     */
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static void init(Context context){

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Runs on every request, so the channel values are read from shared preferences each time
        // and a changed setting applies without rebuilding the client; existing headers are kept
        // and the three new ones are appended.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Headers headers = original.headers().newBuilder()
                        .add("x-huawei-channelSrc", SharePreferencesUtil.getString("channel", ""))
                        .add("x-sdk-channelSrc", SharePreferencesUtil.getString("sdk_channel", ""))
                        .add("x-MM-Source", "0")
                        .build();
                Request request = original.newBuilder()
                        .headers(headers)
                        .build();
                return chain.proceed(request);
            }
        });
        // The server-address setting: where the system property hymall.server is set, transfers go
        // to that address with their path and query kept.
        builder.addInterceptor(chain -> {
            HttpUrl server = HttpUrl.parse(System.getProperty("hymall.server", ""));
            Request request = chain.request();
            // If the property is missing or is not a valid http or https URL, HttpUrl.parse
            // returns null and the request is sent unchanged.
            if (server == null) {
                return chain.proceed(request);
            }
            // Only scheme, host and port are swapped, and method, headers and body stay as they
            // were; the port is taken as parsed, so a property URL without one uses its scheme's
            // default of 80 or 443.
            HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        });
        // Application interceptors run in the order they are added, so this one sees requests that
        // already carry the channel headers and the rewritten address; it is built with the values
        // 3 and 10000.
        MyOkHttpRetryInterceptor myOkHttpRetryInterceptor = new MyOkHttpRetryInterceptor.Builder()
                .executionCount(3)
                .retryInterval(10000L)
                .build();
        builder.addInterceptor(myOkHttpRetryInterceptor);

        //log信息拦截器，如果调用什么方法，接口和参数，返回值是什么。
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);      //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);                             //log颜色级别，决定了log在控制台显示的颜色
        // Added last, so the logger prints each request as it stands after all the interceptors
        // above have changed it.
        builder.addInterceptor(loggingInterceptor);                                 //添加OkGo默认debug日志

        //超时时间设置
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        // The cast requires the passed context to be an Application; TransApplication passes the
        // Application itself, and any other Context type throws ClassCastException.
        OkGo.getInstance().init((Application) context)                           //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE);               //全局统一缓存模式，不使用缓存

        //监听网络连接变化
        if (mNetWorkChangReceiver == null) {
            // The filter holds only CONNECTIVITY_ACTION, so this receiver is woken by connectivity
            // changes and nothing else.
            mNetWorkChangReceiver = new NetWorkConnectChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(mNetWorkChangReceiver, filter);
        }

    }

    /**
     * 返回当前上传和下载的数目
     * @return
     */
    public static int getTransferCount() {
        // With no signed-in user the method returns 0 without touching the task stores; otherwise
        // it adds the upload and download counts for that user id, e.g. 3 uploads and 2 downloads
        // give 5.
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        if (userInfo == null) {
            return 0;
        }
        String userId = userInfo.getUserid();
        return UploadManager.getInstance().getCount(userId) + DownloadManager.getInstance().getCount(userId);
    }

    /**
     * 发送传输余量变化的消息
     */
    public static void sendUploadNotifyEvent(String eventTag, String transferAction) {
        // One event object serves both channels: the broadcast carries it as the Serializable
        // "data" extra, and EventBus delivers the same instance to subscribers such as
        // TransManagerActivity, which then recounts its tab dots.
        UpdateNotifyEvent event = new UpdateNotifyEvent(UpdateNotifyEvent.UpLoadType);
        event.eventTag = eventTag;
        Intent intent = new Intent();
        intent.setAction(transferAction);
        intent.putExtra("data", event);
        CloudSdkApplication.getInstance().getGlobalContext().sendBroadcast(intent);

        EventBus.getDefault().post(event);
    }

    /**
     * 发送传输余量变化的消息
     */
    public static void sendDownloadNotifyEvent(String transferAction) {
        // Works like the upload variant but uses DownloadType and sets no eventTag, which stays
        // null.
        UpdateNotifyEvent event = new UpdateNotifyEvent(UpdateNotifyEvent.DownloadType);
        Intent intent = new Intent();
        intent.setAction(transferAction);
        intent.putExtra("data", event);
        CloudSdkApplication.getInstance().getGlobalContext().sendBroadcast(intent);

        EventBus.getDefault().post(event);
    }

    /**
     * 发送刷新通知
     * @param event
     * @param transferAction
     */
    public static void sendUpdateNotifyEvent(UpdateNotifyEvent event, String transferAction) {
        // Lets the caller set msgType, eventTag and photoId before the event goes out on both
        // channels.
        Intent intent = new Intent();
        intent.setAction(transferAction);
        intent.putExtra("data", event);
        CloudSdkApplication.getInstance().getGlobalContext().sendBroadcast(intent);

        EventBus.getDefault().post(event);
    }

    /**
     * 发送下载通知广播（不发送EventBus事件）
     */
    public static void sendDownloadNotifyEvent(UpdateNotifyEvent event, String transferAction) {
        // Only the broadcast goes out, so EventBus subscribers, including the transfer screen's
        // red-dot refresh, hear nothing of this change.
        Intent intent = new Intent();
        intent.setAction(transferAction);
        intent.putExtra("data", event);
        CloudSdkApplication.getInstance().getGlobalContext().sendBroadcast(intent);
    }

    /**
     * 刷新系统相册监听
     *
     * @param path
     */
    public static void refreshSystemPhoto(final String path) {
        // Two routes reach the media store: a MediaScannerConnection scan of the file itself,
        // whose result is only logged, and a scan-file broadcast for its parent folder.
        Context mContext = CloudSdkApplication.getInstance().getGlobalContext();
        try {
            MediaScannerConnection.scanFile(mContext, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Logger.i("*******", "Scanned " + path + ":");
                    Logger.i("*******", "-> uri=" + uri);
                }
            });
        } catch (Exception e) {
            // A failure to start the scan is printed and swallowed, so the folder broadcast below
            // still runs.
            e.printStackTrace();
        }
        File file = new File(path);
        // The broadcast names the folder rather than the file, using a URI parsed from the parent
        // path string.
        CloudSdkApplication.getInstance().getGlobalContext().sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getParent())));
    }

    public static void clearTransferCache(Context context) {
        // Tasks in both OkGo managers are removed first, then the download folder under
        // Constant.MCS_DOWNLOAD_PATH is deleted.
        OkGoUpload.getInstance().removeAll();
        OkGoDownload.getInstance().removeAll();
        FileUtil.deleteF(context, Constant.MCS_DOWNLOAD_PATH);
    }
}
