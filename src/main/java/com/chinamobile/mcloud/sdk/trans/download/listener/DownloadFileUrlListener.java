package com.chinamobile.mcloud.sdk.trans.download.listener;

/**
 * Hears the address a file downloads from; empty when none was had.
 */
public interface DownloadFileUrlListener {
    /**
     * Check for the empty result before using url as an address.
     */
    void onResult(String url);
}
