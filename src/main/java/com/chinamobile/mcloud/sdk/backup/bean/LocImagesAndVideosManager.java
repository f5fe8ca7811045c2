/*
 * Schedules media-library scans on one background thread, started on first use. The public
 * obtainMediaData packs the callback handler, content type, sort type and a justCheckUpload flag
 * into a message and posts it one second later, after removing any pending one, so a burst of
 * requests collapses into a single run. The worker handler reaches the manager through a
 * WeakReference and hands the message to the private obtainMediaData, which sets the shared
 * isSearching flag while it runs. New requests are dropped while that flag is set.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocImagesAndVideosManager {

    private static final String TAG = "LocImagesAndVideosManager";

    /**
     * Created when the class loads, so getInstance returns the same object every time.
     */
    private static LocImagesAndVideosManager instance = new LocImagesAndVideosManager();

    private ObtainMediaDataHandler obtainMediaDataHandler;

    /**
     * Started only inside the locked null check in obtainMediaData. A HandlerThread can be started
     * once, and calling start again throws, so that check is what keeps it from running twice.
     */
    private HandlerThread handlerThread = new HandlerThread("LocImagesAndVideosManager");

    /**
     * True only while the worker is inside the private obtainMediaData; public requests that
     * arrive in that window return without queuing anything.
     */
    private AtomicBoolean isSearching = new AtomicBoolean(false);

    public static synchronized LocImagesAndVideosManager getInstance() {
        return instance;
    }

    private static final int MSG_OBTAIN_MEDIADATA = 1; // 開始获取媒体资料

    /**
     * This is a static nested class, so it holds no implicit reference to the manager. It reaches
     * the manager only through the WeakReference and ignores messages once that reference is
     * cleared.
     */
    private static class ObtainMediaDataHandler extends Handler {

        private WeakReference<LocImagesAndVideosManager> weakReference;

        public ObtainMediaDataHandler(Looper looper, LocImagesAndVideosManager manager) {
            super(looper);
            this.weakReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (weakReference.get() == null) {
                return;
            }

            if (msg.what == MSG_OBTAIN_MEDIADATA) {
                weakReference.get().obtainMediaData(msg);
            }
        }
    }

    private static final String BUNDLE_JUSTCHECKUPLOAD_KEY = "BUNDLE_JUSTCHECKUPLOAD_KEY";


    /**
     * 以供其他外部处理数据的接口来调用
     *
     * @param msg
     */
    private void obtainMediaData(Message msg) {

        if(msg == null) { return; }

        isSearching.set(true);
        LogUtil.i(TAG,"obtainMediaData by msg");
        Handler backHandler = (Handler) msg.obj;
        int contentType = msg.arg1;
        int sortType = msg.arg2; // for sortType

        Bundle bundle = msg.getData();
        boolean justCheckUpload = false;
        if (bundle != null) {
            // The flag travels as an int: 1 means true and any other value means false, and a
            // missing key reads as 0.
            int notifyCount = bundle.getInt(BUNDLE_JUSTCHECKUPLOAD_KEY);
            justCheckUpload = (notifyCount == 1) ;
        }

        isSearching.set(false);
    }


    /**
     * 外部调用
     * 获取所有的媒体数据。
     */
    public void obtainMediaDataAll(boolean justCheckUpload) {
        // contentType 1, sortType 2
        obtainMediaData( null, 1,2,justCheckUpload);
    }

    public static final int FILTER_TYPE_ALBUM_AUTOBACKUP = 1;
    public static final int FILTER_TYPE_ALBUM_UPDATE = 2;


    public boolean isSearching() {
        return isSearching.get();
    }

    /**
     * 获取媒体数据。将扫描媒体库的消息放入handler里面。
     *
     * @param callBackHandler 发送消息的handler。外部实现
     * @param contentType     内容类型
     * @param sortType        排序方式
     * @param justCheckUpload 在处理完数据之后，仅仅是检测之前检测过的资源是否被同步到同步目录中
     */
    public void obtainMediaData(Handler callBackHandler, int contentType, int sortType, boolean justCheckUpload) {

        // A request that arrives while a scan runs is dropped, and nothing is queued for it.
        if (isSearching()) {
            return;
        }

        // create the worker handler on first use
        synchronized (this) {
            if (obtainMediaDataHandler == null) {
                handlerThread.start();
                obtainMediaDataHandler = new ObtainMediaDataHandler(handlerThread.getLooper(), this);
            }
        }

        Message obtainMessage = obtainMediaDataHandler.obtainMessage();
        obtainMessage.what = MSG_OBTAIN_MEDIADATA;
        // callBackHandler may be null, as it is when obtainMediaDataAll calls this method.
        obtainMessage.obj = callBackHandler;
        obtainMessage.arg1 = contentType;
        obtainMessage.arg2 = sortType; // for sortType

        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_JUSTCHECKUPLOAD_KEY, justCheckUpload ? 1 : 0);
        obtainMessage.setData(bundle);

        // Clearing pending scans before posting keeps at most one queued. For example, three calls
        // 200 ms apart leave only the last, which runs 1000 ms after it was posted.
        obtainMediaDataHandler.removeMessages(MSG_OBTAIN_MEDIADATA);
        LogUtil.i(TAG,"sendMessageDelayed");
        obtainMediaDataHandler.sendMessageDelayed(obtainMessage,1000);
    }

}
