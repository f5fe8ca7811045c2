package com.chinamobile.mcloud.sdk.backup.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The backup module's message bus: a message sent here reaches every handler added (each gets
 * its own copy, on the handler's own thread). Sending is allowed from any thread; delayed
 * messages wait on the main looper and cancelAll drops those not yet delivered.
 */
public class MessageCenter {
    private static MessageCenter sInstance;

    /**
     * Copy-on-write, so handlers added or removed during a dispatch do not disturb the loop.
     */
    private final CopyOnWriteArrayList<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();

    /**
     * The delay is counted here on the main looper, before the message is fanned out.
     */
    private final Handler mDispatcher = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            for (Handler handler : mHandlers) {
                // Each handler needs its own Message, since one Message can be queued only once.
                Message copy = Message.obtain(handler, msg.what, msg.arg1, msg.arg2, msg.obj);
                // All copies share the one data Bundle of the dispatched message.
                copy.setData(msg.peekData());
                handler.sendMessage(copy);
            }
        }
    };

    private MessageCenter() {
    }

    public static synchronized MessageCenter getInstance() {
        if (sInstance == null) {
            sInstance = new MessageCenter();
        }
        return sInstance;
    }

    /** Adding a handler that is already there changes nothing. */
    public void addHandler(Handler handler) {
        if (handler != null) {
            mHandlers.addIfAbsent(handler);
        }
    }

    public void removeHandler(Handler handler) {
        // Copies already handed to this handler's own queue still arrive.
        mHandlers.remove(handler);
    }

    public void sendMessage(Message message) {
        sendMessageDelayed(message, 0);
    }

    public void sendMessage(int what, Object obj) {
        sendMessageDelayed(what, obj, 0);
    }

    public void sendEmptyMessage(int what) {
        sendMessageDelayed(what, null, 0);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        sendMessageDelayed(what, null, delayMillis);
    }

    public void sendMessageDelayed(int what, Object obj, long delayMillis) {
        mDispatcher.sendMessageDelayed(mDispatcher.obtainMessage(what, obj), delayMillis);
    }

    public void sendMessageDelayed(Message message, long delayMillis) {
        // The caller's Message is copied, so it is never queued here and stays the caller's.
        Message copy = mDispatcher.obtainMessage(message.what, message.arg1, message.arg2, message.obj);
        copy.setData(message.peekData());
        mDispatcher.sendMessageDelayed(copy, delayMillis);
    }

    /** Drops every message not yet handed on. */
    public void cancelAll() {
        // Only the dispatcher's queue is cleared; copies already handed to handlers are still
        // delivered.
        mDispatcher.removeCallbacksAndMessages(null);
    }
}
