package com.chinamobile.mcloud.sdk.trans.listener;

import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;

/**
 * Hears a download a screen started for one file (preview, zoom).
 */
public interface ContentInfoProgressListener {
    void onStart(Progress progress);

    void onProgress(Progress progress);

    void onError(Progress progress);

    /**
     * Unlike DownloadListener.onFinish, no File comes with this call, only the Progress.
     */
    void onFinish(Progress progress);

    void onRemove(Progress progress);
}
