package com.chinamobile.mcloud.sdk.trans.okgo.cache;

/**
 * How requests use a response cache. Transfers never cache.
 */
public enum CacheMode {
    /**
     * The only mode, and the one OkGo starts with.
     */
    NO_CACHE
}
