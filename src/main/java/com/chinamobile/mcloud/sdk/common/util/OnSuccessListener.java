/*
 * Callback with no arguments; the implementer reacts in onSuccess and receives nothing else.
 */
package com.chinamobile.mcloud.sdk.common.util;

public interface OnSuccessListener {
    void onSuccess();
}
