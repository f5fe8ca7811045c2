/*
 * Watches one directory for write-close, move, create and delete events, but acts only on CREATE.
 * On a create it posts a Message with what set to FILE_LOCAL_CHANGE through MessageCenter's
 * singleton. The Handler and Context passed in are stored but not used by the methods shown.
 * getAbsolutePath returns the watched path.
 */
package com.chinamobile.mcloud.sdk.backup.wechat;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;

/**
 * 给微信备份提供文件变动的监听
 *
 */
public class WeChatFileObserver extends FileObserver {
    private Handler handler;
    private String absolutePath;
    public static final int FILE_LOCAL_CHANGE = 2011;
    /**
     * A bitmask of the events the kernel reports; events outside it never reach onEvent.
     */
    private static final int EVENTS = FileObserver.CLOSE_WRITE
            | FileObserver.MOVED_FROM | FileObserver.MOVED_TO
            | FileObserver.CREATE | FileObserver.DELETE;
    private static final String TAG = "WeChatFileObserver";

    private Context context;

    public WeChatFileObserver(String path, Handler handler, Context context) {
        super(path, EVENTS);
        absolutePath = path;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onEvent(int event, String path) {
        // Events without a relative path are dropped before any check.
        if(path == null)
            return;
        String newPath = absolutePath + "/" + path;

        // 有新文件创建时通知
        if ((event & FileObserver.CREATE) != 0) {
            sendMessage();
        }
    }

    private void sendMessage(){
        // A fresh Message is built for each event, because a Message object should not be reused
        // once it has been sent.
        Message message = new Message();
        message.what = FILE_LOCAL_CHANGE;
        MessageCenter.getInstance().sendMessage(message);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

}
