package com.chinamobile.mcloud.sdk.trans.download.listener;

import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;

import java.io.File;

/**
 * Hears one download on the main thread; a task keeps one listener per tag.
 */
public abstract class DownloadListener {
    /**
     * The key the task keeps this listener under; it is fixed for the listener's life.
     */
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
