/*
 * Base class for logic objects. init stores the context, then registers a content observer on each
 * URI that a subclass returns from getObserverUris, and every change reaches onChangeByUri.
 * Observers are kept in a per-URI map so unRegisterObserver can find and detach them. The handler
 * and message calls forward to the MessageCenter singleton.
 */
package com.chinamobile.mcloud.sdk.backup.logic;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽象实现类
 */

public abstract class BaseLogic implements ILogic {
    /**
     * Holds one observer per URI; registering the same URI again replaces the stored entry without
     * detaching the old one.
     */
    private final Map<Uri, ContentObserver> mObserverCache = new HashMap<Uri, ContentObserver>(); //存放每一个uri对应的观察者
    protected Context mContext;

    @Override
    public void init(Context context) {
        // Set before any registration, because registerObserver reads the content resolver from
        // mContext.
        mContext = context;
        Uri[] observerUri = getObserverUris();
        if (observerUri != null) {
            for (Uri uri : observerUri) {
                registerObserver(uri);  //注册观察者
            }
        }
    }

    @Override
    public final void addHandler(Handler handler) {
        MessageCenter.getInstance().addHandler(handler);
    }

    @Override
    public final void removeHandler(Handler handler) {
        MessageCenter.getInstance().removeHandler(handler);
    }

    /**
     * No-op by default; subclasses override it to react to changes on their watched URIs.
     */
    protected void onChangeByUri(boolean selfChange, Uri uri) {

    }

    /**
     * The default null makes init register nothing; subclasses return the URIs they want watched.
     */
    protected Uri[] getObserverUris() {
        return null;
    }

    protected final void registerObserver(final Uri uri) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, and onChange is delivered on that thread.
        ContentObserver contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                onChangeByUri(selfChange, uri);
            }
        };

        // Passing true also reports changes to URIs that sit below this one.
        mContext.getContentResolver().registerContentObserver(uri, true,
                contentObserver);
        mObserverCache.put(uri, contentObserver);
    }

    protected final void registerObserver(Uri uri, ContentObserver observer) {
        mContext.getContentResolver().registerContentObserver(uri, true, observer);
        mObserverCache.put(uri, observer);
    }

    protected final void unRegisterObserver(Uri uri) {
        // A URI with no cached observer is ignored.
        ContentObserver observer = mObserverCache.get(uri);
        if (observer != null) {
            mContext.getContentResolver().unregisterContentObserver(observer);
            mObserverCache.remove(uri);
        }
    }

    /**
     * Forwards to the same MessageCenter singleton that addHandler and removeHandler use.
     */
    public void sendMessage(int what, Object obj) {
        MessageCenter.getInstance().sendMessage(what, obj);
    }

    public void sendMessage(Message message) {
        MessageCenter.getInstance().sendMessage(message);
    }

    public void sendMessage(Message message, long delay) {
        MessageCenter.getInstance().sendMessageDelayed(message, delay);
    }

    public void sendEmptyMessage(int msgId) {
        MessageCenter.getInstance().sendEmptyMessage(msgId);
    }

    public void sendMessageDelayed(int msgId, Object obj, long delayMills) {
        MessageCenter.getInstance().sendMessageDelayed(msgId, obj, delayMills);
    }

    public void sendEmptyMessageDelayed(int msgId, long delayMills) {
        MessageCenter.getInstance().sendEmptyMessageDelayed(msgId, delayMills);
    }
}
