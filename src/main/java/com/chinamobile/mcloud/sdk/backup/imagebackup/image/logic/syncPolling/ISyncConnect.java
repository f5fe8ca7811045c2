/*
 * Callback for how a sync connection ends: connected, failed or cancelled.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

public interface ISyncConnect {
    void onConnected();
    void onFail();
    void onCancel();

}
