package com.chinamobile.icloud.im.sync.util;

/**
 * Told when the connection it watches must be dropped (a cancelled sync).
 */
public interface ConnObserver {
    /**
     * Called on the notifying thread, once for each notifyObservers call.
     */
    void connChange();
}
