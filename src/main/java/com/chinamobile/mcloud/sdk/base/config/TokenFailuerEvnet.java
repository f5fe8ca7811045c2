package com.chinamobile.mcloud.sdk.base.config;

/**
 * EventBus event: the signed-in user's token is no longer accepted.
 */
public class TokenFailuerEvnet {
}
