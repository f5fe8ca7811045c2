package com.chinamobile.mcloud.sdk.trans.upload.listener;

import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;

/**
 * Hears one upload on the main thread; onFinish gets the server's answer. A task keeps one
 * listener per tag.
 */
public abstract class UploadListener<T> {
    /**
     * The key in the task's listener map. Registering another listener with an equal tag replaces
     * the first.
     */
    public final Object tag;

    public UploadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(T t, Progress progress);

    public abstract void onRemove(Progress progress);
}
