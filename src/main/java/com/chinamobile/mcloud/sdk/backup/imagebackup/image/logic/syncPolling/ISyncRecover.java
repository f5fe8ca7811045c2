/*
 * Callback for a sync recovery: recover, finish, or an integer error code.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.syncPolling;

public interface ISyncRecover {
    void onRecover();
    void onFinish();
    void onError(int error);
}
